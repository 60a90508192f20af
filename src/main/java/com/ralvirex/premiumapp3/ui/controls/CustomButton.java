/*
 * A button-styled variant of CustomTextView; the shorter constructors chain down so that
 * android.R.attr.buttonStyle is passed as the default style.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Custom Button that extends from CustomTextView,
 * using the platform button style by default
 */
public class CustomButton extends CustomTextView
{
    public CustomButton(Context context)
    {
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public CharSequence getAccessibilityClassName()
    {
        // Reports this class's own name to accessibility services.
        return CustomButton.class.getName();
    }
}
