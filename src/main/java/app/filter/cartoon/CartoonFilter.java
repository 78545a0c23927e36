package app.filter.cartoon;

import app.filter.FilterKeys;
import app.filter.item.FilterItem;
import ru.quavilio.comiccreator.model.FilterType;

/**
 * Cartoon: flat colour bands with dark outlines where the luminance changes sharply. Contrast
 * sets how strong the outlines come, saturation the colour.
 */
public class CartoonFilter extends FilterItem {
    public CartoonFilter(FilterType type, boolean subscription) {
        super(type, subscription);
        addParam(FilterKeys.CONTRAST, 10);
        addParam(FilterKeys.SATURATION, 10);
    }

    @Override
    public String getFragmentSource() {
        return SHADER_HEADER +
                "uniform float u_Contrast, u_Saturation;\n" +
                "void main() {\n" +
                "    vec3 c = floor(smoothed(v_TexCoord) * 5.0 + 0.5) / 5.0;\n" +
                "    c = clamp(withSaturation(c, u_Saturation / 10.0), 0.0, 1.0);\n" +
                "    float outline = smoothstep(0.3, 0.6, edge(v_TexCoord) * u_Contrast / 10.0);\n" +
                "    gl_FragColor = vec4(c * (1.0 - outline), 1.0);\n" +
                "}\n";
    }
}
