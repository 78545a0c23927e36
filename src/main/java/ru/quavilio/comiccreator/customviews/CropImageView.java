package ru.quavilio.comiccreator.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop tool's overlay: a crop rectangle inside the image's display rect, free or held at a
 * width/height ratio. Dragging an edge or a corner resizes it, dragging inside moves it; a drag that
 * would leave the image or make it too small is not followed.
 */
public class CropImageView extends View {
  private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

  private final RectF imageRect = new RectF();
  private final RectF cropRect = new RectF();
  private final Paint shadePaint = new Paint();
  private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float touchSize;
  private float ratio = -1f;
  private int dragged;
  private float lastX, lastY;

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    touchSize = 24 * density;
    shadePaint.setColor(0x99000000);
    framePaint.setStyle(Paint.Style.STROKE);
    framePaint.setStrokeWidth(2 * density);
    framePaint.setColor(Color.WHITE);
  }

  /** A copy: the caller may change it. */
  public RectF getCropRect() {
    return new RectF(cropRect);
  }

  /** The whole image, free. */
  public void setCropRect(RectF imageRect) {
    setRatioCropRect(imageRect, -1f);
  }

  /** The largest centred rect of the ratio (width/height) inside the image; -1 gives the whole image, free. */
  public void setRatioCropRect(RectF imageRect, float ratio) {
    this.imageRect.set(imageRect);
    this.ratio = ratio;
    cropRect.set(imageRect);
    if (ratio > 0) {
      float w = imageRect.width(), h = w / ratio;
      if (h > imageRect.height()) {
        h = imageRect.height();
        w = h * ratio;
      }
      cropRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
    canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
    canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
    canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
    canvas.drawRect(cropRect, framePaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX(), y = event.getY();
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      dragged = 0;
      boolean alongX = y > cropRect.top - touchSize && y < cropRect.bottom + touchSize;
      boolean alongY = x > cropRect.left - touchSize && x < cropRect.right + touchSize;
      if (alongX && Math.abs(x - cropRect.left) < touchSize) dragged |= LEFT;
      if (alongX && Math.abs(x - cropRect.right) < touchSize) dragged |= RIGHT;
      if (alongY && Math.abs(y - cropRect.top) < touchSize) dragged |= TOP;
      if (alongY && Math.abs(y - cropRect.bottom) < touchSize) dragged |= BOTTOM;
      if (dragged == 0 && cropRect.contains(x, y)) dragged = MOVE;
    } else if (action == MotionEvent.ACTION_MOVE && dragged != 0) {
      RectF r = new RectF(cropRect);
      if (dragged == MOVE) {
        r.offset(Math.max(imageRect.left - r.left, Math.min(imageRect.right - r.right, x - lastX)),
            Math.max(imageRect.top - r.top, Math.min(imageRect.bottom - r.bottom, y - lastY)));
      } else {
        if ((dragged & LEFT) != 0) r.left += x - lastX;
        if ((dragged & RIGHT) != 0) r.right += x - lastX;
        if ((dragged & TOP) != 0) r.top += y - lastY;
        if ((dragged & BOTTOM) != 0) r.bottom += y - lastY;
        // at a ratio the width leads when a side edge is dragged, else the height does
        if (ratio > 0 && (dragged & (LEFT | RIGHT)) != 0) {
          if ((dragged & TOP) != 0) r.top = r.bottom - r.width() / ratio;
          else r.bottom = r.top + r.width() / ratio;
        } else if (ratio > 0) {
          r.right = r.left + r.height() * ratio;
        }
        if (r.width() < 2 * touchSize || r.height() < 2 * touchSize || !imageRect.contains(r)) {
          return true;
        }
      }
      cropRect.set(r);
      invalidate();
    }
    lastX = x;
    lastY = y;
    return true;
  }
}
