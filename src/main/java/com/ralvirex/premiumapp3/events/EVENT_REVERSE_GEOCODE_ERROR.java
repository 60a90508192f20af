/*
 * Signals a failed reverse geocode lookup; it carries nothing and posts itself on the shared bus
 * when built.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_REVERSE_GEOCODE_ERROR {

    public EVENT_REVERSE_GEOCODE_ERROR() {

        ApplicationInstance.mBus.post(this);
    }
}
