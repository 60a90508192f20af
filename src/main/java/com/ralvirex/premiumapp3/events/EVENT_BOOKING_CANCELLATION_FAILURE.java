/*
 * Publishes the id of a booking whose cancellation failed, posting from the constructor after the
 * id is stored.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_BOOKING_CANCELLATION_FAILURE {
    private int mBookingId;

    public EVENT_BOOKING_CANCELLATION_FAILURE(int bookingId) {
        this.mBookingId = bookingId;
        ApplicationInstance.mBus.post(this);
    }

    public int getBookingId() {
        return mBookingId;
    }
}
