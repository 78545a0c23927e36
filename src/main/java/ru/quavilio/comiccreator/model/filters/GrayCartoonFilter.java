package ru.quavilio.comiccreator.model.filters;

import android.content.Context;

import org.opencv.core.Mat;

import ru.quavilio.comiccreator.model.Filter;
import ru.quavilio.comiccreator.model.FilterType;
import ru.quavilio.comiccreator.nativelib.FiltersNative;

/**
 * Flat gray tones with dark edge lines; the settings are the lines' thickness and the edge threshold.
 */
public class GrayCartoonFilter extends Filter {

    public GrayCartoonFilter(FilterType type, Context context, boolean subscription) {
        super(type, subscription, new FilterConfig("Thickness", 30), new FilterConfig("Threshold", 50));
    }

    @Override
    public void process(Mat src, Mat dst) {
        FiltersNative.cartoon(src.getNativeObjAddr(), dst.getNativeObjAddr(), value(0), value(1), true);
    }
}
