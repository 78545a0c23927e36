package app.filter;

import android.opengl.GLES20;

import gl.GlProgram;

/**
 * Soft threshold of each channel into levels bands: within a band the value steps up to the next
 * level along 0.5 + 0.5 tanh(sharpness (x - 0.5 - offset)), x being the position in the band. One
 * level with a high sharpness is a soft black and white; low sharpness keeps gradients.
 */
public class ThresholdFilter extends GlProgram {
    private final float sharpness, offset;
    private final int levels;
    private int sharpnessLocation, offsetLocation, levelsLocation;

    public ThresholdFilter(float sharpness, float offset) {
        this(sharpness, offset, 1);
    }

    public ThresholdFilter(float sharpness, float offset, int levels) {
        this.sharpness = sharpness;
        this.offset = offset;
        this.levels = levels;
    }

    @Override
    public void locateUniforms() {
        super.locateUniforms();
        sharpnessLocation = GLES20.glGetUniformLocation(programId, "u_Sharpness");
        offsetLocation = GLES20.glGetUniformLocation(programId, "u_Offset");
        levelsLocation = GLES20.glGetUniformLocation(programId, "u_Levels");
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(sharpnessLocation, sharpness);
        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(levelsLocation, levels);
    }

    @Override
    public String getFragmentSource() {
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform float u_Sharpness, u_Offset, u_Levels;\n" +
                "void main() {\n" +
                "    vec3 x = texture2D(u_Texture0, v_TexCoord).rgb * u_Levels;\n" +
                "    vec3 band = min(floor(x), u_Levels - 1.0);\n" +
                "    vec3 e = exp(2.0 * clamp(u_Sharpness * (x - band - 0.5 - u_Offset), -10.0, 10.0));\n" +
                "    vec3 rise = 0.5 + 0.5 * (e - 1.0) / (e + 1.0);\n" +
                "    gl_FragColor = vec4((band + rise) / u_Levels, 1.0);\n" +
                "}\n";
    }
}
