/*
 * Tells subscribers whether vehicle markers should be shown, posting itself on the shared bus as
 * soon as the flag is stored.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_SHOW_VEHICLE_MARKER {

    private final boolean showVehicles;

    public boolean isShowVehicles() {
        return showVehicles;
    }

    public EVENT_SHOW_VEHICLE_MARKER(boolean pShowVehicles) {

        showVehicles = pShowVehicles;
        ApplicationInstance.mBus.post(this);
    }
}
