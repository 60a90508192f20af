/*
 * Carries one in-progress booking's content. The constructor only stores it and does not post it
 * to the bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.BookingContent;

public class EVENT_GET_IN_PROGRESS_BOOKING {

    private BookingContent mBooking;

    public EVENT_GET_IN_PROGRESS_BOOKING(BookingContent pBooking){
        this.mBooking = pBooking;
    }

    public BookingContent getBooking() {
        return this.mBooking;
    }
}
