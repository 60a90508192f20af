/*
 * Signals that no ETA is available; it holds no data and posts itself when built.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_SHOW_ETA_UNAVAILABLE {

    public EVENT_SHOW_ETA_UNAVAILABLE() {

        ApplicationInstance.mBus.post(this);
    }
}
