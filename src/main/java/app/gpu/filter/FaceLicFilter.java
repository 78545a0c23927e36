/*
 * Smooths a color image along a direction field with line integral convolution. Colors come from
 * u_Texture0 and the per-pixel direction from the xy of u_Texture1. For each pixel the shader
 * traces a streamline forward and backward until its length reaches twice sigma, adding
 * Gaussian-weighted samples. Up to three face rectangles, set through setVector, rescale sigma for
 * the pixels inside them. locateUniforms must run on the linked program before applyUniforms sends
 * sigma and the rectangles.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import app.effect.Effect;
import gl.MultiInputProgram;
import app.filter.FilterKeys;
import ru.quavilio.comiccreator.model.FilterType;

public class FaceLicFilter extends MultiInputProgram {
    /**
     * Face rectangles as (minX, minY, maxX, maxY) in texture coordinates. The all-zero defaults
     * match no pixel, since uv.x cannot be both above and below 0.
     */
    private float[] face2 = new float[4], face1 = new float[4], face0 = new float[4];
    /**
     * Base blur scale in the shader's normalized pixel units; tracing runs to 2 * sigma each way,
     * so 9 gives 18.
     */
    private float sigma = 9;
    private int sigmaLocation, face2Location, face1Location, face0Location;

    public FaceLicFilter() {
        // Two inputs, matching the two samplers u_Texture0 and u_Texture1 that the shader reads.
        super(2);
    }

    /**
     * Keeps the caller's array by reference, so later edits to it reach the next applyUniforms.
     * Names other than the three face keys are ignored. Each array needs at least four elements,
     * or applyUniforms throws.
     */
    public void setVector(String name, float[] value) {
        if (name.equals(FilterKeys.FACE_0)) face0 = value;
        else if (name.equals(FilterKeys.FACE_1)) face1 = value;
        else if (name.equals(FilterKeys.FACE_2)) face2 = value;
    }

    @Override
    public void draw() {
        super.draw();
    }


    @Override
    public void locateUniforms() {
        super.locateUniforms();

        // A name absent from the compiled shader yields -1, and GL ignores glUniform calls on
        // location -1.
        sigmaLocation = GLES20.glGetUniformLocation(programId, "u_Sigma");
        face0Location = GLES20.glGetUniformLocation(programId, "u_Face0");
        face1Location = GLES20.glGetUniformLocation(programId, "u_Face1");
        face2Location = GLES20.glGetUniformLocation(programId, "u_Face2");

    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        GLES20.glUniform1f(sigmaLocation, sigma);
        GLES20.glUniform4f(face0Location, face0[0], face0[1], face0[2], face0[3]);
        GLES20.glUniform4f(face1Location, face1[0], face1[1], face1[2], face1[3]);
        GLES20.glUniform4f(face2Location, face2[0], face2[1], face2[2], face2[3]);
    }

    public float getSigma() {
        return sigma;
    }

    public void setSigma(final float sigma) {
        this.sigma = sigma;
    }

    @Override
    public void release() {

    }

    @Override
    public void setInput(Effect effect) {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public FilterType getType() {
        return null;
    }

    @Override
    public String getFragmentSource() {
        // img_size rescales u_Size so its shorter side is 1080, e.g. 720x1280 becomes 1080x1920.
        // Inside a face rectangle sigma is multiplied by its width over 0.7: a face 0.35 wide
        // halves 9 to 4.5, so tracing stops at length 9, and overlapping rectangles multiply. Each
        // step flips the sampled direction if it opposes the previous one, advances by dw and
        // weights the sample by dw * exp(-w^2 / (2 sigma^2)). The center pixel has weight 1, and
        // the sum is divided by the total weight.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform vec2 u_Size;\n" +
                "uniform float u_Sigma;\n" +
                "uniform vec4 u_Face0;\n" +
                "uniform vec4 u_Face1;\n" +
                "uniform vec4 u_Face2;\n" +
                "struct lic_t {\n" +
                "    vec2 p;\n" +
                "    vec2 t;\n" +
                "    float w;\n" +
                "    float dw;\n" +
                "};\n" +
                "    vec2 img_size;\n" +
                "vec2 normalizeSize()\n" +
                "\t\t{\n" +
                "\t\t\tvec2 insize = u_Size;\n" +
                "\t\t\tvec2 outsize;\n" +
                "\t\t\tfloat mindim = min(insize.x, insize.y);\n" +
                "\t\t\treturn insize*1080./mindim;\n" +
                "\t\t}\n" +
                "void step(inout lic_t s) {\n" +
                "    vec2 t = texture2D(u_Texture1, s.p).xy;\n" +
                "    if (dot(t, s.t) < 0.0) t = -t;\n" +
                "    s.t = t;\n" +
                "    s.dw = (abs(t.x) > abs(t.y))?\n" +
                "        abs((fract(s.p.x) - 0.5 - sign(t.x)) / t.x) :\n" +
                "        abs((fract(s.p.y) - 0.5 - sign(t.y)) / t.y);\n" +
                "    s.p += 1.0 * t * s.dw / img_size;\n" +
                "    s.w += 1.0 *s.dw;\n" +
                "}\n" +
                "void main (void) {\n" +
                "\t  float sigma = u_Sigma;\n" +
                "    img_size = normalizeSize();\n" +
                "    vec2 uv = v_TexCoord;\n" +
                "    vec4 face;\n" +
                "\t  float factor;\n" +
                "    face = u_Face0;\n" +
                "    if ((uv.x > face[0])&&(uv.x < face[2])&&(uv.y > face[1])&&(uv.y < face[3]))\n" +
                "\t  {\n" +
                "    \t\tfactor = (face[2]-face[0])/0.7;\n" +
                "    \t\tsigma = sigma * factor;\n" +
                "\t  }\n" +
                "    face = u_Face1;\n" +
                "    if ((uv.x > face[0])&&(uv.x < face[2])&&(uv.y > face[1])&&(uv.y < face[3]))\n" +
                "    \t\tsigma = sigma * (face[2]-face[0])/0.7;\n" +
                "    face = u_Face2;\n" +
                "    if ((uv.x > face[0])&&(uv.x < face[2])&&(uv.y > face[1])&&(uv.y < face[3]))\n" +
                "    \t\tsigma = sigma * (face[2]-face[0])/0.7;\n" +
                "    float halfWidth = 2.0 * sigma;\n" +
                "    float twoSigma2 = 2.0 * sigma * sigma;\n" +
                "    vec3 c = texture2D( u_Texture0, uv ).xyz;\n" +
                "    float w = 1.0;\n" +
                "    lic_t a, b;\n" +
                "    a.p = b.p = uv;\n" +
                "    a.t =  texture2D(u_Texture1, uv ).xy / img_size;\n" +
                "    b.t = -a.t;\n" +
                "    a.w = b.w = 0.0;\n" +
                "    while (a.w < halfWidth) {\n" +
                "        step(a);\n" +
                "        float k = a.dw * exp(-a.w * a.w / twoSigma2);\n" +
                "        c += k * texture2D(u_Texture0, a.p).xyz;\n" +
                "        w += k;\n" +
                "    }\n" +
                "    while (b.w < halfWidth) {\n" +
                "        step(b);\n" +
                "        float k = b.dw * exp(-b.w * b.w / twoSigma2);\n" +
                "        c += k * texture2D(u_Texture0, b.p).xyz;\n" +
                "        w += k;\n" +
                "    }\n" +
                "    c /= w;\n" +
                "    gl_FragColor = vec4(c, 1.0);\n" +
                "}\n";
    }
}
