/*
 * Event carrying one flight's details, posted to the application bus by its own constructor.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.FlightDetails;

public class EVENT_FLIGHT_PICKUP_AVAILABLE {

    private FlightDetails mFlightDetails;

    /**
     * The details are assigned before posting, so subscribers read them and not null.
     */
    public EVENT_FLIGHT_PICKUP_AVAILABLE(FlightDetails pFlightDetails){
        mFlightDetails = pFlightDetails;
        ApplicationInstance.mBus.post(this);
    }

    public FlightDetails getFlightDetails() {
        return mFlightDetails;
    }
}
