/*
 * Exposes the booking list from a GetAppBookingListForUser result; the constructor only stores it
 * and does not post to the bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.GetAppBookingListForUser;

import java.util.List;

public class EVENT_BOOKING_LIST_FOR_USER_RESPONSE {
    private final GetAppBookingListForUser mGetAppBookingListForUser;

    public EVENT_BOOKING_LIST_FOR_USER_RESPONSE(GetAppBookingListForUser appBookingListForUser) {
        mGetAppBookingListForUser = appBookingListForUser;
    }

    /**
     * Returns the payload's content list directly, so changes made by a caller show up in the
     * stored result.
     */
    public List<BookingContent> getBookingList () {
        return mGetAppBookingListForUser.payload.content;
    }
}
