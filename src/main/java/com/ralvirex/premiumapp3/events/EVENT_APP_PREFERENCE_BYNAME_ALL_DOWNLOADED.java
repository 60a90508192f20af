/*
 * Data-free event whose only action is posting itself on the bus when constructed.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_APP_PREFERENCE_BYNAME_ALL_DOWNLOADED {
    public EVENT_APP_PREFERENCE_BYNAME_ALL_DOWNLOADED() {
        ApplicationInstance.mBus.post(this);
    }
}
