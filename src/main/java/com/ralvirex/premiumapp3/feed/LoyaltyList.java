/*
 * Holds a list of loyalty entries.
 */
package com.ralvirex.premiumapp3.feed;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyList {

    private List<LoyaltyEntry> mLoyaltyEntries;

    public LoyaltyList(){
        this.mLoyaltyEntries = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so later changes by the caller show through, and a null list
     * stays null.
     */
    public LoyaltyList(List<LoyaltyEntry> mLoyaltyEntries){
        this.mLoyaltyEntries = mLoyaltyEntries;
    }

    public List<LoyaltyEntry> getLoyaltyEntries() {
        return mLoyaltyEntries;
    }

    public void setLoyaltyEntries(List<LoyaltyEntry> mLoyaltyEntries) {
        this.mLoyaltyEntries = mLoyaltyEntries;
    }
}
