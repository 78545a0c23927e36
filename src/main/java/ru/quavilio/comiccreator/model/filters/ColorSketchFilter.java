package ru.quavilio.comiccreator.model.filters;

import android.content.Context;

import org.opencv.core.Mat;

import ru.quavilio.comiccreator.model.Filter;
import ru.quavilio.comiccreator.model.FilterType;
import ru.quavilio.comiccreator.nativelib.FiltersNative;

/**
 * A pencil sketch in the image's colours; the settings are the sketch texture's blend and scale.
 */
public class ColorSketchFilter extends Filter {

    public ColorSketchFilter(FilterType type, Context context, boolean subscription) {
        super(type, subscription, new FilterConfig("Blend", 50), new FilterConfig("Scale", 50));
    }

    @Override
    public void process(Mat src, Mat dst) {
        FiltersNative.sketch(src.getNativeObjAddr(), dst.getNativeObjAddr(), value(0), value(1), true);
    }
}
