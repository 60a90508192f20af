/*
 * Single callback that ListViewStateHandler calls with its list once scrolling stops.
 */
package com.ralvirex.premiumapp3.ui.interfaces;

import android.widget.AbsListView;

public interface OnScrollStateChangedListener {

    void onScrollStopped(AbsListView view);
}
