package com.ralvirex.premiumapp3.ui.controls;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in the given typeface (for example an icon font), keeping any bold or
 * italic style the text already has.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    /**
     * Must not be null; apply reads its style on every measure and draw.
     */
    private final Typeface mTypeface;

    public CustomTypefaceSpan(Typeface typeface) {
        mTypeface = typeface;
    }

    /**
     * Both the draw and the measure state must use the typeface. Otherwise the text is laid out
     * with one font's widths and drawn with another's.
     */
    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        Typeface old = paint.getTypeface();
        // A paint with no typeface counts as the default, with no style.
        int oldStyle = old == null ? 0 : old.getStyle();
        // Styles the new typeface lacks are faked, as TextView does for a plain typeface.
        int fake = oldStyle & ~mTypeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew slants the glyphs to the right, like italic text.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(mTypeface);
    }
}
