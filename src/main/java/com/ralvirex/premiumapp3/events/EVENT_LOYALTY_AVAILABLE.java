package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.LoyaltyEntry;

import java.util.List;

/**
 * Broadcast event
 *
 * Event bus object used to broadcast available loyalty entries throughout the application.
 */
public class EVENT_LOYALTY_AVAILABLE {

    /**
     * Held as passed in; the list is not copied, so later changes by the sender show through.
     */
    private List<LoyaltyEntry> loyaltyEntries;

    /**
     * Posted on construction, so subscribers see the entries as soon as the event is created.
     */
    public EVENT_LOYALTY_AVAILABLE(List<LoyaltyEntry> loyaltyEntries) {

        this.loyaltyEntries = loyaltyEntries;
        ApplicationInstance.mBus.post(this);

    }

    public List<LoyaltyEntry> getLoyaltyEntries() {

        return loyaltyEntries;

    }

}
