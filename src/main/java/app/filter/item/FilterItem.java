package app.filter.item;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import gl.GlProgram;
import ru.quavilio.comiccreator.model.FilterType;

/**
 * A filter the editor offers: its type, whether it needs the subscription, and its parameters.
 * Values are in slider units (0..20, as the editor's seek bars show them); each parameter reaches
 * the shader as a float uniform named u_ and its key, in those units.
 */
public class FilterItem extends GlProgram {
    /**
     * GLSL the filters' shaders start with: their inputs, the luminance weights W,
     * withSaturation(c, s) (s = 1 keeps the colour, 0 gives grey), smoothed(uv), the mean of uv and
     * its four neighbours 2 px away, and edge(uv), the length of the luminance's Sobel gradient at
     * uv in steps of one pixel (a black to white step gives 4).
     */
    protected static final String SHADER_HEADER = "precision highp float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "uniform vec2 u_Size;\n" +
            "varying vec2 v_TexCoord;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "vec3 withSaturation(vec3 c, float s) {\n" +
            "    return mix(vec3(dot(c, W)), c, s);\n" +
            "}\n" +
            "vec3 smoothed(vec2 uv) {\n" +
            "    vec2 d = 2.0 / u_Size;\n" +
            "    return (texture2D(u_Texture0, uv).rgb + texture2D(u_Texture0, uv + vec2(d.x, 0.0)).rgb\n" +
            "            + texture2D(u_Texture0, uv - vec2(d.x, 0.0)).rgb + texture2D(u_Texture0, uv + vec2(0.0, d.y)).rgb\n" +
            "            + texture2D(u_Texture0, uv - vec2(0.0, d.y)).rgb) / 5.0;\n" +
            "}\n" +
            "float lum(vec2 uv, float x, float y) {\n" +
            "    return dot(texture2D(u_Texture0, uv + vec2(x, y) / u_Size).rgb, W);\n" +
            "}\n" +
            "float edge(vec2 uv) {\n" +
            "    float gx = lum(uv, 1.0, -1.0) + 2.0 * lum(uv, 1.0, 0.0) + lum(uv, 1.0, 1.0)\n" +
            "             - lum(uv, -1.0, -1.0) - 2.0 * lum(uv, -1.0, 0.0) - lum(uv, -1.0, 1.0);\n" +
            "    float gy = lum(uv, -1.0, 1.0) + 2.0 * lum(uv, 0.0, 1.0) + lum(uv, 1.0, 1.0)\n" +
            "             - lum(uv, -1.0, -1.0) - 2.0 * lum(uv, 0.0, -1.0) - lum(uv, 1.0, -1.0);\n" +
            "    return length(vec2(gx, gy));\n" +
            "}\n";

    private FilterType type;
    private boolean subscription;
    private List<String> paramKeys = new ArrayList<>();
    private final Map<String, Float> defaults = new ConcurrentHashMap<>();
    private final Map<String, Float> values = new ConcurrentHashMap<>();
    private final Map<String, Integer> locations = new ConcurrentHashMap<>();

    public FilterItem() {
    }

    public FilterItem(FilterType type, boolean subscription) {
        this.type = type;
        this.subscription = subscription;
    }

    @Override
    public FilterType getType() {
        return type;
    }

    public boolean isSubscription() {
        return subscription;
    }

    protected void setValueKeys(List<String> keys) {
        paramKeys = keys;
    }

    public List<String> getParamKeys() {
        return paramKeys;
    }

    /** Adds a parameter with its default value, which it takes now. */
    protected void addParam(String key, float defaultValue) {
        paramKeys.add(key);
        defaults.put(key, defaultValue);
        values.put(key, defaultValue);
    }

    /** A key that is not a parameter reads 0. */
    public float getValue(String key) {
        Float value = values.get(key);
        return value == null ? 0 : value;
    }

    public void setValue(String key, float value) {
        values.put(key, value);
    }

    public void setDefaultValues() {
        for (Map.Entry<String, Float> entry : defaults.entrySet()) {
            setValue(entry.getKey(), entry.getValue());
        }
    }

    public void resetConfig() {
        setDefaultValues();
    }

    @Override
    public void locateUniforms() {
        super.locateUniforms();
        for (String key : paramKeys) {
            locations.put(key, GLES20.glGetUniformLocation(programId, "u_" + key));
        }
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        for (Map.Entry<String, Integer> entry : locations.entrySet()) {
            GLES20.glUniform1f(entry.getValue(), getValue(entry.getKey()));
        }
    }
}
