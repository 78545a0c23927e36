/*
 * Replacement of io.github.japskiddin.drawingview.DrawingView (not served): strokes drawn by touch with
 * the brush of its BrushSettings over a background image, undo and redo, a zoom mode (drag to pan, pinch
 * to zoom), and the drawing exported as a Bitmap the size of the background.
 */
package io.github.japskiddin.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawingView extends View {
    private final BrushSettings brushSettings = new BrushSettings();
    // strokes in background-bitmap pixels, oldest first
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    // the user's pan and zoom, applied after fitting the background into the view
    private final Matrix zoom = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap background;
    private boolean undoAndRedoEnabled;
    private boolean zoomMode;
    private float lastX, lastY, lastSpan;

    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrushSettings getBrushSettings() {
        return brushSettings;
    }

    public void setUndoAndRedoEnable(boolean enabled) {
        undoAndRedoEnabled = enabled;
    }

    public void setBackgroundImage(Bitmap bitmap) {
        background = bitmap;
        invalidate();
    }

    public void undo() {
        if (undoAndRedoEnabled && !strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (undoAndRedoEnabled && !undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    public void clear() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    public void enterZoomMode() {
        zoomMode = true;
    }

    public void exitZoomMode() {
        zoomMode = false;
    }

    public void resetZoom() {
        zoom.reset();
        invalidate();
    }

    /** A new bitmap: the background with the strokes over it; null while there is no background. */
    public Bitmap exportDrawing() {
        if (background == null) {
            return null;
        }
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        // strokes go on their own layer first, so that the eraser clears strokes and not the background
        Bitmap layer = Bitmap.createBitmap(out.getWidth(), out.getHeight(), Bitmap.Config.ARGB_8888);
        drawStrokes(new Canvas(layer));
        new Canvas(out).drawBitmap(layer, 0, 0, null);
        layer.recycle();
        return out;
    }

    private Matrix viewMatrix() {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, background.getWidth(), background.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        m.postConcat(zoom);
        return m;
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background == null) {
            return;
        }
        Matrix m = viewMatrix();
        canvas.drawBitmap(background, m, bitmapPaint);
        canvas.saveLayer(null, null);
        canvas.concat(m);
        drawStrokes(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (background == null) {
            return false;
        }
        if (zoomMode) {
            return onZoomTouch(event);
        }
        Matrix m = viewMatrix();
        Matrix inverse = new Matrix();
        m.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            Stroke stroke = new Stroke();
            stroke.paint.setStyle(Paint.Style.STROKE);
            stroke.paint.setStrokeCap(Paint.Cap.ROUND);
            stroke.paint.setStrokeJoin(Paint.Join.ROUND);
            stroke.paint.setColor(brushSettings.getColor());
            // size 1 is 100 dp on screen at the current zoom
            float density = getResources().getDisplayMetrics().density;
            stroke.paint.setStrokeWidth(brushSettings.getSelectedBrushSize() * 100 * density / m.mapRadius(1f));
            if (brushSettings.getSelectedBrush() == BrushSettings.ERASER) {
                stroke.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            stroke.path.moveTo(p[0], p[1]);
            stroke.path.lineTo(p[0], p[1]);
            strokes.add(stroke);
            undone.clear();
        } else if (action == MotionEvent.ACTION_MOVE && !strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).path.lineTo(p[0], p[1]);
        }
        invalidate();
        return true;
    }

    // pans by the pointers' centre and zooms by their spread about it
    private boolean onZoomTouch(MotionEvent event) {
        int action = event.getActionMasked();
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0, span = 0;
        int n = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                n++;
            }
        }
        x /= n;
        y /= n;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip && n > 1) {
                span += (float) Math.hypot(event.getX(i) - x, event.getY(i) - y) / n;
            }
        }
        if (action == MotionEvent.ACTION_MOVE) {
            zoom.postTranslate(x - lastX, y - lastY);
            if (span > 0 && lastSpan > 0) {
                zoom.postScale(span / lastSpan, span / lastSpan, x, y);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        return true;
    }
}
