package gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.effect.Effect;
import frame.Frame;
import pipeline.RenderTarget;
import ru.quavilio.comiccreator.model.FilterType;

/**
 * One render pass: a fragment shader run over a full-size quad into a framebuffer whose colour
 * texture is handed to the targets. The input arrives as u_Texture0, the pass size as u_Size and
 * the vertex shader gives v_TexCoord, (0, 0) being the first row and column of the input. All GL
 * calls run on the GL thread; the program and the framebuffer are made on first use.
 */
public class GlProgram implements Frame, RenderTarget {
    private static final String VERTEX_SOURCE =
            "attribute vec4 a_Position;\n" +
            "attribute vec2 a_TexCoord;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main() {\n" +
            "    v_TexCoord = a_TexCoord;\n" +
            "    gl_Position = a_Position;\n" +
            "}\n";
    // Triangle strip of (x, y, s, t): texture row 0 lands on framebuffer row 0, so images keep
    // their orientation from pass to pass and through glReadPixels.
    private static final FloatBuffer QUAD = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer().put(new float[]{-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1});

    protected int programId;
    /** The input texture of the current pass. */
    protected int textureId;
    private int width, height;
    private final List<RenderTarget> targets = new CopyOnWriteArrayList<>();
    private int frameBuffer, outputTexture, bufferWidth, bufferHeight;
    private boolean fresh = true;
    private int positionLocation, texCoordLocation, textureLocation, sizeLocation;

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void addTarget(RenderTarget target) {
        if (!targets.contains(target)) targets.add(target);
    }

    public void removeTarget(RenderTarget target) {
        targets.remove(target);
    }

    protected List<RenderTarget> getTargets() {
        return targets;
    }

    /** Draws the input at its own size and hands the result on. */
    @Override
    public void prepare(int id, Frame source, boolean newData) {
        if (newData) reset();
        textureId = id;
        setWidth(source.getWidth());
        setHeight(source.getHeight());
        setup();
    }

    /** The next pass rebuilds the output and tells the targets that new data comes. */
    public void reset() {
        fresh = true;
    }

    /** Runs the pass on textureId at getWidth() x getHeight(), then feeds the targets. */
    public void setup() {
        if (programId == 0) {
            programId = link(getFragmentSource());
            locateUniforms();
        }
        if (fresh || frameBuffer == 0 || bufferWidth != width || bufferHeight != height) createFrameBuffer();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(programId);
        applyUniforms();
        draw();
        boolean newData = fresh;
        fresh = false;
        for (RenderTarget target : targets) {
            target.prepare(outputTexture, this, newData);
        }
    }

    public void draw() {
        QUAD.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 16, QUAD);
        GLES20.glEnableVertexAttribArray(positionLocation);
        QUAD.position(2);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 16, QUAD);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** Gives storage to the output texture, bound while this runs. */
    public void allocateTexture() {
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
    }

    public void locateUniforms() {
        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_TexCoord");
        textureLocation = GLES20.glGetUniformLocation(programId, "u_Texture0");
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
    }

    public void applyUniforms() {
        bindTexture(0, textureId, textureLocation);
        GLES20.glUniform2f(sizeLocation, width, height);
    }

    /** A plain copy of the input. */
    public String getFragmentSource() {
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n" +
                "}\n";
    }

    @Override
    public void destroy() {
        GLES20.glDeleteProgram(programId);
        programId = 0;
        deleteFrameBuffer();
        fresh = true;
    }

    // Hooks of a program: the passes themselves need none of them (BaseFilter answers them with
    // stubs). A program has no filter type; FilterItem has one.
    public void release() {
    }

    public void setInput(Effect effect) {
    }

    public boolean isReady() {
        return programId != 0;
    }

    public FilterType getType() {
        return null;
    }

    /** Binds texture to unit for the sampler at location. */
    protected static void bindTexture(int unit, int texture, int location) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(location, unit);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    /** A new texture, bound, with linear filtering and edges clamped (as any size needs in ES 2). */
    protected static int createTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    protected static void deleteTexture(int texture) {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    private void createFrameBuffer() {
        deleteFrameBuffer();
        outputTexture = createTexture();
        allocateTexture();
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outputTexture, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE)
            throw new IllegalStateException("framebuffer " + width + "x" + height + " incomplete: " + status);
        bufferWidth = width;
        bufferHeight = height;
    }

    private void deleteFrameBuffer() {
        if (frameBuffer != 0) GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
        if (outputTexture != 0) deleteTexture(outputTexture);
        frameBuffer = outputTexture = 0;
    }

    private static int link(String fragmentSource) {
        int program = GLES20.glCreateProgram();
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SOURCE);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // The shaders go with the program
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) throw new IllegalStateException("link: " + GLES20.glGetProgramInfoLog(program));
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) throw new IllegalStateException("compile: " + GLES20.glGetShaderInfoLog(shader));
        return shader;
    }
}
