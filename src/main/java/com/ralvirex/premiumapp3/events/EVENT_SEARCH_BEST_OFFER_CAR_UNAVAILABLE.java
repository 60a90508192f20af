/*
 * Carries a single availability flag for a best-offer search, set once at construction, and posts
 * itself on the shared bus as soon as it is built.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE {

    private final boolean mIsAvailable;

    public boolean getIsAvailable() {

        return mIsAvailable;
    }

    public EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE(boolean pIsAvailable) {

        mIsAvailable = pIsAvailable;
        ApplicationInstance.mBus.post(this);
    }
}
