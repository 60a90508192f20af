/*
 * Reports to an OnScrollStateChangedListener when an AbsListView has come to rest. Reaching the
 * idle scroll state starts a poll on the view's message queue. Any other state clears the listen
 * flag, so a queued poll does nothing. A detected stop clears the flag before posting
 * onScrollStopped.
 */
package com.ralvirex.premiumapp3.ui.interfaces;

import android.util.Log;
import android.widget.AbsListView;

public class ListViewStateHandler implements AbsListView.OnScrollListener {

    private OnScrollStateChangedListener listener;
    private AbsListView view;
    private boolean listen;
    /**
     * Each startListening call resets this to the same value, and nothing else changes it.
     */
    private int currentPosition = -1000;
    private Runnable scrollStateListener = new Runnable() {
        public void run() {
            if (listen) {
                if (view != null) {
                    // Top edge of the first child, or -1 when the list has no children. A value
                    // that differs from currentPosition counts as stopped; an equal value re-polls
                    // after 100 ms.
                    int position = view.getChildAt(0) == null ? -1 : view.getChildAt(0).getTop();

                    if (position != currentPosition) {
                        doScrollStopped();
                    } else {
                        view.postDelayed(scrollStateListener, 100);
                    }
                }
            }
        }
    };

    public ListViewStateHandler(AbsListView view, OnScrollStateChangedListener listener) {
        this.view = view;
        this.listener = listener;
        // Replaces any scroll listener already set on the view.
        this.view.setOnScrollListener(this);
    }

    private void startListening() {
        if (!listen) {
            listen = true;
            currentPosition = -1000;
            this.view.post(scrollStateListener);
        }
    }

    private void stopListening() {
        listen = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            startListening();
        } else {
            stopListening();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void doScrollStopped() {
        Log.d("Stop", "Fired");
        if (listener != null) {
            // Clearing the flag first means the report fires once per idle period. With a null
            // listener nothing is posted.
            stopListening();
            view.post(new Runnable() {
                @Override
                public void run() {
                    listener.onScrollStopped(view);
                }
            });

        }
    }
}
