package ru.quavilio.comiccreator.model.filters;

import android.content.Context;

import org.opencv.core.Mat;

import ru.quavilio.comiccreator.model.Filter;
import ru.quavilio.comiccreator.model.FilterType;
import ru.quavilio.comiccreator.nativelib.FiltersNative;

/**
 * Smooth paint strokes; the settings are the stroke radius and the number of intensity levels.
 */
public class OilPaintFilter extends Filter {

    public OilPaintFilter(FilterType type, Context context, boolean subscription) {
        super(type, subscription, new FilterConfig("Radius", 30), new FilterConfig("Levels", 50));
    }

    @Override
    public void process(Mat src, Mat dst) {
        FiltersNative.oilPaint(src.getNativeObjAddr(), dst.getNativeObjAddr(), value(0), value(1));
    }
}
