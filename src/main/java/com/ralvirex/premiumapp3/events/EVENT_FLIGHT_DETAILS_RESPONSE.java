/*
 * Carries a flight lookup response by airport and airline and exposes its flight details list.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.FlightDetails;
import com.ralvirex.premiumapp3.feed.GetFlightsByAirportAndAirline;

import java.util.List;

public class EVENT_FLIGHT_DETAILS_RESPONSE {

    private GetFlightsByAirportAndAirline result;

    public EVENT_FLIGHT_DETAILS_RESPONSE(GetFlightsByAirportAndAirline result) {
        this.result = result;
    }

    /**
     * Checks the response, the payload and the list in turn. Null at any level yields null, never
     * an empty list.
     */
    public List<FlightDetails> getFlightDetails() {
        return  (result != null && result.payload != null && result.payload.flightDetails != null)
                ? result.payload.flightDetails
                : null;
    }
}
