package pipeline;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import renderers.ImageRenderer;

/**
 * The renderer of a FastImageProcessingView: each frame it frees the released nodes and, while
 * rendering, runs every source through its graph. The surface itself stays clear: results leave
 * through the graphs' Effects.
 */
public class RenderPipeline implements GLSurfaceView.Renderer {
    private final List<ImageRenderer> renderers = new CopyOnWriteArrayList<>();
    private final Queue<RenderTarget> released = new ConcurrentLinkedQueue<>();
    private volatile boolean rendering;

    public void addRenderer(ImageRenderer renderer) {
        renderers.add(renderer);
    }

    /** The renderer's GL objects are freed on the next frame. */
    public void removeRenderer(ImageRenderer renderer) {
        renderers.remove(renderer);
        released.add(renderer);
    }

    public void startRendering() {
        rendering = true;
    }

    public void pauseRendering() {
        rendering = false;
    }

    /** The target's GL objects are freed on the next frame. */
    public void releaseTarget(RenderTarget target) {
        released.add(target);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        RenderTarget target;
        while ((target = released.poll()) != null) target.destroy();
        if (rendering) for (ImageRenderer renderer : renderers) renderer.render();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
