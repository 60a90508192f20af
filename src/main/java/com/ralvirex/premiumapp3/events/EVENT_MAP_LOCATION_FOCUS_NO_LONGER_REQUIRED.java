package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Broadcast event
 *
 * Sent when the focus on a particular point on the map is no longer required.
 */
public class EVENT_MAP_LOCATION_FOCUS_NO_LONGER_REQUIRED {

    /**
     * Carries no data; creating it is enough to post the signal.
     */
    public EVENT_MAP_LOCATION_FOCUS_NO_LONGER_REQUIRED() {

        ApplicationInstance.mBus.post(this);

    }

}
