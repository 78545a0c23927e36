package app.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import frame.Frame;
import pipeline.RenderTarget;

/**
 * The end of a filter graph: reads each texture it receives back into a new Bitmap and hands that
 * to its callback, on the GL thread.
 */
public class Effect implements RenderTarget {
    public interface Callback {
        void onBitmapReady(Bitmap bitmap);
    }

    private final Callback callback;
    private int frameBuffer;

    public Effect(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(int texture, Frame source, boolean newData) {
        int width = source.getWidth(), height = source.getHeight();
        if (frameBuffer == 0) {
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            frameBuffer = ids[0];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        // Row 0 of the framebuffer is the image's first row (see GlProgram), and RGBA bytes are
        // ARGB_8888's memory layout, so the pixels go into the bitmap as read.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        callback.onBitmapReady(bitmap);
    }

    @Override
    public void destroy() {
        if (frameBuffer != 0) GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
        frameBuffer = 0;
    }
}
