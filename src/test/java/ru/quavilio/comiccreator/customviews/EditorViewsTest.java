package ru.quavilio.comiccreator.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.rtugeek.android.colorseekbar.AlphaSeekBar;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditorViewsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  private static <T extends View> T laidOut(T view, int w, int h) {
    view.layout(0, 0, w, h);
    return view;
  }

  private static void touch(View view, int action, float x, float y) {
    MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  private static void drag(View view, float x0, float y0, float x1, float y1) {
    touch(view, MotionEvent.ACTION_DOWN, x0, y0);
    touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
    touch(view, MotionEvent.ACTION_MOVE, x1, y1);
    touch(view, MotionEvent.ACTION_UP, x1, y1);
  }

  private static Bitmap filled(int w, int h, int color) {
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    return bitmap;
  }

  private static Bitmap drawn(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  @Test
  public void stickerIsMovedScaledByItsHandleAndClosed() {
    StickerView view = laidOut(new StickerView(context, null), 400, 400);
    boolean[] closed = {false};
    view.setOnCloseListener(() -> closed[0] = true);
    view.addBitmap(filled(100, 100, Color.RED));  // centred: (150,150)-(250,250)
    drag(view, 200, 200, 250, 220);                // moved to (200,170)-(300,270)
    drag(view, 300, 270, 350, 320);                // handle twice as far from the centre: (150,120)-(350,320)

    StickerItem item = view.getBank().values().iterator().next();
    Bitmap merged = filled(400, 400, Color.TRANSPARENT);
    new Canvas(merged).drawBitmap(item.bitmap, item.matrix, null);
    assertEquals(Color.RED, merged.getPixel(155, 125));
    assertEquals(Color.RED, merged.getPixel(345, 315));
    assertEquals(0, merged.getPixel(145, 125));
    assertEquals(0, merged.getPixel(355, 315));

    touch(view, MotionEvent.ACTION_DOWN, 150, 120);
    assertTrue(view.getBank().isEmpty());
    assertTrue(closed[0]);
  }

  @Test
  public void cropRectKeepsItsRatioWhenACornerIsDraggedAndIsGivenAsACopy() {
    CropImageView view = laidOut(new CropImageView(context, null), 400, 400);
    view.setRatioCropRect(new RectF(0, 50, 400, 350), 1f);
    assertEquals(new RectF(50, 50, 350, 350), view.getCropRect());
    view.getCropRect().offset(10, 10);
    assertEquals(new RectF(50, 50, 350, 350), view.getCropRect());

    drag(view, 350, 350, 300, 320);
    assertEquals(new RectF(50, 50, 300, 300), view.getCropRect());

    view.setCropRect(new RectF(0, 50, 400, 350));
    drag(view, 0, 200, 40, 230);
    assertEquals(new RectF(40, 50, 400, 350), view.getCropRect());
  }

  @Test
  public void rotatedAndFlippedPreviewSwapsTheSizeAndMovesPixels() {
    Bitmap bitmap = filled(40, 20, Color.BLUE);  // left half red
    for (int x = 0; x < 20; x++) {
      for (int y = 0; y < 20; y++) {
        bitmap.setPixel(x, y, Color.RED);
      }
    }
    RotateImageView view = laidOut(new RotateImageView(context, null), 200, 200);
    view.addBitmap(bitmap, new RectF(80, 90, 120, 110));
    view.rotateImage(90);
    view.flip();

    assertEquals(new RectF(0, 0, 20, 40), view.getImageNewRect());
    Bitmap preview = drawn(view);
    // mirrored, red goes right; turned a quarter clockwise, right goes down
    assertEquals(Color.RED, preview.getPixel(100, 115));
    assertEquals(Color.BLUE, preview.getPixel(100, 85));
  }

  @Test
  public void textIsMovedByTouchAndDrawnWithItsBackground() {
    TextStickerView view = laidOut(new TextStickerView(context, null), 200, 100);
    drag(view, 100, 50, 130, 60);
    assertEquals(130, view.layoutX);
    assertEquals(60, view.layoutY);

    view.setText("Hi");
    view.setTextColor(Color.BLACK);
    view.setFontSize(40);
    view.setBackgroundColor(Color.BLUE);
    assertNull(view.getBackground());
    Bitmap image = filled(200, 100, Color.WHITE);
    view.drawText(new Canvas(image), 100, 50, 1f, 0f);

    int dark = 0;
    for (int x = 80; x < 120; x++) {
      for (int y = 35; y < 65; y++) {
        dark += image.getPixel(x, y) == Color.BLACK ? 1 : 0;
      }
    }
    assertTrue(dark > 20);
    assertEquals(Color.BLUE, image.getPixel(100, 12));
    assertEquals(Color.WHITE, image.getPixel(2, 2));
  }

  @Test
  public void pictureViewShowsTheBitmapItWasGivenFromAnyThreadAndRecyclesNone() throws Exception {
    PictureSurfaceView view = laidOut(new PictureSurfaceView(context, null), 100, 100);
    Bitmap first = filled(10, 10, Color.RED), second = filled(10, 10, Color.GREEN);
    Thread worker = new Thread(() -> view.setImageBitmap(first));
    worker.start();
    worker.join();
    assertSame(first, view.getmBitmap());
    view.setImageBitmap(second);

    assertSame(second, view.getmBitmap());
    assertFalse(first.isRecycled());
    assertEquals(Color.GREEN, drawn(view).getPixel(50, 50));
  }

  @Test
  public void colorAndAlphaBarsPickByTouchAndTellTheirListeners() {
    ColorSeekBar colorBar = laidOut(new ColorSeekBar(context, null), 400, 40);
    int[] picked = {0, -1};
    colorBar.setOnColorChangeListener((position, color) -> picked[0] = color);
    touch(colorBar, MotionEvent.ACTION_DOWN, 16 + 368 / 3f, 20);  // a third of the hues: green
    assertEquals(Color.GREEN, picked[0]);
    assertEquals(Color.GREEN, colorBar.getColor());
    assertEquals(Color.GREEN, drawn(colorBar).getPixel(138, 20));  // the thumb's centre

    AlphaSeekBar alphaBar = laidOut(new AlphaSeekBar(context, null), 400, 30);
    assertEquals(255, alphaBar.getAlphaValue());
    alphaBar.setOnAlphaChangeListener((position, alpha) -> picked[1] = alpha);
    touch(alphaBar, MotionEvent.ACTION_DOWN, 0, 15);
    assertEquals(0, picked[1]);
    assertEquals(0, alphaBar.getAlphaValue());
  }
}
