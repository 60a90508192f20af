package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Notification that app events are received
 */
public class EVENT_APP_EVENTS_FOR_USER_RESPONSE {
    /**
     * Constructing this event is enough to post it; it carries no data.
     */
    public EVENT_APP_EVENTS_FOR_USER_RESPONSE() {
        ApplicationInstance.mBus.post(this);
    }
}
