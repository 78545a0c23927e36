/*
 * A FilterItem whose two slider parameters reach the shader as u_Brightness and u_Saturation. The
 * shader averages eight samples taken 6 px away at 45° steps and screens 30% of that glow over the
 * pixel. It then applies saturation, a warm tint and the brightness shift, and darkens towards the
 * corners.
 */
package app.filter.elegant;

import android.content.Context;

import app.filter.FilterKeys;
import app.filter.item.FilterItem;
import ru.quavilio.comiccreator.model.FilterType;

/**
 * Elegant: a soft glow screened over the image, muted warm colours and a vignette. Brightness and
 * saturation set the tone.
 */
public class ElegantFilter extends FilterItem {
    public ElegantFilter(FilterType type, boolean subscription, Context context) {
        super(type, subscription);
        addParam(FilterKeys.BRIGHTNESS, 10);
        // The default of 6 units is saturation 0.6 in the shader, so colours start muted.
        addParam(FilterKeys.SATURATION, 6);
    }

    @Override
    public String getFragmentSource() {
        // The vignette factor is 1 - 0.5 d², where d is the distance from the centre: 1 at the
        // centre, and 0.75 in a corner, where d² = 0.5.
        return SHADER_HEADER +
                "uniform float u_Brightness, u_Saturation;\n" +
                "void main() {\n" +
                "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
                "    vec3 glow = vec3(0.0);\n" +
                "    for (int i = 0; i < 8; i++) {\n" +
                "        float a = float(i) * 0.785398;\n" +
                "        glow += texture2D(u_Texture0, v_TexCoord + 6.0 * vec2(cos(a), sin(a)) / u_Size).rgb;\n" +
                "    }\n" +
                "    c = 1.0 - (1.0 - c) * (1.0 - 0.3 * glow / 8.0);\n" +
                "    c = withSaturation(c, u_Saturation / 10.0) * vec3(1.04, 1.0, 0.93) + (u_Brightness - 10.0) / 20.0;\n" +
                "    float v = distance(v_TexCoord, vec2(0.5));\n" +
                "    gl_FragColor = vec4(clamp(c * (1.0 - 0.5 * v * v), 0.0, 1.0), 1.0);\n" +
                "}\n";
    }
}
