package ru.quavilio.comiccreator.model.subfilters;

import android.graphics.Bitmap;

import interfaces.SubFilter;
import ru.quavilio.comiccreator.nativelib.NativeImageProcessor;

/**
 * Adds the brightness (-100..100 from the editor's slider) to every channel.
 */
public class BrightnessSubFilter implements SubFilter {

    private final String tag;
    private int brightness;

    public BrightnessSubFilter(String tag, int brightness) {
        this.tag = tag;
        this.brightness = brightness;
    }

    /** Sets the brightness: the editor passes the slider's value, not a step. */
    public void changeBrightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int[] curve = new int[256];
        for (int i = 0; i < 256; i++) {
            curve[i] = i + brightness;
        }
        NativeImageProcessor.applyChannelCurves(bitmap, curve, curve, curve);
        return bitmap;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
