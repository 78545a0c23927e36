/*
 * A GlProgram pass that adds a second texture taken from an Android drawable resource. The bitmap
 * is decoded and uploaded on the first applyUniforms, which already issues GL calls, and is bound
 * to unit 1 on that call and every later one. destroy deletes the texture and resets the id to 0,
 * so a later applyUniforms would decode and upload it again.
 */
package app.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import gl.GlProgram;

/**
 * A pass with a pattern: the input is u_Texture0 and the drawable, decoded at its own pixel size
 * and uploaded once, is u_Texture1 (its first row at t = 0).
 */
public class ShaderFilter extends GlProgram {
    private final Resources resources;
    private final int drawable;
    private int patternTexture, patternLocation;

    public ShaderFilter(Context context, int drawable) {
        this.resources = context.getResources();
        this.drawable = drawable;
    }

    @Override
    public void locateUniforms() {
        super.locateUniforms();
        patternLocation = GLES20.glGetUniformLocation(programId, "u_Texture1");
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        if (patternTexture == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Turning inScaled off keeps the drawable at its stored pixel size instead of scaling
            // it by screen density.
            options.inScaled = false;
            Bitmap pattern = BitmapFactory.decodeResource(resources, drawable, options);
            patternTexture = createTexture();
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, pattern, 0);
            // The pixels now live in the GL texture, so the bitmap's memory is released at once.
            pattern.recycle();
        }
        bindTexture(1, patternTexture, patternLocation);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (patternTexture != 0) deleteTexture(patternTexture);
        patternTexture = 0;
    }
}
