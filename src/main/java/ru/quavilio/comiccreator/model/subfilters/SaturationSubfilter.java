package ru.quavilio.comiccreator.model.subfilters;

import android.graphics.Bitmap;

import interfaces.SubFilter;
import ru.quavilio.comiccreator.nativelib.NativeImageProcessor;

/**
 * Scales the colour saturation: 0 (or less) gives gray, 1 keeps the image, the editor's slider
 * goes up to 3.
 */
public class SaturationSubfilter implements SubFilter {

    private final String tag;
    private float level;

    public SaturationSubfilter(String tag, float level) {
        this.tag = tag;
        this.level = level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        NativeImageProcessor.doSaturation(bitmap, level);
        return bitmap;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
