package ru.quavilio.comiccreator.model.filters;

import android.content.Context;

import org.opencv.core.Mat;

import ru.quavilio.comiccreator.model.Filter;
import ru.quavilio.comiccreator.model.FilterType;
import ru.quavilio.comiccreator.nativelib.FiltersNative;

/**
 * Uniform square blocks in few colours; the settings are the block size and the colour count.
 */
public class PixelArtFilter extends Filter {

    public PixelArtFilter(FilterType type, Context context, boolean subscription) {
        super(type, subscription, new FilterConfig("Size", 30), new FilterConfig("Colors", 50));
    }

    @Override
    public void process(Mat src, Mat dst) {
        FiltersNative.pixelArt(src.getNativeObjAddr(), dst.getNativeObjAddr(), value(0), value(1));
    }
}
