/*
 * Publishes an updated booking list: building the event stores the list and posts it on the shared
 * application bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.BookingContent;

import java.util.List;

public class EVENT_UI_BOOKING_LIST_UPDATED {

    private final List<BookingContent> mBookingList;

    public EVENT_UI_BOOKING_LIST_UPDATED(List<BookingContent> bookingList) {
        // Stored by reference, not copied.
        this.mBookingList = bookingList;

        ApplicationInstance.mBus.post(this);
    }

    public List<BookingContent> getBookingList(){
        return mBookingList;
    }

}
