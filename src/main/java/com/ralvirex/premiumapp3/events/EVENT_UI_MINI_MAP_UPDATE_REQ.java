package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.google.android.gms.maps.model.LatLng;

public class EVENT_UI_MINI_MAP_UPDATE_REQ {
    private final BookingContent mLastBookingContent;

    /**
     * Posts itself on the bus from the constructor, so the booking must be fully set before this
     * call.
     */
    public EVENT_UI_MINI_MAP_UPDATE_REQ(BookingContent lastBookingContent){
        mLastBookingContent = lastBookingContent;

        ApplicationInstance.mBus.post(this);
    }

    /**
     * Retrieves lat lng from booking content (uses the from address)
     * @return lat lng of booking from address
     */
    public LatLng getMiniMapLatLng(){
        // Fails if the booking is null or it has no from address.
        return mLastBookingContent.getFromAddress().getLatLong();
    }

    public BookingContent getBookingContent(){
        return mLastBookingContent;
    }
}
