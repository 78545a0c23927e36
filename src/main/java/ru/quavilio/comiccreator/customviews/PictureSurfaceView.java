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
 * The filter tool's preview: the last filter result, fitted and centred. setImageBitmap may be called
 * from any thread. The view never recycles a bitmap; the one getBitmap returns belongs to the caller
 * after that.
 */
public class PictureSurfaceView extends View {
  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private volatile Bitmap mBitmap;

  public PictureSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setImageBitmap(Bitmap bitmap) {
    mBitmap = bitmap;
    postInvalidate();
  }

  public Bitmap getBitmap() {
    return mBitmap;
  }

  public void clear() {
    setImageBitmap(null);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Bitmap bitmap = mBitmap;
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }
    Matrix m = new Matrix();
    m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    canvas.drawBitmap(bitmap, m, paint);
  }
}
