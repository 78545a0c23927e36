/*
 * Turns the knot lists into three 256-entry tables once, in the constructor, so process only hands
 * them to the native curve routine, which changes the bitmap in place. The shared curve acts first
 * and each channel's own curve second.
 */
package ru.quavilio.comiccreator.model.subfilters;

import android.graphics.Bitmap;

import interfaces.SubFilter;
import ru.quavilio.comiccreator.nativelib.NativeImageProcessor;

/**
 * Tone curves of the preset filters: a smooth curve through knots (x, y pairs in 0..255, x rising)
 * for all channels, then one for each channel; null keeps a channel as it is.
 */
public class ToneCurveSubFilter implements SubFilter {

    private final String tag;
    private final int[] red, green, blue;

    /**
     * A null knot array, or one with fewer than four numbers, gives the identity table, so a
     * channel without knots still gets the shared curve.
     */
    public ToneCurveSubFilter(String tag, int[] rgbKnots, int[] redKnots, int[] greenKnots, int[] blueKnots) {
        this.tag = tag;
        int[] rgb = curve(rgbKnots);
        red = chain(rgb, curve(redKnots));
        green = chain(rgb, curve(greenKnots));
        blue = chain(rgb, curve(blueKnots));
    }

    /**
     * then is looked up at first's output, which curve keeps within 0..255.
     */
    private static int[] chain(int[] first, int[] then) {
        int[] curve = new int[256];
        for (int i = 0; i < 256; i++) {
            curve[i] = then[first[i]];
        }
        return curve;
    }

    // cubic Hermite pieces with Catmull-Rom slopes, clamped to 0..255
    private static int[] curve(int[] knots) {
        int[] curve = new int[256];
        int n = knots == null ? 0 : knots.length / 2;
        for (int i = 0, k = 0; i < 256; i++) {
            if (n < 2) {
                curve[i] = i;
                continue;
            }
            while (k < n - 2 && i > knots[2 * k + 2]) k++;
            double x0 = knots[2 * k], x1 = knots[2 * k + 2], h = x1 - x0;
            // The clamp holds inputs left of the first knot at its y, and right of the last knot
            // at that knot's y.
            double t = Math.max(0, Math.min(1, (i - x0) / h)), t2 = t * t, t3 = t2 * t;
            double y = (2 * t3 - 3 * t2 + 1) * knots[2 * k + 1] + (t3 - 2 * t2 + t) * h * slope(knots, k, n)
                    + (3 * t2 - 2 * t3) * knots[2 * k + 3] + (t3 - t2) * h * slope(knots, k + 1, n);
            curve[i] = (int) Math.max(0, Math.min(255, Math.round(y)));
        }
        return curve;
    }

    /**
     * Uses the neighbouring knots, one-sided at the ends: for knots 0,0 and 255,255 both slopes
     * are 1, and scaled by h = 255 they make the curve y = i.
     */
    private static double slope(int[] knots, int j, int n) {
        int a = Math.max(0, j - 1), b = Math.min(n - 1, j + 1);
        return (double) (knots[2 * b + 1] - knots[2 * a + 1]) / (knots[2 * b] - knots[2 * a]);
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        NativeImageProcessor.applyChannelCurves(bitmap, red, green, blue);
        return bitmap;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
