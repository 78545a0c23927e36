/*
 * Blurs one input texture with a square Gaussian kernel into a target half the input frame's size.
 * sigma is fixed at construction and sent as u_Sigma whenever applyUniforms runs.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import frame.Frame;

public class GaussianBlurFilter extends BaseFilter {
    /**
     * Kernel spread in texels of u_Size; it is final, so a different blur needs a new filter.
     */
    private final float sigma;
    private int sigmaLocation;
    @Override
    public void prepare(int id, Frame frame, boolean newData) {
        // New data resets the program state before the size is recomputed and set up again.
        if (newData) {
            reset();
        }
        textureId = id;
        // Blur is rendered at half the frame's resolution
        setWidth(frame.getWidth() / 2);
        setHeight(frame.getHeight() / 2);
        setup();

    }
    public GaussianBlurFilter(final float sigma) {
        super();
        this.sigma = sigma;
    }

    @Override
    public void locateUniforms() {
        super.locateUniforms();
        sigmaLocation = GLES20.glGetUniformLocation(programId, "u_Sigma");
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(sigmaLocation, sigma);
    }

    @Override
    public String getFragmentSource() {
        // The kernel reaches ceil(2 sigma) texels each way, so sigma 2 gives a 9x9 grid of 81
        // samples. Each sample is weighted by exp(-d^2 / (2 sigma^2)) and the sum is normalized by
        // the total weight. A sigma of 0 or below makes halfWidth 0 or negative, and the shader
        // then copies the center sample. Cost grows with the square of sigma.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform float u_Sigma;\n" +
                "uniform vec2 u_Size;\n" +
                "vec2 normalizeSize()\n" +
                "\t\t{\n" +
                "\t\t\tvec2 insize = u_Size;\n" +
                "\t\t\tvec2 outsize;\n" +
                "\t\t\treturn insize;\n" +
                "\t\t}\n" +
                "void main (void) {\n" +
                "\t  float sigma = u_Sigma;\n" +
                "    vec2 img_size = normalizeSize();\n" +
                "    vec2 uv = v_TexCoord;\n" +
                "    float twoSigma2 = 2.0 * sigma * sigma;\n" +
                "    int halfWidth = int(ceil( 2.0 * sigma ));\n" +
                "    vec3 sum = vec3(0.0);\n" +
                "    if (halfWidth > 0) {\n" +
                "        float norm = 0.0;\n" +
                "        for ( int i = -halfWidth; i <= halfWidth; ++i ) {\n" +
                "            for ( int j = -halfWidth; j <= halfWidth; ++j ) {\n" +
                "                float d = length(vec2(i,j));\n" +
                "                float kernel = exp( -d *d / twoSigma2 );\n" +
                "                vec3 c = texture2D(u_Texture0, uv + 1.0*vec2(i,j) / img_size).rgb;\n" +
                "                norm += kernel;\n" +
                "                sum += kernel * c;\n" +
                "            }\n" +
                "        }\n" +
                "        sum /= norm;\n" +
                "    } else {\n" +
                "        sum =  texture2D(u_Texture0, uv).rgb;\n" +
                "    }\n" +
                "    gl_FragColor = vec4(sum, 1.0);" +
                "}\n";
    }
}
