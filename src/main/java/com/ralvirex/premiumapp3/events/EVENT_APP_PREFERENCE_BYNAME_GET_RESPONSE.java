/*
 * Holds an AppPreferenceByName response returned by getDownload; the constructor stores it without
 * posting, leaving delivery to the creator.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.AppPreferenceByName;

public class EVENT_APP_PREFERENCE_BYNAME_GET_RESPONSE {
    private AppPreferenceByName mAppPreferenceByName;

    public AppPreferenceByName getDownload () {
        return mAppPreferenceByName;
    }

    public EVENT_APP_PREFERENCE_BYNAME_GET_RESPONSE(AppPreferenceByName appPreferenceByName) {
        mAppPreferenceByName = appPreferenceByName;
    }
}
