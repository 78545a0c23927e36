/*
 * Sharpens local contrast, then adjusts saturation: the pixel's difference from the mean of a 5x5
 * grid of samples 4 px apart is scaled and added back, and the result is clamped, with alpha set
 * to 1.
 */
package app.filter.lucid;

import android.content.Context;

import app.filter.FilterKeys;
import app.filter.item.FilterItem;
import ru.quavilio.comiccreator.model.FilterType;

/**
 * Lucid: clear, vivid colour. Contrast adds local contrast (the difference from a blur about 8 px
 * wide, half of it at 10), saturation the colour.
 */
public class LucidFilter extends FilterItem {
    public LucidFilter(FilterType type, boolean subscription, Context context) {
        super(type, subscription);
        addParam(FilterKeys.CONTRAST, 10);
        addParam(FilterKeys.SATURATION, 13);
    }

    @Override
    public String getFragmentSource() {
        // The shader divides u_Contrast by 20, so 10 adds half the difference, and u_Saturation by
        // 10, so 13 gives 1.3; the sample offsets reach 8 px each way.
        return SHADER_HEADER +
                "uniform float u_Contrast, u_Saturation;\n" +
                "void main() {\n" +
                "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
                "    vec3 blur = vec3(0.0);\n" +
                "    for (int i = -2; i <= 2; i++)\n" +
                "        for (int j = -2; j <= 2; j++)\n" +
                "            blur += texture2D(u_Texture0, v_TexCoord + vec2(float(i), float(j)) * 4.0 / u_Size).rgb;\n" +
                "    c += (c - blur / 25.0) * u_Contrast / 20.0;\n" +
                "    gl_FragColor = vec4(clamp(withSaturation(c, u_Saturation / 10.0), 0.0, 1.0), 1.0);\n" +
                "}\n";
    }
}
