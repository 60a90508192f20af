/*
 * Holds the best-offer confirmation result that led to an error and posts itself on the shared bus
 * when built.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.GetAppBestOfferConfirm;

public class EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR {

    private GetAppBestOfferConfirm mGetBestOfferConfirm = null;
    
    public GetAppBestOfferConfirm getBestOfferConfirm() 
    {
        return mGetBestOfferConfirm;
    }

    public EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR(GetAppBestOfferConfirm pGetBestOffer) {

        // The result is stored before posting, so subscribers reading getBestOfferConfirm during
        // delivery get it rather than the initial null.
        mGetBestOfferConfirm = pGetBestOffer;
        ApplicationInstance.mBus.post(this);
    }
}
