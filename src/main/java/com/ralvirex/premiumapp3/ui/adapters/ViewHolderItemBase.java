package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Base of the array adapters' row holders: binds the row's views into the subclass fields and
 * sets itself as the row view's tag, where the adapters look it up, together with the row
 * position and the adapter's unique tag.
 */
public class ViewHolderItemBase {

    /**
     * -1 until setParameterCellPosition is called.
     */
    private int mCellPosition = -1;
    private String mUniqueTag;

    public ViewHolderItemBase(View view) {
        ButterKnife.bind(this, view);
        // This replaces any tag the view already had. Adapters find the holder of a reused row
        // through this tag.
        view.setTag(this);
    }

    public void setParameterCellPosition(View view, int position) {
        mCellPosition = position;
    }

    public int getParameterCellPosition(View view) {
        return mCellPosition;
    }

    public void setUniqueTag(View view, String uniqueTag) {
        mUniqueTag = uniqueTag;
    }

    public String getUniqueTag(View view) {
        return mUniqueTag;
    }
}
