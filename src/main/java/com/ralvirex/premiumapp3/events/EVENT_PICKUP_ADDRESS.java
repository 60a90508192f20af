package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Broadcast event
 *
 * This Class holds static state that can return information as to the users selected pickup
 * address. When initialised it saves this in memory and uses a static variable to allow easy
 * access to it. It can be nullified (clearPickupAddress) by any other class in the application
 * to provide a way to reset the address when referring to it.
 */
public class EVENT_PICKUP_ADDRESS {

    /**
     * Shared across all instances, so each new event overwrites the address for every reader until
     * it is cleared.
     */
    private static String mPickupAddress;

    public static String getPickupAddress(){

        return mPickupAddress;

    }

    public static void clearPickupAddress(){

        mPickupAddress = null;

    }

    /**
     * The static field is set before posting so subscribers reading getPickupAddress see the new
     * value.
     */
    public EVENT_PICKUP_ADDRESS(String newPickupAddress) {
        mPickupAddress = newPickupAddress;
        ApplicationInstance.mBus.post(this);
    }
}
