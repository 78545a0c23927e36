/*
 * Drives StickerView and CropImageView directly with synthetic touch events, with no activity.
 * Each view is given bounds by laidOut. drag() sends down, a move to the midpoint, a move to the
 * end, and up. The sticker test traces a move, a scale by the corner handle and a close by the
 * opposite corner through the item's matrix. The crop test checks ratio fitting, that the returned
 * rect is a copy, and corner and edge drags.
 */
package ru.quavilio.comiccreator.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditorViewsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  private static <T extends View> T laidOut(T view, int w, int h) {
    // Setting bounds directly gives the view its size without a parent or a measure pass.
    view.layout(0, 0, w, h);
    return view;
  }

  private static void touch(View view, int action, float x, float y) {
    // obtain() takes an event from the pool; it is recycled once the view has handled it.
    MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  private static void drag(View view, float x0, float y0, float x1, float y1) {
    touch(view, MotionEvent.ACTION_DOWN, x0, y0);
    // The midpoint move makes the gesture two steps, as a real drag is.
    touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
    touch(view, MotionEvent.ACTION_MOVE, x1, y1);
    touch(view, MotionEvent.ACTION_UP, x1, y1);
  }

  private static Bitmap filled(int w, int h, int color) {
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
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

    // The bank holds the only sticker that was added.
    StickerItem item = view.getBank().values().iterator().next();
    Bitmap merged = filled(400, 400, Color.TRANSPARENT);
    // Drawing the bitmap through the item's matrix reproduces its placement. Points five pixels
    // inside the expected corners must be red and points five pixels outside must be transparent.
    new Canvas(merged).drawBitmap(item.bitmap, item.matrix, null);
    assertEquals(Color.RED, merged.getPixel(155, 125));
    assertEquals(Color.RED, merged.getPixel(345, 315));
    assertEquals(0, merged.getPixel(145, 125));
    assertEquals(0, merged.getPixel(355, 315));

    // A touch down at the scaled sticker's top-left corner empties the bank and fires the close
    // listener.
    touch(view, MotionEvent.ACTION_DOWN, 150, 120);
    assertTrue(view.getBank().isEmpty());
    assertTrue(closed[0]);
  }

  @Test
  public void cropRectKeepsItsRatioWhenACornerIsDraggedAndIsGivenAsACopy() {
    CropImageView view = laidOut(new CropImageView(context, null), 400, 400);
    // A 1:1 box fitted into the 400x300 rect is 300x300, centred across (400 - 300) / 2 = 50,
    // which gives (50,50)-(350,350).
    view.setRatioCropRect(new RectF(0, 50, 400, 350), 1f);
    assertEquals(new RectF(50, 50, 350, 350), view.getCropRect());
    // Offsetting the returned rect must leave the view's rect unchanged.
    view.getCropRect().offset(10, 10);
    assertEquals(new RectF(50, 50, 350, 350), view.getCropRect());

    // Moving the bottom-right corner to (300,320) would leave 250 wide and 270 high. The expected
    // 250x250 keeps ratio 1 with the top-left fixed.
    drag(view, 350, 350, 300, 320);
    assertEquals(new RectF(50, 50, 300, 300), view.getCropRect());

    // After setCropRect, dragging the left edge from (0,200) to (40,230) moves only the left side,
    // by 40; the vertical motion is ignored.
    view.setCropRect(new RectF(0, 50, 400, 350));
    drag(view, 0, 200, 40, 230);
    assertEquals(new RectF(40, 50, 400, 350), view.getCropRect());
  }
}
