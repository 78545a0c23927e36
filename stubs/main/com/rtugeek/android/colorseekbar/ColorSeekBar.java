/*
 * Replacement of com.rtugeek.android.colorseekbar.ColorSeekBar (not served): a hue gradient bar; a touch
 * along it picks a fully saturated colour and tells the OnColorChangeListener.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

public class ColorSeekBar extends BaseSeekBar {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private OnColorChangeListener listener;

    public interface OnColorChangeListener {
        void onColorChange(int position, int color);
    }

    // the position is the hue in degrees, 0..360
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 360, 0);
    }

    public int getColor() {
        return Color.HSVToColor(new float[]{getPosition(), 1f, 1f});
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    Shader createBarShader(RectF bar) {
        return new LinearGradient(bar.left, 0, bar.right, 0, HUES, null, Shader.TileMode.CLAMP);
    }

    @Override
    void onPositionChanged(int position) {
        if (listener != null) {
            listener.onColorChange(position, getColor());
        }
    }
}
