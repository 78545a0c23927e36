package project.android.imageprocessing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import pipeline.RenderPipeline;

/**
 * The GL surface the GPU filters run in. Its context is OpenGL ES 3, which BaseFilter's half-float
 * targets need; the shaders are ES 1.00, which it runs as well.
 */
public class FastImageProcessingView extends GLSurfaceView {
    public FastImageProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(3);
    }

    /** Draws with the pipeline, a frame each time one is requested. */
    public void setPipeline(RenderPipeline pipeline) {
        setRenderer(pipeline);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }
}
