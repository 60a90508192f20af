package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

import java.util.Calendar;

/**
 * Broadcast event
 *
 * This Class holds static state that can return information as to the users selected pickup
 * date. When initialised it saves this in memory and uses a static variable to allow easy
 * access to it. It can be nullified (clearPickupDate) by any other class in the application
 * to provide a way to reset the date when referring to it.
 */
public class EVENT_PICKUP_DATE {

    /**
     * Static, so the latest event's date is visible everywhere until clearPickupDate sets it to
     * null.
     */
    private static Calendar pickupDate;

    public static Calendar getPickupDate(){

        return pickupDate;

    }

    public static void clearPickupDate(){

        pickupDate = null;

    }

    /**
     * The Calendar reference is kept as it is, not copied, so later changes to it alter the stored
     * date.
     */
    public EVENT_PICKUP_DATE(Calendar newPickupDate) {

        pickupDate = newPickupDate;
        ApplicationInstance.mBus.post(this);

    }

}
