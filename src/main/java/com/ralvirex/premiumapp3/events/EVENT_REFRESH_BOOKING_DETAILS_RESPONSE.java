/*
 * Carries a booking-details refresh result and exposes its booking content only when the refresh
 * reports success; it does not post itself on the bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.RefreshBookingDetails;

public class EVENT_REFRESH_BOOKING_DETAILS_RESPONSE
{
	// booking
    private RefreshBookingDetails mRefreshBookingDetails ;

    public BookingContent getBooking() {
        // A null result and a failed one both give null, so callers cannot tell them apart;
        // payload is read only after isSuccess passes.
        if (mRefreshBookingDetails != null && mRefreshBookingDetails.isSuccess()) {
            return mRefreshBookingDetails.payload.content;
        }
        else
        {
            return null;
        }
    }

    public EVENT_REFRESH_BOOKING_DETAILS_RESPONSE(RefreshBookingDetails pRefreshBookingDetails) {
        mRefreshBookingDetails = pRefreshBookingDetails;
    }
}
