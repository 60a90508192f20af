/*
 * Data-free event that posts itself on the bus from its constructor.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_BEGIN_BOOKING_PROCESSS {
    int placeHolder = 0;

    public EVENT_BEGIN_BOOKING_PROCESSS() {
        ApplicationInstance.mBus.post(this);
    }
}
