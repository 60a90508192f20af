package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Padding in pixels that the map views keep clear for the screen's own panels. Building this
 * event posts it on the shared bus.
 */
public class EVENT_UI_UPDATE_MAP_PADDING {

    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public EVENT_UI_UPDATE_MAP_PADDING(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        // Posts last, once all four fields are set, so subscribers never see a part-built event;
        // build one only to send it.
        ApplicationInstance.mBus.post(this);
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public int getRight() {
        return mRight;
    }

    public int getBottom() {
        return mBottom;
    }

    /**
     * True when the other event gives the same four paddings.
     */
    public boolean isSame(EVENT_UI_UPDATE_MAP_PADDING other) {
        // A null other always counts as different.
        return other != null
                && mLeft == other.mLeft
                && mTop == other.mTop
                && mRight == other.mRight
                && mBottom == other.mBottom;
    }
}
