package ru.quavilio.comiccreator.model.filters;

import android.content.Context;

import org.opencv.core.Mat;

import ru.quavilio.comiccreator.model.Filter;
import ru.quavilio.comiccreator.model.FilterType;
import ru.quavilio.comiccreator.nativelib.FiltersNative;

/**
 * Gray pencil strokes on white, shaded with the sketch texture; the settings are the texture's blend and scale.
 */
public class PencilSketchFilter extends Filter {

    public PencilSketchFilter(FilterType type, Context context, boolean subscription) {
        super(type, subscription, new FilterConfig("Blend", 50), new FilterConfig("Scale", 50));
    }

    @Override
    public void process(Mat src, Mat dst) {
        FiltersNative.sketch(src.getNativeObjAddr(), dst.getNativeObjAddr(), value(0), value(1), false);
    }
}
