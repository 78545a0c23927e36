/*
 * Draws a seek bar's thumb indicator and reports its width and height in pixels.
 */
package ui.indicator;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.rtugeek.android.colorseekbar.BaseSeekBar;

public interface Indicator {
    void draw(RectF indicatorBounds, BaseSeekBar seekBar, Canvas canvas);

    int getHeight();

    int getWidth();
}
