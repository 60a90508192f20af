/*
 * Data-free marker; the constructor neither stores anything nor posts to the bus.
 */
package com.ralvirex.premiumapp3.events;

public class EVENT_AUTOCOMPLETE_ERROR {
    public EVENT_AUTOCOMPLETE_ERROR() {
    }
}
