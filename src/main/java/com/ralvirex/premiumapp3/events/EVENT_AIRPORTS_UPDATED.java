/*
 * Posts a string-to-string map of pickup airports on the shared bus from its constructor. The
 * setter can replace the map after posting, so a subscriber reading later may see the replacement.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

import java.util.Map;

public class EVENT_AIRPORTS_UPDATED {
    private Map<String,String> mPickupAirports;

    public EVENT_AIRPORTS_UPDATED(Map<String,String> pickupAirports) {
        this.mPickupAirports = pickupAirports;
        ApplicationInstance.mBus.post(this);
    }

    public Map<String,String> getPickupAirports() {
        return mPickupAirports;
    }

    public void setPickupAirports(Map<String,String> pickupAirports) {
        mPickupAirports = pickupAirports;
    }
}
