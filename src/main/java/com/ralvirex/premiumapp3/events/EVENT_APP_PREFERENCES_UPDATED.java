/*
 * Carries updated AppPreferences and posts itself from the constructor after storing them, so
 * getAppPreferences returns them to subscribers.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.AppPreferences;

public class EVENT_APP_PREFERENCES_UPDATED {
    AppPreferences mAppPreferences = null;

    public EVENT_APP_PREFERENCES_UPDATED(AppPreferences preferences) {
        this.mAppPreferences = preferences;
        ApplicationInstance.mBus.post(this);
    }

    public AppPreferences getAppPreferences() {
        return mAppPreferences;
    }
}
