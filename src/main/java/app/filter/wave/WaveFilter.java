package app.filter.wave;

import android.content.Context;

import app.filter.FilterKeys;
import app.filter.item.FilterItem;
import ru.quavilio.comiccreator.model.FilterType;

/**
 * Wave: the image rippled by crossing sine waves about 150 px long. Fuzzy is the amplitude in
 * pixels, saturation the colour.
 */
public class WaveFilter extends FilterItem {
    public WaveFilter(FilterType type, boolean subscription, Context context) {
        super(type, subscription);
        addParam(FilterKeys.FUZZY, 6);
        addParam(FilterKeys.SATURATION, 12);
    }

    @Override
    public String getFragmentSource() {
        return SHADER_HEADER +
                "uniform float u_Sigma, u_Saturation;\n" +
                "void main() {\n" +
                "    vec2 p = v_TexCoord * u_Size;\n" +
                "    p += u_Sigma * vec2(sin(p.y / 24.0), sin(p.x / 24.0));\n" +
                "    vec3 c = texture2D(u_Texture0, p / u_Size).rgb;\n" +
                "    gl_FragColor = vec4(clamp(withSaturation(c, u_Saturation / 10.0), 0.0, 1.0), 1.0);\n" +
                "}\n";
    }
}
