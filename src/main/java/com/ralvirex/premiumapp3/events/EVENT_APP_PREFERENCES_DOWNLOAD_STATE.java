/*
 * Posts a Prefs.PREFERENCE_DOWNLOAD_STATE value on the bus from its constructor; the state is
 * final, so every subscriber reads the value it was created with.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;

public class EVENT_APP_PREFERENCES_DOWNLOAD_STATE {
    private final Prefs.PREFERENCE_DOWNLOAD_STATE mState;

    public EVENT_APP_PREFERENCES_DOWNLOAD_STATE(Prefs.PREFERENCE_DOWNLOAD_STATE state) {
        this.mState = state;
        ApplicationInstance.mBus.post(this);
    }

    public Prefs.PREFERENCE_DOWNLOAD_STATE getPreferencesDownloadState() {
        return mState;
    }
}
