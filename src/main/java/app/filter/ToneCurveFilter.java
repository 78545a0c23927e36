package app.filter;

import android.content.Context;

import app.filter.item.FilterItem;
import ru.quavilio.comiccreator.model.FilterType;

/**
 * Print: a tone curve as of ink printed on paper, an S curve whose strength is the contrast, with
 * blacks that stay ink and whites that take the paper tone. Brightness shifts the tones first.
 */
public class ToneCurveFilter extends FilterItem {
    public ToneCurveFilter(FilterType type, boolean subscription, Context context) {
        super(type, subscription);
        addParam(FilterKeys.CONTRAST, 10);
        addParam(FilterKeys.BRIGHTNESS, 10);
    }

    @Override
    public String getFragmentSource() {
        return SHADER_HEADER +
                "uniform float u_Contrast, u_Brightness;\n" +
                "void main() {\n" +
                "    vec3 c = clamp(texture2D(u_Texture0, v_TexCoord).rgb + (u_Brightness - 10.0) / 20.0, 0.0, 1.0);\n" +
                "    c = clamp(mix(c, c * c * (3.0 - 2.0 * c), u_Contrast / 10.0), 0.0, 1.0);\n" +
                "    gl_FragColor = vec4(mix(vec3(0.07, 0.06, 0.09), vec3(0.97, 0.95, 0.89), c), 1.0);\n" +
                "}\n";
    }
}
