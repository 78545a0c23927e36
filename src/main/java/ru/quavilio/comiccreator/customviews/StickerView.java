/*
 * Keeps a set of bitmap stickers over the image and lets the user select, move, scale, rotate and
 * delete them by touch. onDraw and the touch handler both work on each StickerItem's matrix. The
 * selected sticker, current, gets a border and two handles. A touch-down picks a mode from where
 * it lands, and later moves apply that mode to current's matrix, using lastX/lastY from the
 * previous event.
 */
package ru.quavilio.comiccreator.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;

/**
 * The sticker tool's overlay. A sticker is moved by dragging it, scaled and rotated by dragging
 * the handle at its bottom-right corner, and removed by the handle at its top-left corner; removing
 * the last one tells the close listener. The bank keeps the stickers in drawing order.
 */
public class StickerView extends View {
  private static final int NONE = 0, MOVE = 1, ROTATE = 2;

  public interface OnCloseListener {
    void onClose();
  }

  /**
   * Keys come from an increasing counter, so insertion order, and with it drawing order, puts the
   * newest sticker on top; getBank hands out this same map.
   */
  private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float handleRadius;
  private int nextId;
  private StickerItem current;
  private int touchMode = NONE;
  private float lastX, lastY;
  private OnCloseListener onCloseListener;

  public StickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    handleRadius = 12 * density;
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(2 * density);
    borderPaint.setColor(Color.WHITE);
    handlePaint.setStrokeWidth(2 * density);
  }

  public void addBitmap(Bitmap bitmap) {
    current = new StickerItem(bitmap, getWidth(), getHeight());
    bank.put(++nextId, current);
    invalidate();
  }

  public void clear() {
    bank.clear();
    current = null;
    invalidate();
  }

  public void resetView() {
    current = null;
    touchMode = NONE;
    invalidate();
  }

  public LinkedHashMap<Integer, StickerItem> getBank() {
    return bank;
  }

  public void setOnCloseListener(OnCloseListener listener) {
    onCloseListener = listener;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    for (StickerItem item : bank.values()) {
      canvas.drawBitmap(item.bitmap, item.matrix, null);
    }
    if (current == null) {
      return;
    }
    float[] c = current.corners();
    for (int i = 0; i < 8; i += 2) {
      // Joins corner i to the next corner; the modulo wraps the bottom-left corner back to the
      // top-left to close the outline.
      canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
    }
    float r = handleRadius / 2;
    // close: a cross in a red disc; rotate and scale: a ring in a blue disc
    handlePaint.setColor(Color.RED);
    canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
    handlePaint.setColor(Color.BLUE);
    canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
    handlePaint.setColor(Color.WHITE);
    canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, handlePaint);
    canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, handlePaint);
    // The ring is stroked, then the style goes back to FILL so the next frame's discs are solid
    // again.
    handlePaint.setStyle(Paint.Style.STROKE);
    canvas.drawCircle(c[4], c[5], r, handlePaint);
    handlePaint.setStyle(Paint.Style.FILL);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX(), y = event.getY();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        touchMode = NONE;
        if (current != null) {
          float[] c = current.corners();
          // The delete handle is checked before the scale handle: the sticker is removed at once,
          // and the rest of the gesture does nothing because touchMode stays NONE.
          if (Math.hypot(x - c[0], y - c[1]) <= handleRadius) {
            bank.values().remove(current);
            current = null;
            invalidate();
            if (bank.isEmpty() && onCloseListener != null) {
              onCloseListener.onClose();
            }
            return true;
          }
          if (Math.hypot(x - c[4], y - c[5]) <= handleRadius) {
            touchMode = ROTATE;
          }
        }
        if (touchMode == NONE) {
          // the topmost sticker under the finger, or none
          current = null;
          // Every sticker is tested and the last hit is kept, which is the one drawn on top; a
          // touch on empty space leaves nothing selected.
          for (StickerItem item : bank.values()) {
            if (item.contains(x, y)) {
              current = item;
            }
          }
          touchMode = current != null ? MOVE : NONE;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (touchMode == MOVE) {
          current.matrix.postTranslate(x - lastX, y - lastY);
        } else if (touchMode == ROTATE) {
          // about the sticker's centre: scaled by the change of the finger's distance from it,
          // rotated by the change of its angle
          float[] c = current.corners();
          float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
          // before is zero only when the last point sat exactly on the centre, and the check
          // avoids dividing by it there. Example: the finger goes from 100 px to 150 px away and
          // turns 30° around the centre, so the sticker grows 1.5 times and turns 30°.
          double before = Math.hypot(lastX - cx, lastY - cy);
          if (before > 0) {
            float scale = (float) (Math.hypot(x - cx, y - cy) / before);
            float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
            current.matrix.postScale(scale, scale, cx, cy);
            current.matrix.postRotate(angle, cx, cy);
          }
        }
        break;
      default:
        // Up, cancel and other actions end the gesture, so further moves change nothing until the
        // next down.
        touchMode = NONE;
        break;
    }
    lastX = x;
    lastY = y;
    invalidate();
    return true;
  }
}
