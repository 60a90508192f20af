/*
 * Carries an updated list of loyalty entries and posts itself on the application's event bus when
 * constructed.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.LoyaltyEntry;

import java.util.List;

public class EVENT_LOYALTY_UPDATED {

    private List<LoyaltyEntry> loyaltyEntries;

    public EVENT_LOYALTY_UPDATED(List<LoyaltyEntry> loyaltyEntries) {

        this.loyaltyEntries = loyaltyEntries;
        // Posting comes after the assignment so subscribers see the list.
        ApplicationInstance.mBus.post(this);

    }

    public List<LoyaltyEntry> getLoyaltyEntries() {

        return loyaltyEntries;

    }

}
