/*
 * Replacement of com.rtugeek.android.colorseekbar.AlphaSeekBar (not served): a transparent-to-opaque bar;
 * a touch along it picks an alpha 0..255 (opaque at first) and tells the OnAlphaChangeListener.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

public class AlphaSeekBar extends BaseSeekBar {
    private OnAlphaChangeListener listener;

    public interface OnAlphaChangeListener {
        void onAlphaChange(int position, int alpha);
    }

    public AlphaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 255, 255);
    }

    public int getAlphaValue() {
        return getPosition();
    }

    public void setOnAlphaChangeListener(OnAlphaChangeListener listener) {
        this.listener = listener;
    }

    @Override
    Shader createBarShader(RectF bar) {
        return new LinearGradient(bar.left, 0, bar.right, 0, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP);
    }

    @Override
    void onPositionChanged(int position) {
        if (listener != null) {
            listener.onAlphaChange(position, position);
        }
    }
}
