/*
 * A ReplacementSpan that reserves the measured text width plus padding on both sides and paints a
 * rounded rectangle behind the text. getSize and draw use the same width, text width plus twice
 * the padding, so the drawn box matches the space laid out for it.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/** Draws its text in textColor on a rounded rectangle of backgroundColor (e.g. the "置顶" label). */
public class RoundBackgroundColorSpan extends ReplacementSpan {
  private final int backgroundColor;
  private final int textColor;
  private final float padding;

  public RoundBackgroundColorSpan(Context context, int backgroundColor, int textColor) {
    this.backgroundColor = backgroundColor;
    this.textColor = textColor;
    // 4 dp in pixels; at density 2 this is 8 px, so a 30 px word takes 46 px.
    this.padding = 4 * context.getResources().getDisplayMetrics().density;
  }

  public int getTextColor() {
    return textColor;
  }

  @Override
  public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    return (int) (paint.measureText(text, start, end) + 2 * padding);
  }

  @Override
  public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                   int bottom, @NonNull Paint paint) {
    // The paint is shared with the rest of the line, so its colour is saved here and restored
    // after drawing.
    int color = paint.getColor();
    paint.setColor(backgroundColor);
    // The box spans the full line height from top to bottom, and its corner radius equals the
    // padding.
    RectF rect = new RectF(x, top, x + paint.measureText(text, start, end) + 2 * padding, bottom);
    canvas.drawRoundRect(rect, padding, padding, paint);
    paint.setColor(textColor);
    canvas.drawText(text, start, end, x + padding, y, paint);
    paint.setColor(color);
  }
}
