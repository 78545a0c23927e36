package renderers;

import gl.GlProgram;

/**
 * The source of a filter graph: an image uploaded as a texture and drawn at the render size, which
 * scales it, into the texture its targets receive.
 */
public abstract class ImageRenderer extends GlProgram {
    public int getRenderWidth() {
        return getWidth();
    }

    public int getRenderHeight() {
        return getHeight();
    }

    public void setRenderSize(int width, int height) {
        setWidth(width);
        setHeight(height);
        reset();
    }

    /** Uploads the image on the first frame, then draws it and feeds the targets (GL thread). */
    public void render() {
        if (textureId == 0) {
            textureId = loadTexture();
            reset();
        }
        setup();
    }

    /** Makes the image's texture and returns its id. */
    protected abstract int loadTexture();

    @Override
    public void destroy() {
        super.destroy();
        if (textureId != 0) deleteTexture(textureId);
        textureId = 0;
    }
}
