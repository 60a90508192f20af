/*
 * Data-free event that posts itself on the bus when constructed.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_BOOKING_LIST_UPDATED {
    public EVENT_BOOKING_LIST_UPDATED() {
        ApplicationInstance.mBus.post(this);
    }
}
