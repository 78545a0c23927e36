package ru.quavilio.comiccreator.nativelib;

/**
 * The native side of the OpenCV filters (library image_filters). Mats are passed by address.
 */
public class FiltersNative {

    public static native void setSketchTexture(long textureMatAddr);

    public static native void setScaleFactor(double scaleFactor);

    public static native void setSketchFlip(boolean flip);
}
