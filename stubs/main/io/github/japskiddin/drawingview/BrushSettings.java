/*
 * Replacement of the drawing library's brush settings (io.github.japskiddin:drawingview, not served):
 * the selected brush, each brush's size as a fraction 0..1 and the colour, read by DrawingView.
 */
package io.github.japskiddin.drawingview;

import android.graphics.Color;

public class BrushSettings {
    // the library's brushes: 0 pen, 1 pencil, 2 calligraphy, 3 air brush, 4 eraser; here only the eraser draws otherwise than the pen
    public static final int PEN = 0;
    public static final int ERASER = 4;
    private final float[] sizes = {0.1f, 0.1f, 0.1f, 0.1f, 0.1f};
    private int selectedBrush = PEN;
    private int color = Color.BLACK;

    public int getSelectedBrush() {
        return selectedBrush;
    }

    public void setSelectedBrush(int brush) {
        selectedBrush = brush;
    }

    public float getSelectedBrushSize() {
        return sizes[selectedBrush];
    }

    public void setSelectedBrushSize(float size) {
        sizes[selectedBrush] = size;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
