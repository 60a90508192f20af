/*
 * Posts a vehicle icon index on the bus from its constructor; the index is final and is stored
 * before posting, so subscribers read it with getVehicleIconIndex.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP {

    private final int mVehicleIconIndex;

    public EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP (int iconIndex) {
        mVehicleIconIndex = iconIndex;
        ApplicationInstance.mBus.post(this);
    }

    public int getVehicleIconIndex() {
        return mVehicleIconIndex;
    }
}
