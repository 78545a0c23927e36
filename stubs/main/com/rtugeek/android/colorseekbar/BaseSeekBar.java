/*
 * Replacement of the colour picker library com.rtugeek.android.colorseekbar (not served): the common
 * base of ColorSeekBar and AlphaSeekBar, a horizontal bar whose position is picked by touch and whose
 * thumb is drawn by ui.indicator.RingIndicator.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ui.indicator.Indicator;
import ui.indicator.RingIndicator;

public abstract class BaseSeekBar extends View {
    private final Indicator thumb;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final int max;
    private int position;

    BaseSeekBar(Context context, AttributeSet attrs, int max, int position) {
        super(context, attrs);
        this.max = max;
        this.position = position;
        thumb = new RingIndicator(Math.round(32 * getResources().getDisplayMetrics().density), Color.WHITE, Color.LTGRAY);
    }

    int getPosition() {
        return position;
    }

    /** The bar's fill, spanning the bar from position 0 to max. */
    abstract Shader createBarShader(RectF bar);

    /** Tells the listener; called on every touch that moves the thumb. */
    abstract void onPositionChanged(int position);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(thumb.getHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float half = thumb.getWidth() / 2f;
        float cy = h / 2f;
        barRect.set(getPaddingLeft() + half, cy - half / 3, w - getPaddingRight() - half, cy + half / 3);
        barPaint.setShader(createBarShader(barRect));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = barRect.height() / 2;
        canvas.drawRoundRect(barRect, r, r, barPaint);
        float x = barRect.left + barRect.width() * position / max;
        float cy = barRect.centerY();
        thumb.draw(new RectF(x - thumb.getWidth() / 2f, cy - thumb.getHeight() / 2f,
                x + thumb.getWidth() / 2f, cy + thumb.getHeight() / 2f), this, canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float f = (event.getX() - barRect.left) / barRect.width();
            position = Math.round(Math.max(0f, Math.min(1f, f)) * max);
            onPositionChanged(position);
            invalidate();
        }
        return true;
    }
}
