package app.filter.book;

import app.filter.FilterKeys;
import app.filter.item.FilterItem;
import ru.quavilio.comiccreator.model.FilterType;

/**
 * Book illustration: an engraving of diagonal ink lines on paper, wider where the image is darker,
 * crossed by a second set below mid grey. Contrast and brightness set the tones first.
 */
public class BookFilter extends FilterItem {
    public BookFilter(FilterType type, boolean subscription) {
        super(type, subscription);
        addParam(FilterKeys.CONTRAST, 10);
        addParam(FilterKeys.BRIGHTNESS, 10);
    }

    @Override
    public String getFragmentSource() {
        return SHADER_HEADER +
                "uniform float u_Contrast, u_Brightness;\n" +
                "void main() {\n" +
                "    float l = dot(texture2D(u_Texture0, v_TexCoord).rgb, W);\n" +
                "    l = clamp((l - 0.5) * u_Contrast / 10.0 + 0.5 + (u_Brightness - 10.0) / 20.0, 0.0, 1.0);\n" +
                "    vec2 p = v_TexCoord * u_Size / 5.0;\n" +
                // 0 on a line, 1 halfway between lines 5 px apart
                "    float d1 = abs(fract(p.x + p.y) - 0.5) * 2.0;\n" +
                "    float d2 = abs(fract(p.x - p.y) - 0.5) * 2.0;\n" +
                "    float ink = 1.0 - smoothstep(-0.1, 0.1, d1 - (0.9 - l));\n" +
                "    ink = max(ink, 1.0 - smoothstep(-0.1, 0.1, d2 - (0.5 - l)));\n" +
                "    gl_FragColor = vec4(mix(vec3(0.96, 0.93, 0.85), vec3(0.16, 0.12, 0.09), ink), 1.0);\n" +
                "}\n";
    }
}
