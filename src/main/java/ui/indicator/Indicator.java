package ui.indicator;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.rtugeek.android.colorseekbar.a_2;

public interface Indicator {
    void draw(RectF indicatorBounds, a_2 seekBar, Canvas canvas);

    int getHeight();

    int getWidth();
}
