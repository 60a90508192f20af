package com.ralvirex.premiumapp3.events;

/**
 * Broadcast event
 *
 * Empty event, default constructor used to indicate that the current
 * fragment (screen) should be removed and the next loaded.
 */
public class EVENT_NEXT_FRAGMENT {
    /**
     * Field is unused by this class; the event carries no data.
     */
    int placeHolder;

    /**
     * Not posted by its constructor; the sender posts it.
     */
    public EVENT_NEXT_FRAGMENT(){

    }

}
