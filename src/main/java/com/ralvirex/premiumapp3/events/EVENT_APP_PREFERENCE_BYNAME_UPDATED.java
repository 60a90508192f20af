/*
 * Posts an updated AppPreferenceByName on the bus from its constructor, storing it first so
 * getAppPreferenceByName returns it to subscribers.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.AppPreferenceByName;

public class EVENT_APP_PREFERENCE_BYNAME_UPDATED {
    AppPreferenceByName mAppPreferenceByName = null;

    public EVENT_APP_PREFERENCE_BYNAME_UPDATED(AppPreferenceByName preference) {
        this.mAppPreferenceByName = preference;
        ApplicationInstance.mBus.post(this);
    }

    public AppPreferenceByName getAppPreferenceByName() {
        return mAppPreferenceByName;
    }
}
