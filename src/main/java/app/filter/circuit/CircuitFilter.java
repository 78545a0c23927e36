package app.filter.circuit;

import android.content.Context;

import app.filter.FilterKeys;
import app.filter.item.FilterItem;
import ru.quavilio.comiccreator.model.FilterType;

/**
 * Circuit: the image as a circuit board. Each cell of an 8 px grid that an edge crosses carries a
 * copper trace through its centre, along the edge (horizontal or vertical), and a solder pad where
 * the edge turns; the board is dark green shaded by the image. Contrast sets how many edges become
 * traces, brightness the copper.
 */
public class CircuitFilter extends FilterItem {
    public CircuitFilter(FilterType type, boolean subscription, Context context) {
        super(type, subscription);
        addParam(FilterKeys.CONTRAST, 10);
        addParam(FilterKeys.BRIGHTNESS, 10);
    }

    @Override
    public String getFragmentSource() {
        return SHADER_HEADER +
                "uniform float u_Contrast, u_Brightness;\n" +
                "void main() {\n" +
                "    vec2 p = v_TexCoord * u_Size;\n" +
                "    vec2 cell = floor(p / 8.0) * 8.0 + 4.0;\n" +
                "    vec2 uv = cell / u_Size;\n" +
                "    vec2 g = vec2(lum(uv, 4.0, 0.0) - lum(uv, -4.0, 0.0), lum(uv, 0.0, 4.0) - lum(uv, 0.0, -4.0)) * u_Contrast / 10.0;\n" +
                "    vec2 f = abs(p - cell);\n" +
                "    float trace = step(0.1, length(g)) * step(abs(g.x) > abs(g.y) ? f.x : f.y, 1.0);\n" +
                "    float pad = step(0.1, min(abs(g.x), abs(g.y))) * step(length(p - cell), 2.5);\n" +
                "    float l = dot(texture2D(u_Texture0, v_TexCoord).rgb, W);\n" +
                "    vec3 board = vec3(0.02, 0.18, 0.08) + 0.3 * l * vec3(0.0, 1.0, 0.4);\n" +
                "    vec3 copper = vec3(0.85, 0.65, 0.25) * u_Brightness / 10.0;\n" +
                "    gl_FragColor = vec4(clamp(mix(board, copper, max(trace, pad)), 0.0, 1.0), 1.0);\n" +
                "}\n";
    }
}
