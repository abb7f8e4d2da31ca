/*
 * Both getSize and draw put the drawable's vertical centre on the middle of the font's
 * ascent-to-descent span, measured from the baseline. getSize also enlarges the line metrics when
 * the icon is taller than the text, so the icon fits within the line.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An inline icon centred on the middle of the text line rather than sitting on the baseline.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // A taller icon grows the line evenly above and below the text's centre.
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int centerY = (textFm.ascent + textFm.descent) / 2;
            // Example: ascent -20 and descent 6 give a centre of -7, so a 40 px icon sets ascent
            // to -27 and descent to 13.
            fm.ascent = Math.min(textFm.ascent, centerY - rect.height() / 2);
            fm.descent = Math.max(textFm.descent, centerY + rect.height() / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The advance is the drawable's right bound, which equals its width when the bounds start
        // at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline. Adding the font's centre offset and subtracting half the icon height
        // puts the icon's middle where getSize placed it.
        int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
