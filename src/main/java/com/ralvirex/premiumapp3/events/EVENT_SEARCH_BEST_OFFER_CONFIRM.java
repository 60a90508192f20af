/*
 * Holds a best-offer confirmation result that subscribers read through getBestOfferConfirm; it
 * does not post itself, so its creator must publish it.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GetAppBestOfferConfirm;

public class EVENT_SEARCH_BEST_OFFER_CONFIRM {

    private GetAppBestOfferConfirm mGetBestOfferConfirm = null;
    
    public GetAppBestOfferConfirm getBestOfferConfirm() 
    {
        return mGetBestOfferConfirm;
    }

    public EVENT_SEARCH_BEST_OFFER_CONFIRM(GetAppBestOfferConfirm pGetBestOffer) 
    {
        mGetBestOfferConfirm = pGetBestOffer;
    }
}
