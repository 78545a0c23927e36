package renderers;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

/**
 * A bitmap as the source of a filter graph drawn in view; the render size starts as the bitmap's.
 */
public class BitmapRenderer extends ImageRenderer {
    private final Bitmap bitmap;

    public BitmapRenderer(GLSurfaceView view, Bitmap bitmap) {
        this.bitmap = bitmap;
        setRenderSize(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected int loadTexture() {
        int texture = createTexture();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return texture;
    }
}
