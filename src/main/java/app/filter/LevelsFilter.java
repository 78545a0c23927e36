package app.filter;

import android.opengl.GLES20;

import gl.GlProgram;

/**
 * Levels in exposure stops: each channel's light (c^2.2) in stops from mid grey, log2(light / 0.18),
 * is mapped from [low, high] onto 0..1. (-2, 2) keeps the four stops around mid grey.
 */
public class LevelsFilter extends GlProgram {
    private final float low, high;
    private int lowLocation, highLocation;

    public LevelsFilter(float low, float high) {
        this.low = low;
        this.high = high;
    }

    @Override
    public void locateUniforms() {
        super.locateUniforms();
        lowLocation = GLES20.glGetUniformLocation(programId, "u_Low");
        highLocation = GLES20.glGetUniformLocation(programId, "u_High");
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(lowLocation, low);
        GLES20.glUniform1f(highLocation, high);
    }

    @Override
    public String getFragmentSource() {
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform float u_Low, u_High;\n" +
                "void main() {\n" +
                "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n" +
                "    vec3 stops = log2(max(pow(c, vec3(2.2)), 0.0001) / 0.18);\n" +
                "    gl_FragColor = vec4(clamp((stops - u_Low) / (u_High - u_Low), 0.0, 1.0), 1.0);\n" +
                "}\n";
    }
}
