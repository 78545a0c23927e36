/*
 * Draws shadows with a black ShadowPainter into blank bitmaps and checks the result by sampling
 * pixel alpha. It also checks that each draw call grows the rectangle it is given.
 */
package app.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShadowPainterTest {

    @Test
    public void edgeShadowFadesOutwardAboveTheRect() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The rectangle covers the lower half of the bitmap, and the shadow size is 20.
        RectF rect = new RectF(0, 20, 40, 40);

        new ShadowPainter(Color.BLACK).drawRectShadow(new Canvas(bitmap), new Matrix(), rect, 20);

        // The call grows the passed rectangle upward by the shadow size, from top 20 to 0, and
        // leaves the bottom at 40.
        assertEquals(0f, rect.top, 0f);
        assertEquals(40f, rect.bottom, 0f);
        int top = Color.alpha(bitmap.getPixel(20, 1));
        int middle = Color.alpha(bitmap.getPixel(20, 20));
        int bottom = Color.alpha(bitmap.getPixel(20, 38));
        // Alpha rises from y=1 through y=20 to y=38, and the strongest sample lies above 0x30 and
        // at most 0x44.
        assertTrue(top < middle && middle < bottom);
        assertTrue(bottom <= 0x44 && bottom > 0x30);
    }

    @Test
    public void cornerShadowLeavesTheWedgeClearAndShadesOutsideIt() {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        RectF rect = new RectF(10, 10, 50, 50);

        new ShadowPainter(Color.BLACK).drawArcShadow(new Canvas(bitmap), new Matrix(), rect, 10, 0, 90);

        // The rectangle grows by the radius 10 on every side, from 10..50 to 0..60.
        assertEquals(new RectF(0, 0, 60, 60), rect);
        // Android measures angles clockwise, so the 0 to 90 degree sweep covers the lower-right
        // quarter. The centre stays clear, (44,52) in that quarter's band is shaded, and (15,15)
        // in the upper left stays clear.
        assertEquals(0, Color.alpha(bitmap.getPixel(35, 35)));
        assertTrue(Color.alpha(bitmap.getPixel(44, 52)) > 0);
        assertEquals(0, Color.alpha(bitmap.getPixel(15, 15)));
    }
}
