/*
 * Holds the search result behind a failed best-offer search so subscribers can inspect it; it does
 * not post itself on the bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;

public class EVENT_SEARCH_BEST_OFFER_ERROR
{

    private final GetSearchBestOfferPapp3 mGetSearchBestOffer;

    public GetSearchBestOfferPapp3 getSearchBestOfferPapp3()
    {
        return mGetSearchBestOffer;
    }
    public EVENT_SEARCH_BEST_OFFER_ERROR(GetSearchBestOfferPapp3 pSearchBestOffer)
    {
    	mGetSearchBestOffer = pSearchBestOffer;
    }
}
