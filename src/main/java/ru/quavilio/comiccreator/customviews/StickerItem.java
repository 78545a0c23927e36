package ru.quavilio.comiccreator.customviews;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One sticker of a StickerView: its bitmap and the matrix that places it in view coordinates.
 */
public class StickerItem {
  public Bitmap bitmap;
  public Matrix matrix = new Matrix();

  /** Centred in the view, at most half the view's shorter side. */
  StickerItem(Bitmap bitmap, int viewWidth, int viewHeight) {
    this.bitmap = bitmap;
    float scale = Math.min(1f, Math.min(viewWidth, viewHeight) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
    matrix.postScale(scale, scale);
    matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f, (viewHeight - bitmap.getHeight() * scale) / 2f);
  }

  /** The corners in view coordinates: top-left, top-right, bottom-right, bottom-left (x, y each). */
  float[] corners() {
    float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
    matrix.mapPoints(points);
    return points;
  }

  boolean contains(float x, float y) {
    Matrix inverse = new Matrix();
    matrix.invert(inverse);
    float[] point = {x, y};
    inverse.mapPoints(point);
    return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
  }
}
