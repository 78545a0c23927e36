package ru.quavilio.comiccreator.nativelib;

import android.graphics.Bitmap;

/**
 * The beauty tool (library photoprocessing).
 */
public class PhotoProcessing {

    /**
     * In place on a mutable ARGB_8888 bitmap: smooths the skin (0 = off, the larger the smoother;
     * made for 0..500) and whitens it (1 or less = off, up to 10).
     */
    public static native void handleSmoothAndWhiteSkin(Bitmap bitmap, float smoothValue, float whiteValue);
}
