/*
 * Reports that preference downloading finished: it snapshots the queue's total count at
 * construction and then posts itself.
 */
package com.ralvirex.premiumapp3.events;

import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.utils.DownloadQueue;

public class EVENT_APP_PREFERENCES_DOWNLOADED {
    private int mDownloadTotalItems = 0;
    private boolean mEventValid = false;

    /**
     * The bundle is only checked for null to set the validity flag; its contents are never read.
     */
    public EVENT_APP_PREFERENCES_DOWNLOADED(Bundle bundle) {
        if (bundle == null)
            mEventValid = false;
        else
            mEventValid = true;
        mDownloadTotalItems = DownloadQueue.getInstance().getDownloadTotalCount();
        ApplicationInstance.mBus.post(this);
    }

    public int getTotalDownloadItems() {
        return mDownloadTotalItems;
    }

    /**
     * Subtracts the queue's live count from the stored total; a total of 10 and a current count of
     * 3 gives 7.
     */
    public int getDownloadProgress() {
        return mDownloadTotalItems - DownloadQueue.getInstance().getDownloadCount();
    }

    public boolean isEventValid(){
        return mEventValid;
    }
}
