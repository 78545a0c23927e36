/*
 * In-place geometry on the Rect, Point and RectF passed in. It enlarges a rect to fit an image
 * plus an extra strip, rotates a point or a RectF's center about an anchor, and scales a RectF
 * about its center.
 */
package app.util2;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class GeometryUtils {

    /**
     * 논리: 사각형의 크기를 키운다.
     */
    public static void expandRect(Rect expanded, Rect imageBounds, int ruler, int dragCircleRadiusPx) {
        if (expanded == null || imageBounds == null) return;
        int left = expanded.left;
        int top = expanded.top;
        int right = expanded.right;
        int bottom = expanded.bottom;
        // Width never shrinks: (0,0,100,50) with a 120x80 image, ruler 10 and radius 30 becomes
        // (0,0,120,140), since the bottom is 50 + 10 + max(80, 30).
        if (expanded.width() <= imageBounds.width()) {
            right = left + imageBounds.width();
        }
        bottom = bottom + ruler + Math.max(imageBounds.height(), dragCircleRadiusPx);
        expanded.set(left, top, right, bottom);
    }


    /**
     * 논리: 점을 회전시킨다.
     */
    public static void rotatePoint(Point point, float anchorX, float anchorY, float degree) {
        float sin = (float) Math.sin(Math.toRadians(degree));
        float cos = (float) Math.cos(Math.toRadians(degree));

        int x = point.x;
        int y = point.y;
        // Rotates about the anchor, and the results are cast to int, truncating toward zero. For
        // example, (10,0) turned 90 degrees about (0,0) lands on (0,10).
        point.set((int) ((x - anchorX) * cos + anchorX - (y - anchorY) * sin),
                (int) (anchorY + (y - anchorY) * cos + (x - anchorX) * sin));
    }

    /**
     * 논리: 사각형을 돌린다.
     */
    public static void rotateRectF(RectF rect, float anchorX, float anchorY, float degree) {
        float x = rect.centerX();
        float y = rect.centerY();

        float sin = (float) Math.sin(Math.toRadians(degree));
        float cos = (float) Math.cos(Math.toRadians(degree));

        float rX = x - anchorX;
        float rY = y - anchorY;

        float rotatedX = anchorX + rX * cos - rY * sin;
        float rotatedY = anchorY + rY * cos + rX * sin;

        // Only the center moves; width, height and axis alignment are kept.
        rect.offset(rotatedX - x, rotatedY - y);
    }

    public static void inflateRectF(RectF rectF, float inflate) {
        float prevWidth = rectF.width();
        float prevHeight = rectF.height();
        float newWidth = inflate * prevWidth;
        float newHeight = inflate * prevHeight;
        // inflate is a factor: 1.5 on a 100x40 rect moves each side out by 25 and 10, and a factor
        // below 1 shrinks the rect.
        float xDeflate = (newWidth - prevWidth) / 2;
        float yDeflate = (newHeight - prevHeight) / 2;
        rectF.left -= xDeflate;
        rectF.top -= yDeflate;
        rectF.right += xDeflate;
        rectF.bottom += yDeflate;
    }
}
