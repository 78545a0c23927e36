/*
 * Draws a seek bar thumb as a ring around a disc showing the bar's current value. The ring is the
 * difference between an outer circle filling the bounds' height and an inner circle smaller by
 * inset; it is filled and then outlined. Width and height are both size, so the indicator is
 * square.
 */
package ui.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.rtugeek.android.colorseekbar.AlphaSeekBar;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.rtugeek.android.colorseekbar.BaseSeekBar;

public class RingIndicator implements Indicator{
    private int size;
    private int strokeWidth;
    private int strokeColor;
    private int fillColor;
    private int inset;
    private final Paint strokePaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Paint colorPaint = new Paint();
    private final Path outerPath = new Path();
    private final Path innerPath = new Path();

    public RingIndicator(int size, int fillColor, int strokeColor) {
        // These defaults are overwritten by the setter calls below.
        this.strokeColor = Color.BLACK;
        this.fillColor = Color.BLACK;
        this.inset = 10;
        this.size = size;
        this.strokeColor = strokeColor;
        strokePaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        colorPaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        this.setStrokeColor(strokeColor);
        this.setFillColor(fillColor);
        this.setStrokeWidth(3);
    }

    @Override
    public void draw(RectF indicatorBounds, BaseSeekBar seekBar, Canvas canvas) {
        float cx = indicatorBounds.centerX();
        float cy = indicatorBounds.centerY();
        this.outerPath.reset();
        this.innerPath.reset();
        if (seekBar instanceof ColorSeekBar) {
            // A color bar sets the full color, while an alpha bar changes only the alpha and keeps
            // the paint's previous color, which is black for a fresh Paint.
            this.colorPaint.setColor(((ColorSeekBar)seekBar).getColor());
        } else if (seekBar instanceof AlphaSeekBar) {
            this.colorPaint.setAlpha(((AlphaSeekBar)seekBar).getAlphaValue());
        }

        // For bounds 40 pixels high and the default inset of 10, the outer radius is 20 and the
        // inner radius 10.
        float outerRadius = indicatorBounds.height() / 2.0F;
        float innerRadius = outerRadius - this.inset;
        this.outerPath.addCircle(cx, cy, outerRadius, Path.Direction.CW);
        this.innerPath.addCircle(cx, cy, innerRadius, Path.Direction.CW);
        // Removing the inner circle leaves the ring shape, so the fill does not cover the center
        // disc.
        this.outerPath.op(this.innerPath, Path.Op.DIFFERENCE);
        // The disc is drawn first so the ring and its outline sit on top of it.
        canvas.drawCircle(cx, cy, innerRadius, this.colorPaint);
        canvas.drawPath(this.outerPath, this.fillPaint);
        canvas.drawPath(this.outerPath, this.strokePaint);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        this.strokePaint.setColor(this.strokeColor);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.strokePaint.setStrokeWidth(this.strokeWidth);
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        this.fillPaint.setColor(this.fillColor);
    }

    public void setInset(int inset) {
        // Takes effect at the next draw, since the paths are rebuilt every time.
        this.inset = inset;
    }

    @Override
    public int getHeight() {
        return this.size;
    }

    @Override
    public int getWidth() {
        return this.size;
    }
}
