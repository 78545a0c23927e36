package ru.quavilio.comiccreator.nativelib;

import android.graphics.Bitmap;

/**
 * The pixel operations of the photo (hive) filters (library NativeImageProcessor). They change the
 * given mutable bitmap in place.
 */
public class NativeImageProcessor {

    /** Maps the red, green and blue of every pixel through a 256-entry table each. */
    public static native void applyChannelCurves(Bitmap bitmap, int[] red, int[] green, int[] blue);

    /** Scales each pixel's distance from its gray: 0 gives gray, 1 keeps the colours. */
    public static native void doSaturation(Bitmap bitmap, float level);
}
