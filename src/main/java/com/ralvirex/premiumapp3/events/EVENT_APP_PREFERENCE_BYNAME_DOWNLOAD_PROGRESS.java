/*
 * Reports by-name preference download progress, sending an internal progress message to
 * ProcessingService before posting itself on the bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.utils.DownloadQueue;

public class EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS {
    /**
     * Field initializers run before the constructor body, so this total is snapshotted before the
     * message is sent or the event posted; getDownloadProgress subtracts the live queue count from
     * it.
     */
    private int mDownloadTotalItems = DownloadQueue.getInstance().getDownloadTotalCount();

    public EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS() {

        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_APP_PREFERENCES_PROGRESS_UPDATE);

        ApplicationInstance.mBus.post(this);
    }

    public int getTotalDownloadItems() {
        return mDownloadTotalItems;
    }

    public int getDownloadProgress() {
        return mDownloadTotalItems - DownloadQueue.getInstance().getDownloadCount();
    }
}
