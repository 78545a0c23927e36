package ru.quavilio.comiccreator.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

/**
 * The text tool's overlay: the typed text, centred on (layoutX, layoutY), in a speech bubble or a
 * frame, with its colour, background, font and size. One finger moves it; two fingers scale and
 * rotate it. drawText stamps it into any canvas.
 */
public class TextStickerView extends View {
  public int layoutX, layoutY;
  public float scale = 1f, rotateAngle = 0f;

  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private String text = "";
  private boolean frame;
  private Drawable bubble;
  private EditText editText;
  private float lastX, lastY, lastSpan, lastAngle;

  public TextStickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, getResources().getDisplayMetrics()));
    backgroundPaint.setColor(Color.TRANSPARENT);
    framePaint.setStyle(Paint.Style.STROKE);
    framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
  }

  public void setText(String text) {
    this.text = text == null ? "" : text;
    invalidate();
  }

  public void setTextColor(int color) {
    textPaint.setColor(color);
    invalidate();
  }

  /** The text's background (the bubble's fill when there is a bubble), not the view's. */
  @Override
  public void setBackgroundColor(int color) {
    backgroundPaint.setColor(color);
    invalidate();
  }

  public void setFrame(boolean frame) {
    this.frame = frame;
    invalidate();
  }

  public void setTypeface(Typeface typeface) {
    textPaint.setTypeface(typeface);
    invalidate();
  }

  public void setFontSize(float sizePx) {
    textPaint.setTextSize(sizePx);
    invalidate();
  }

  /** A bubble drawable's resource id, or -1 for none. */
  public void setBubble(int bubbleRes) {
    bubble = bubbleRes == -1 ? null : ContextCompat.getDrawable(getContext(), bubbleRes).mutate();
    invalidate();
  }

  public void setEditText(EditText editText) {
    this.editText = editText;
  }

  /** Empties the text and the input it comes from. */
  public void clearTextContent() {
    if (editText != null) {
      editText.setText("");
    }
    setText("");
  }

  /** Back to the centre of the view, unscaled and unrotated. */
  public void resetView() {
    layoutX = getWidth() / 2;
    layoutY = getHeight() / 2;
    scale = 1f;
    rotateAngle = 0f;
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (oldw == 0 && oldh == 0) {
      resetView();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    drawText(canvas, layoutX, layoutY, scale, rotateAngle);
  }

  /** Draws the text with its bubble or frame centred on (x, y), scaled and rotated about it. */
  public void drawText(Canvas canvas, int x, int y, float scale, float rotate) {
    if (text.isEmpty()) {
      return;
    }
    String[] lines = text.split("\n");
    Paint.FontMetrics metrics = textPaint.getFontMetrics();
    float lineHeight = metrics.descent - metrics.ascent;
    float width = 0;
    for (String line : lines) {
      width = Math.max(width, textPaint.measureText(line));
    }
    float height = lineHeight * lines.length;
    float pad = textPaint.getTextSize() / 2;
    RectF box = new RectF(x - width / 2 - pad, y - height / 2 - pad, x + width / 2 + pad, y + height / 2 + pad);
    canvas.save();
    canvas.scale(scale, scale, x, y);
    canvas.rotate(rotate, x, y);
    int background = backgroundPaint.getColor();
    if (bubble != null) {
      // the bubble gets a margin for its outline and tail; a background colour tints its fill
      bubble.setBounds(Math.round(box.left - pad), Math.round(box.top - pad), Math.round(box.right + pad), Math.round(box.bottom + pad));
      bubble.setColorFilter(background == Color.TRANSPARENT ? null : new PorterDuffColorFilter(background, PorterDuff.Mode.MULTIPLY));
      bubble.draw(canvas);
    } else if (background != Color.TRANSPARENT) {
      canvas.drawRect(box, backgroundPaint);
    }
    if (frame) {
      framePaint.setColor(textPaint.getColor());
      canvas.drawRect(box, framePaint);
    }
    float baseline = y - height / 2 - metrics.ascent;
    for (String line : lines) {
      canvas.drawText(line, x, baseline, textPaint);
      baseline += lineHeight;
    }
    canvas.restore();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        lastX = event.getX();
        lastY = event.getY();
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        lastSpan = span(event);
        lastAngle = angle(event);
        break;
      case MotionEvent.ACTION_POINTER_UP:
        // the finger that stays goes on moving the text
        int stays = event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(stays);
        lastY = event.getY(stays);
        break;
      case MotionEvent.ACTION_MOVE:
        if (event.getPointerCount() > 1) {
          float span = span(event), angle = angle(event);
          if (lastSpan > 0) {
            scale *= span / lastSpan;
          }
          rotateAngle += angle - lastAngle;
          lastSpan = span;
          lastAngle = angle;
        } else {
          int dx = Math.round(event.getX() - lastX), dy = Math.round(event.getY() - lastY);
          layoutX += dx;
          layoutY += dy;
          lastX += dx;
          lastY += dy;
        }
        invalidate();
        break;
      default:
        break;
    }
    return true;
  }

  private static float span(MotionEvent event) {
    return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
  }

  private static float angle(MotionEvent event) {
    return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
  }
}
