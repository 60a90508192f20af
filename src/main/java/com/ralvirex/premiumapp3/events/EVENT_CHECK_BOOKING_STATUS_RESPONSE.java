/*
 * Holds a CheckBookingStatus result without posting it; getBooking decides which content to
 * expose.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.CheckBookingStatus;

public class EVENT_CHECK_BOOKING_STATUS_RESPONSE {
    private CheckBookingStatus mCheckBookingStatus;

    public EVENT_CHECK_BOOKING_STATUS_RESPONSE(CheckBookingStatus checkBookingStatus) {
        mCheckBookingStatus = checkBookingStatus;
    }

    /**
     * Yields null for a null result or for one whose isSuccess is false, and returns the payload's
     * content only on success.
     */
    public BookingContent getBooking() {

        if (mCheckBookingStatus != null) {
                return mCheckBookingStatus.isSuccess() ? mCheckBookingStatus.payload.content : null;
        }
        return null;
    }
}
