/*
 * Marker event with no data; its constructor does not post to the bus.
 */
package com.ralvirex.premiumapp3.events;

public class EVENT_ADDRESS_PLACE_REFRESH_REQUEST {
    int placeHolder = 0;

    public EVENT_ADDRESS_PLACE_REFRESH_REQUEST() {
    }
}
