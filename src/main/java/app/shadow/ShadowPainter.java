/*
 * Paints soft shadows on a Canvas as radial-gradient arcs and linear-gradient rectangles.
 * setShadowColor derives three alpha levels of one color. Each draw fills the static color and
 * stop buffers, shared by all instances, just before building its shader. Both draw methods modify
 * the RectF they are given.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {

	private int startColor;
	private int midColor;
	private int endColor;
	private final Paint clipPaint = new Paint();
	private final Paint arcPaint;
	private final Paint rectPaint;
	private final Path arcPath = new Path();
	private final Paint paint = new Paint();
	public ShadowPainter() {
		this(Color.BLACK);
	}

	/**
	 * A negative sweep shades inside the arc, darkest at its rim. Otherwise the rect grows by
	 * shadowSize, the wedge itself is clipped out, and the shade fades outward from the original
	 * edge.
	 */
	public void drawArcShadow(Canvas canvas, Matrix matrix, RectF rect, int shadowSize, float startAngle, float sweepAngle) {
		boolean inside = (sweepAngle < 0);
		int[] colors;
		final Path path = arcPath;
		if (inside) {
			colors = radialColors;
			colors[0] = 0;
			colors[1] = startColor;
			colors[2] = midColor;
			colors[3] = endColor;
		} else {
			path.rewind();
			path.moveTo(rect.centerX(), rect.centerY());
			path.arcTo(rect, startAngle, sweepAngle);
			path.close();
			rect.inset(-shadowSize, -shadowSize);
			colors = radialColors;
			colors[0] = 0;
			colors[1] = endColor;
			colors[2] = midColor;
			colors[3] = startColor;
		}

		// RadialGradient rejects a non-positive radius, so an empty rect draws nothing.
		final float radius = rect.width() / 2.0f;
		if (radius <= 0.0f) {
			return;
		}
		// With radius 50 and shadowSize 10, the stops are 0, 0.8, 0.9 and 1, so color changes only
		// in the outer ring.
		float cardinalShadowMultiplier = 1.0f - shadowSize / radius;
		float offset = (1.0f - cardinalShadowMultiplier) / 2.0f;

		radialStops[1] = cardinalShadowMultiplier;
		radialStops[2] = cardinalShadowMultiplier + offset;
		Shader shader = new RadialGradient(rect.centerX(), rect.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
		arcPaint.setShader(shader);
		canvas.save();
		canvas.concat(matrix);
		final float scaleY = rect.height() / rect.width();
		canvas.scale(1.0f, scaleY);
		if (!inside) {
			canvas.clipPath(path, Region.Op.DIFFERENCE);
			canvas.drawPath(path, clipPaint);
		}
		canvas.drawArc(rect, startAngle, sweepAngle, true, arcPaint);
		canvas.restore();
	}

	public void drawRectShadow(Canvas canvas, Matrix matrix, RectF rect, int shadowSize) {
		int[] colors;
		// Extends the rect upward: top 100 and bottom 200 with shadowSize 10 become 90 and 200,
		// shading from clear at the top to darkest at the bottom.
		rect.bottom += shadowSize;
		rect.offset(0, -shadowSize);
		colors = linearColors;
		colors[0] = startColor;
		colors[1] = midColor;
		colors[2] = endColor;
		final Shader shader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, colors, linearStops, Shader.TileMode.CLAMP);
		rectPaint.setShader(shader);
		canvas.save();
		canvas.concat(matrix);
		canvas.drawRect(rect, rectPaint);
		canvas.restore();
	}

	public void setShadowColor(int color) {
		// Alphas 68, 20 and 0 give the dark, middle and clear gradient ends; paint gets the
		// darkest.
		endColor = ColorUtils.setAlphaComponent(color, 68);
		midColor = ColorUtils.setAlphaComponent(color, 20);
		startColor = ColorUtils.setAlphaComponent(color, 0);
		paint.setColor(endColor);
	}

	/**
	 * Buffers for the gradient colors and stops, shared between draws.
	 */

	private static final int[] radialColors = new int[4];

	private static final float[] radialStops = new float[] { 0, 0, 0.5f, 1 };

	private static final int[] linearColors = new int[3];

	private static final float[] linearStops = new float[] { 0, 0.5f, 1 };

	public ShadowPainter(int color) {
		setShadowColor(color);
		clipPaint.setColor(Color.TRANSPARENT);
		// rectPaint copies arcPaint's dither flag and fill style.
		arcPaint = new Paint(Paint.DITHER_FLAG);
		arcPaint.setStyle(Paint.Style.FILL);
		rectPaint = new Paint(arcPaint);
	}

	public Paint getPaint() {
		return paint;
	}
}
