/*
 * Data-free marker; its constructor is empty and posts nothing to the bus.
 */
package com.ralvirex.premiumapp3.events;

public class EVENT_CHECK_BOOKING_STATUS_ERROR {
    public EVENT_CHECK_BOOKING_STATUS_ERROR() {

    }
}
