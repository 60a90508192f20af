/*
 * Carries a received marketing message string. Once the message is stored for getMarketingMessage,
 * the object posts itself on the event bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_MARKETING_MESSAGE_RECEIVED {

    private String marketingMessage;

    public EVENT_MARKETING_MESSAGE_RECEIVED(String marketingMessage) {
        this.marketingMessage = marketingMessage;
        ApplicationInstance.mBus.post(this);

    }

    public String getMarketingMessage() {
        return marketingMessage;
    }
}
