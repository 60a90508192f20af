/*
 * Signals progress on one downloaded preference. The constructor first sends
 * GET_APP_PREFERENCES_PROGRESS_UPDATE to ProcessingService and then posts itself on the bus. Both
 * count getters query the DownloadQueue singleton on every call instead of keeping a snapshot.
 * Their values can therefore change between calls on the same event.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.AppPreferences;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.utils.DownloadQueue;

public class EVENT_APP_PREFERENCES_DOWNLOAD_PROGRESS {
    AppPreferences.Preference mPreference = null;

    public EVENT_APP_PREFERENCES_DOWNLOAD_PROGRESS(AppPreferences.Preference preference) {
        this.mPreference = preference;
        ProcessingService.sendMessage(MessageTypes.InternalMessages.GET_APP_PREFERENCES_PROGRESS_UPDATE);
        ApplicationInstance.mBus.post(this);
    }

    public AppPreferences.Preference getDownload() {
        return mPreference;
    }

    public int getTotalDownloadItems() {
        return DownloadQueue.getInstance().getDownloadTotalCount();
    }

    public int getDownloadProgress() {
        return DownloadQueue.getInstance().getDownloadProgress();
    }
}
