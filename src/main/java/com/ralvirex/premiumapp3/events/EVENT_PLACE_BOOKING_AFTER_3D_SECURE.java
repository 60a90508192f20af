package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.BookingContent;

/**
 * Broadcast event
 *
 * This class is an event bus object carrying the booking content to be placed after 3D Secure.
 *
 * It allows the booking content to be passed into the fragment and/or activity that is
 * registered to it.
 */
public class EVENT_PLACE_BOOKING_AFTER_3D_SECURE {

    private BookingContent mBooking;

    /**
     * Posted on construction so the registered fragment or activity can place the booking.
     */
    public EVENT_PLACE_BOOKING_AFTER_3D_SECURE(BookingContent booking){

        mBooking = booking;
        ApplicationInstance.mBus.post(this);

    }

    public BookingContent getBooking(){ return mBooking; }

}
