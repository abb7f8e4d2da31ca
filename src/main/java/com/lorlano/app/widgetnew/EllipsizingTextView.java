/*
 * Keeps the caller's full text. On the next draw after the text, width or maximum lines change, it
 * lays that text out with StaticLayout to build a shortened copy ending in the ellipsis. The
 * shortened copy is set as the visible text under a flag, so onTextChanged does not take it as new
 * full text.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that cuts text longer than its maximum lines and ends the last line with "…",
 * keeping the spans (links, icons) of the part it shows.
 */
public class EllipsizingTextView extends TextView {

    private static final String ELLIPSIS = "\u2026";

    // No initial values: TextView's constructor already sets the text from XML.
    private CharSequence fullText;
    /**
     * This is set by anything that can change where the text breaks, and checked in onDraw, where
     * the width is known.
     */
    private boolean stale;
    /**
     * This is true only while resetText sets the shortened text, so that change is not stored as
     * fullText.
     */
    private boolean programmaticChange;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        stale = true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!programmaticChange) {
            fullText = text;
            stale = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stale = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stale) {
            stale = false;
            resetText();
        }
        super.onDraw(canvas);
    }

    private void resetText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int maxLines = getMaxLines();
        // Before the first layout, with no text yet, or with no positive line limit, the text is
        // left as it is.
        if (width <= 0 || fullText == null || maxLines <= 0) {
            return;
        }
        CharSequence shown = fullText;
        Layout full = createLayout(fullText, width);
        if (full.getLineCount() > maxLines) {
            // E.g. with maxLines 2 and a four-line text, the cut starts at the end offset of the
            // second line.
            int end = full.getLineEnd(maxLines - 1);
            SpannableStringBuilder cut = new SpannableStringBuilder(fullText.subSequence(0, end));
            // Drop characters from the end until the text with the ellipsis fits the lines.
            while (cut.length() > 0 && createLayout(new SpannableStringBuilder(cut).append(ELLIPSIS),
                    width).getLineCount() > maxLines) {
                cut.delete(cut.length() - 1, cut.length());
            }
            shown = cut.append(ELLIPSIS);
        }
        // When the full text fits, this restores it after an earlier cut. Skipping equal text
        // avoids a setText and relayout on every draw.
        if (!TextUtils.equals(shown, getText())) {
            programmaticChange = true;
            try {
                setText(shown);
            } finally {
                programmaticChange = false;
            }
        }
    }

    private Layout createLayout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }
}
