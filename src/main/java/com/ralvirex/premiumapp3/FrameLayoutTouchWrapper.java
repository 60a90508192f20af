package com.ralvirex.premiumapp3;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvirex.premiumapp3.debug.Debug;

/**
 * Passes every touch event to a stored listener before normal dispatch. It also takes multi-finger
 * gestures away from its children unless zoom is enabled.
 */
public class FrameLayoutTouchWrapper extends FrameLayout {

    View.OnTouchListener mListener;
    private boolean mEnableZoom = false;

    public FrameLayoutTouchWrapper(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Masking strips the pointer index, so any additional finger coming down matches
        // ACTION_POINTER_DOWN, whichever pointer it is.
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                return false;

            case MotionEvent.ACTION_POINTER_DOWN:
                Debug.info();
                // Intercept multi-touch unless zoom is enabled
                return !mEnableZoom;

            default:
                return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        // Forward every event to the listener before normal dispatch
        if (mListener != null) {
            mListener.onTouch(this, ev);
        }
        // call super
        return super.dispatchTouchEvent(ev);
    }

    public void setEnableZoom(boolean b) {
        mEnableZoom = b;
    }

    public boolean isZoomEnabled() {
        return mEnableZoom;
    }

    /**
     * Overridden to keep the listener here instead of in View, so it is called from
     * dispatchTouchEvent and its return value never stops dispatch.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        mListener = l;
    }
}
