/*
 * Replaces its span of text with a coloured box holding the same text. getSize gives the box
 * width, and draw paints the box, then the text inside it, and then restores the paint's colour.
 * setSingleLine chooses between centring the box in the line and drawing it on the line's
 * baseline.
 */
package com.drabetro.cloud.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in textColor on a bgColor tag; on a single line the tag is centred in the line.
 */
public class ColorTagSpan extends ReplacementSpan {
    private final int textColor;
    private final int bgColor;
    /**
     * Defaults to centring, so callers only need to switch it off for text that wraps over several
     * lines.
     */
    private boolean singleLine = true;

    public ColorTagSpan(int textColor, int bgColor) {
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Adds half the text size, a quarter on each side: text 40px wide at a 14px text size
        // gives 40 + 7 = 47.
        return (int) (paint.measureText(text, start, end) + paint.getTextSize() / 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text box between top and bottom (ascent is negative): with top 0, bottom 40,
        // ascent -30 and descent 8, baseline is (40 + 30 - 8) / 2 = 31, so the box spans 1 to 39.
        float baseline = singleLine ? (top + bottom - fm.ascent - fm.descent) / 2 : y;
        // The paint is shared with the surrounding text, so its colour is saved here and put back
        // at the end.
        int color = paint.getColor();
        paint.setColor(bgColor);
        canvas.drawRect(x, baseline + fm.ascent, x + getSize(paint, text, start, end, null), baseline + fm.descent, paint);
        paint.setColor(textColor);
        // Shifts the text by the quarter-size padding, so it sits in the middle of the width from
        // getSize.
        canvas.drawText(text, start, end, x + paint.getTextSize() / 4, baseline, paint);
        paint.setColor(color);
    }
}
