package app.filter.circuit;

import android.content.Context;

import app.filter.FilterKeys;
import app.filter.item.FilterItem;
import ru.quavilio.comiccreator.model.FilterType;

/**
 * Circuit: the image as a circuit board. Cells of an 8 px grid whose centre lies on an edge carry
 * copper traces through their centre, strong edges a solder pad, on a dark green board shaded by
 * the image. Contrast sets how many edges become traces, brightness the copper.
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
                "    float e = edge(cell / u_Size) * u_Contrast / 10.0;\n" +
                "    vec2 f = abs(p - cell);\n" +
                "    float trace = step(min(f.x, f.y), 1.0) * step(0.4, e);\n" +
                "    float pad = step(length(p - cell), 2.5) * step(0.8, e);\n" +
                "    float l = dot(texture2D(u_Texture0, v_TexCoord).rgb, W);\n" +
                "    vec3 board = vec3(0.02, 0.18, 0.08) + 0.15 * l * vec3(0.0, 1.0, 0.4);\n" +
                "    vec3 copper = vec3(0.85, 0.65, 0.25) * u_Brightness / 10.0;\n" +
                "    gl_FragColor = vec4(clamp(mix(board, copper, max(trace, pad)), 0.0, 1.0), 1.0);\n" +
                "}\n";
    }
}
