/*
 * Carries an airline-list response; getAirlines pulls out the list and guards each level on the
 * way.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.FlightAirline;
import com.ralvirex.premiumapp3.feed.GetAirlines;

import java.util.List;

public class EVENT_FLIGHT_AIRLINES_RESPONSE {

    private GetAirlines content;

    public EVENT_FLIGHT_AIRLINES_RESPONSE(GetAirlines content) {
        this.content = content;
    }

    /**
     * Returns null, not an empty list, when the response or its payload is missing, so callers
     * must check for null.
     */
    public List<FlightAirline> getAirlines() {
        return content != null && content.payload != null ? content.payload.airlines : null;
    }
}
