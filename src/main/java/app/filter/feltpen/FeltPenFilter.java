package app.filter.feltpen;

import android.content.Context;

import app.filter.FilterKeys;
import app.filter.item.FilterItem;
import ru.quavilio.comiccreator.model.FilterType;

/**
 * Felt pen: dark pen outlines over colour laid in a few shades with the streaks of pen strokes.
 * Contrast sets the outlines, saturation the colour.
 */
public class FeltPenFilter extends FilterItem {
    public FeltPenFilter(FilterType type, boolean subscription, Context context) {
        super(type, subscription);
        addParam(FilterKeys.CONTRAST, 10);
        addParam(FilterKeys.SATURATION, 14);
    }

    @Override
    public String getFragmentSource() {
        return SHADER_HEADER +
                "uniform float u_Contrast, u_Saturation;\n" +
                "void main() {\n" +
                "    vec3 c = floor(smoothed(v_TexCoord) * 3.0 + 0.5) / 3.0;\n" +
                "    c = clamp(withSaturation(c, u_Saturation / 10.0), 0.0, 1.0);\n" +
                "    vec2 p = v_TexCoord * u_Size;\n" +
                "    c = mix(vec3(1.0), c, 0.85 + 0.15 * sin((p.x + 0.5 * p.y) * 0.9));\n" +
                "    float outline = smoothstep(0.25, 0.5, edge(v_TexCoord) * u_Contrast / 10.0);\n" +
                "    gl_FragColor = vec4(c * (1.0 - outline), 1.0);\n" +
                "}\n";
    }
}
