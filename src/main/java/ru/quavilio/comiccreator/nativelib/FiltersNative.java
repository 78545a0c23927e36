package ru.quavilio.comiccreator.nativelib;

/**
 * The native side of the OpenCV filters (library image_filters). Mats are passed by address: the
 * source is RGBA, the result goes into dst as RGBA of the source's size. The settings are 0..100.
 */
public class FiltersNative {

    public static native void setSketchTexture(long textureMatAddr);

    public static native void setScaleFactor(double scaleFactor);

    public static native void setSketchFlip(boolean flip);

    public static native void cartoon(long srcAddr, long dstAddr, int thickness, int threshold, boolean gray);

    public static native void sketch(long srcAddr, long dstAddr, int blend, int scale, boolean color);

    public static native void pixelArt(long srcAddr, long dstAddr, int size, int colors);

    public static native void oilPaint(long srcAddr, long dstAddr, int radius, int levels);
}
