/*
 * A TabLayout subclass that keeps the three standard view constructors and passes measuring
 * straight to TabLayout, so it lays out exactly like its parent.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class CustomTabLayout extends TabLayout {


    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Delegates unchanged; any custom sizing would go after the super call, which must run so the
     * measured dimensions get set.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
