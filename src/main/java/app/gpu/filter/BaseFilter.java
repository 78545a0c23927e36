/*
 * Base for the GPU filter passes. It picks the render-target texture format: 16-bit float RGBA
 * when the device's extension string allows rendering to half floats, 8-bit RGBA otherwise. Its
 * other overrides return fixed defaults that subclasses may replace.
 */
package app.gpu.filter;

import android.opengl.GLES20;
import android.opengl.GLES30;

import app.effect.Effect;
import gl.GlProgram;
import ru.quavilio.comiccreator.model.FilterType;

public class BaseFilter extends GlProgram {

    /**
     * Null until first asked, then holds the answer shared by all instances, so the extension
     * string is read only once.
     */
    private static Boolean halfFloatSupported = null;

    private static boolean supportsHalfFloat() {
        // Needs a current GL context on the calling thread, as glGetString does.
        if (halfFloatSupported == null)
            halfFloatSupported = GLES20.glGetString(GLES20.GL_EXTENSIONS).contains("GL_EXT_color_buffer_half_float");
        return halfFloatSupported;
    }

    @Override
    public void allocateTexture() {
        // Use a half-float render target when the device can render to one
        if (supportsHalfFloat()) {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_RGBA16F, getWidth(), getHeight(), 0, GLES20.GL_RGBA, GLES30.GL_HALF_FLOAT, null);
        } else {
            // This target stores 8 bits per channel, so values outside 0..1 are clamped when
            // written.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, getWidth(), getHeight(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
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
}
