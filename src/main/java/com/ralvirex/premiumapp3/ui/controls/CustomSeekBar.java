/*
 * A seek bar that keeps its own reference to the change listener, since SeekBar offers no getter
 * for it. setOnSeekBarChangeListener stores the listener before handing it to the platform, and
 * getSeekBarChangeListener returns it.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar
{
    private OnSeekBarChangeListener mOnSeekBarChangeListener;
    private View mViewGroup;
    public CustomSeekBar(Context context)
    {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l)
    {
        mOnSeekBarChangeListener = l;
        super.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    public  OnSeekBarChangeListener getSeekBarChangeListener()
    {
        // Returns the last listener passed in, or null if none has been set.
        return mOnSeekBarChangeListener;
    }
}
