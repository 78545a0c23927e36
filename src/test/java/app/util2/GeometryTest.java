/*
 * Checks geometry helpers that change points and rectangles in place, plus a 3x3 matrix inverse
 * and a null-or-empty list check, using hand-worked values.
 */
package app.util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {

    @Test
    public void rotatesPointsAndRectsAboutAnAnchor() {
        Point p = new Point(20, 10);
        // Rotating (20,10) 90 degrees about (10,10): the offset (10,0) becomes (0,10), giving
        // (10,20). On a y-down screen this is clockwise.
        GeometryUtils.rotatePoint(p, 10, 10, 90);
        assertEquals(new Point(10, 20), p);

        RectF r = new RectF(10, 0, 30, 10);
        // Rotating 180 degrees about the origin sends corners (10,0) and (30,10) to (-10,0) and
        // (-30,-10). That gives left -30, top -10 and width 20.
        GeometryUtils.rotateRectF(r, 0, 0, 180);
        assertEquals(-30f, r.left, 1e-4f);
        assertEquals(-10f, r.top, 1e-4f);
        assertEquals(20f, r.width(), 1e-4f);
    }

    @Test
    public void growsRectsAroundTheirCentreOrByTheImage() {
        RectF r = new RectF(0, 0, 100, 50);
        // Scaling by 1.5 about the centre (50,25) gives width 150 and height 75, so the edges move
        // to -25, -12.5, 125 and 62.5.
        GeometryUtils.inflateRectF(r, 1.5f);
        assertEquals(new RectF(-25, -12.5f, 125, 62.5f), r);

        Rect expanded = new Rect(0, 0, 10, 10);
        GeometryUtils.expandRect(expanded, new Rect(0, 0, 40, 30), 5, 12);
        assertEquals(new Rect(0, 0, 40, 45), expanded);
    }

    @Test
    public void invertsAScaleAndTranslateMatrix() {
        // The values are row-major: scale 2 and 4, translate 10 and -8. The inverse scales by 0.5
        // and 0.25 and translates by -10/2=-5 and 8/4=2. All of these are exact in binary, so a
        // zero tolerance works.
        Matrix3x3 m = new Matrix3x3(new float[] {2, 0, 10, 0, 4, -8, 0, 0, 1});
        assertArrayEquals(new float[] {0.5f, 0, -5, 0, 0.25f, 2, 0, 0, 1}, m.invert().getValues(), 0f);

        assertTrue(ListUtils.isNullOrEmpty(null));
        assertTrue(ListUtils.isNullOrEmpty(List.of()));
        assertFalse(ListUtils.isNullOrEmpty(List.of(1)));
    }
}
