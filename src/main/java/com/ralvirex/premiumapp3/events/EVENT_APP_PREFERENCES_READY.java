/*
 * Publishes AppPreferences on the bus from its constructor, storing them first so subscribers can
 * read them through getAppPreferences.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.AppPreferences;

public class EVENT_APP_PREFERENCES_READY {
    private AppPreferences mAppPreferences = null;

    public EVENT_APP_PREFERENCES_READY(AppPreferences preferences) {
        mAppPreferences = preferences;
        ApplicationInstance.mBus.post(this);
    }

    public AppPreferences getAppPreferences() {
        return mAppPreferences;
    }
}
