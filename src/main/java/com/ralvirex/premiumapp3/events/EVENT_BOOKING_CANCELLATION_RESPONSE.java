/*
 * Interprets a CancelBooking result. The constructor stores it without posting to the bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.AppEvent;
import com.ralvirex.premiumapp3.feed.AppEventType;
import com.ralvirex.premiumapp3.feed.CancelBooking;

public class EVENT_BOOKING_CANCELLATION_RESPONSE {
    CancelBooking mCancelledBooking;

    public EVENT_BOOKING_CANCELLATION_RESPONSE(CancelBooking cancelledBooking) {
        mCancelledBooking = cancelledBooking;
    }

    /**
     * True only when the payload reports success and no warning, so a successful response that
     * carries a warning counts as not cancelled.
     */
    public boolean isCancelled() {
        return (mCancelledBooking.payload.isSuccess() && !mCancelledBooking.payload.isWarning());
    }

    /**
     * Read from the payload, so this getter and getCancellationEvent need a non-null result and
     * payload.
     */
    public int getBookingId() {
        return mCancelledBooking.payload.getBookingId();
    }

    public AppEvent getCancellationEvent() {
        // Build a local booking-cancelled app event for this booking
        return new AppEvent(getBookingId(), AppEventType.BookingCancelled);
    }
}
