/*
 * Signals that the tracking map moved; building the object posts it on the shared bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_TRACKING_MAP_MOVE {

    public EVENT_TRACKING_MAP_MOVE() {

        ApplicationInstance.mBus.post(this);
    }
}
