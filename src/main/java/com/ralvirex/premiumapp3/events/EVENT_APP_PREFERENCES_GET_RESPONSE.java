/*
 * Holds an AppPreferences response for getAppPreferences; unlike the READY and UPDATED events, its
 * constructor does not post to the bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.AppPreferences;

public class EVENT_APP_PREFERENCES_GET_RESPONSE {
    private AppPreferences mAppPreferences = null;

    public EVENT_APP_PREFERENCES_GET_RESPONSE(AppPreferences preferences) {
        mAppPreferences = preferences;
    }

    public AppPreferences getAppPreferences() {
        return mAppPreferences;
    }
}
