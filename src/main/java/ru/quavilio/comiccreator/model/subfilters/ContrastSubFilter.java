package ru.quavilio.comiccreator.model.subfilters;

import android.graphics.Bitmap;

import interfaces.SubFilter;
import ru.quavilio.comiccreator.nativelib.NativeImageProcessor;

/**
 * Stretches every channel around mid-gray by the contrast factor (1 keeps the image; the editor's
 * slider gives 1..3).
 */
public class ContrastSubFilter implements SubFilter {

    private final String tag;
    private float contrast;

    public ContrastSubFilter(String tag, float contrast) {
        this.tag = tag;
        this.contrast = contrast;
    }

    /** Sets the factor: the editor passes the slider's value, not a step. */
    public void changeContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int[] curve = new int[256];
        for (int i = 0; i < 256; i++) {
            curve[i] = Math.round(((i / 255f - 0.5f) * contrast + 0.5f) * 255);
        }
        NativeImageProcessor.applyChannelCurves(bitmap, curve, curve, curve);
        return bitmap;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
