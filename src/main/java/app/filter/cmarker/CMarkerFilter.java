package app.filter.cmarker;

import android.content.Context;

import app.filter.FilterKeys;
import app.filter.item.FilterItem;
import ru.quavilio.comiccreator.model.FilterType;

/**
 * C-marker: alcohol markers. Each colour keeps its hue in three marker values blending into one
 * another, the lightest parts stay paper, neighbouring strokes 14 px wide overlap a little darker, and grey lines mark the
 * edges. Contrast sets the lines, saturation the colour.
 */
public class CMarkerFilter extends FilterItem {
    public CMarkerFilter(FilterType type, boolean subscription, Context context) {
        super(type, subscription);
        addParam(FilterKeys.CONTRAST, 8);
        addParam(FilterKeys.SATURATION, 12);
    }

    @Override
    public String getFragmentSource() {
        return SHADER_HEADER +
                "uniform float u_Contrast, u_Saturation;\n" +
                "void main() {\n" +
                "    vec3 c = smoothed(v_TexCoord);\n" +
                "    float l = max(dot(c, W), 0.001);\n" +
                "    float q = 0.25 + 0.25 * (smoothstep(0.32, 0.38, l) + smoothstep(0.57, 0.63, l) + smoothstep(0.82, 0.88, l));\n" +
                "    vec3 m = mix(withSaturation(c * q / l, u_Saturation / 10.0), vec3(1.0), smoothstep(0.82, 0.88, l));\n" +
                "    float y = v_TexCoord.y * u_Size.y / 14.0;\n" +
                "    m *= 1.0 - 0.08 * smoothstep(0.8, 1.0, abs(fract(y) - 0.5) * 2.0);\n" +
                "    float line = smoothstep(0.3, 0.6, edge(v_TexCoord) * u_Contrast / 10.0);\n" +
                "    gl_FragColor = vec4(clamp(mix(m, vec3(0.3), line), 0.0, 1.0), 1.0);\n" +
                "}\n";
    }
}
