package ru.quavilio.comiccreator.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rotate tool's preview: the image in its display rect, mirrored horizontally (if flipped) and
 * then rotated about its centre, as RotateImageThread makes it, scaled down to stay inside the view.
 */
public class RotateImageView extends View {
  private final RectF displayRect = new RectF();
  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private Bitmap bitmap;
  private float rotateAngle;
  private boolean flipped;

  public RotateImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** displayRect: where the image is shown, in view coordinates. */
  public void addBitmap(Bitmap bitmap, RectF displayRect) {
    this.bitmap = bitmap;
    this.displayRect.set(displayRect);
    invalidate();
  }

  public void clearBitmap() {
    bitmap = null;
    invalidate();
  }

  public void resetView() {
    rotateAngle = 0;
    invalidate();
  }

  public void rotateImage(int degrees) {
    rotateAngle = degrees;
    invalidate();
  }

  public float getRotateAngle() {
    return rotateAngle;
  }

  public void flip() {
    setFlipped(!flipped);
  }

  public boolean isFlipped() {
    return flipped;
  }

  public void setFlipped(boolean flipped) {
    this.flipped = flipped;
    invalidate();
  }

  /** The bounding box of the rotated bitmap, in bitmap pixels, at (0, 0): the size of the result. */
  public RectF getImageNewRect() {
    RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    rotatedBox(rect);
    return new RectF(0, 0, Math.round(rect.width()), Math.round(rect.height()));
  }

  private void rotatedBox(RectF rect) {
    Matrix m = new Matrix();
    m.setRotate(rotateAngle, rect.centerX(), rect.centerY());
    m.mapRect(rect);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }
    RectF box = new RectF(displayRect);
    rotatedBox(box);
    float cx = displayRect.centerX(), cy = displayRect.centerY();
    float scale = Math.min(1f, Math.min(getWidth() / box.width(), getHeight() / box.height()));
    canvas.save();
    canvas.scale(scale, scale, cx, cy);
    canvas.rotate(rotateAngle, cx, cy);
    if (flipped) {
      canvas.scale(-1, 1, cx, cy);
    }
    canvas.drawBitmap(bitmap, null, displayRect, paint);
    canvas.restore();
  }
}
