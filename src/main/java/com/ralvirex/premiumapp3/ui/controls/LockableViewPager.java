/*
 * A ViewPager whose paging by touch can be switched off. While the lock flag is set, touch
 * handling, touch interception and the horizontal scroll check all return false, so swipes neither
 * turn pages nor get claimed. When the flag is clear, each call defers to ViewPager.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralvirex.premiumapp3.R;

public class LockableViewPager extends ViewPager {

    private boolean mSwipeLocked;

    /**
     * Built from code, the flag keeps Java's default of false, so the pager starts unlocked.
     */
    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LockableViewPager);

        try {
            // Styleable index 0 is read as the lock flag; a layout that omits it gets a locked
            // pager.
            mSwipeLocked = a.getBoolean(0, true);
        } finally {
            // release the TypedArray so that it can be reused.
            a.recycle();
        }
    }

    public boolean getSwipeLocked() {
        return mSwipeLocked;
    }

    public void setSwipeLocked(boolean swipeLocked) {
        mSwipeLocked = swipeLocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !mSwipeLocked && super.onTouchEvent(event);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !mSwipeLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !mSwipeLocked && super.canScrollHorizontally(direction);
    }

}
