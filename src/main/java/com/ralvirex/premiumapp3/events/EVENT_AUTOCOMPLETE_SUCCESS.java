/*
 * Wraps an AutocompleteLookup result in a private field; the constructor only assigns it and does
 * not post to the bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.AutocompleteLookup;

public class EVENT_AUTOCOMPLETE_SUCCESS {
    private AutocompleteLookup mAutocompleteLookup;
    public EVENT_AUTOCOMPLETE_SUCCESS(AutocompleteLookup autocompleteLookup) {
        mAutocompleteLookup = autocompleteLookup;
    }
}
