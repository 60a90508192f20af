package com.ralvirex.premiumapp3.events;

import android.location.Address;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.FlightDetails;

/**
 * Broadcast event
 *
 * Carries the users selected pickup address and, when created from flight details,
 * the flight details the address was taken from.
 */
public class EVENT_PICKUP_ADDRESS_UPDATED {

    private Address pickupAddress;
    private FlightDetails flightDetails;

    public Address getAddress(){ return pickupAddress; }

    public FlightDetails getFlightDetails(){ return flightDetails; }

    public EVENT_PICKUP_ADDRESS_UPDATED(Address newPickupAddress) {

        pickupAddress = newPickupAddress;
        ApplicationInstance.mBus.post(this);

    }

    /**
     * Takes the address from the flight details, which must not be null. The address version of
     * the constructor leaves the flight details null.
     */
    public EVENT_PICKUP_ADDRESS_UPDATED(FlightDetails flightDetails) {

        this.pickupAddress = flightDetails.getAddress();
        this.flightDetails = flightDetails;
        ApplicationInstance.mBus.post(this);

    }

}
