/*
 * Data-free event that posts itself on the bus as soon as it is constructed.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_APP_PREFERENCES_UNABLE_TO_DOWNLOAD {
    int placeHolder = 0;

    public EVENT_APP_PREFERENCES_UNABLE_TO_DOWNLOAD() {
        ApplicationInstance.mBus.post(this);
    }
}
