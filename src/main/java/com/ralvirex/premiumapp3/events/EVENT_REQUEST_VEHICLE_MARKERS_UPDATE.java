/*
 * Requests a refresh of vehicle markers; it holds no data and posts itself on the shared bus when
 * built.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_REQUEST_VEHICLE_MARKERS_UPDATE {

    public EVENT_REQUEST_VEHICLE_MARKERS_UPDATE() {
        ApplicationInstance.mBus.post(this);
    }
}
