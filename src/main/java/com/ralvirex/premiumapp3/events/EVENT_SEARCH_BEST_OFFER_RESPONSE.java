/*
 * Wraps a best-offer search result and derives an offer id, prices, a success test and a failure
 * reason or code from it; it does not post itself. Success here needs both a successful call and
 * an empty failure reason, so a call can succeed and still report no offer.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.GetSearchBestOfferPapp3;

public class EVENT_SEARCH_BEST_OFFER_RESPONSE 
{

    private final GetSearchBestOfferPapp3 mGetSearchBestOffer;
    
    public int getOfferId()
    {    	
    	return mGetSearchBestOffer.getOfferId();
    }
    
    public double getPreAuthPrice()
    {
    	return mGetSearchBestOffer.getPreAuthPrice();    	
    }
    
    public double getPrice()
    {
    	return mGetSearchBestOffer.getPrice();    	
    }

    public EVENT_SEARCH_BEST_OFFER_RESPONSE(GetSearchBestOfferPapp3 pSearchBestOffer) {

        mGetSearchBestOffer = pSearchBestOffer;
    }

    public boolean isSuccess() {
    	
    	// True only when the call succeeded and failureReason is null or empty; a successful call
    	// whose reason holds text counts as a failure.
    	return (mGetSearchBestOffer.isSuccess() == true && ( mGetSearchBestOffer.payload.content.failureReason == null || mGetSearchBestOffer.payload.content.failureReason.equals("") ) == true);

    	}

    public String getFailureReason() {
    	// On a successful call the reason comes from the content and may be null or empty.
    	if (mGetSearchBestOffer.isSuccess()==true) return mGetSearchBestOffer.payload.content.failureReason;

        // With no content, or no info messages, a generic no-cars-available string from resources
        // is returned instead.
        if (mGetSearchBestOffer.payload==null || mGetSearchBestOffer.payload.content==null) return ApplicationInstance.getContext().getString(R.string.nocarsavailable_screen_no_cars_available);
    	if (mGetSearchBestOffer.payload.info.messages==null) return ApplicationInstance.getContext().getString(R.string.nocarsavailable_screen_no_cars_available);

    	// Otherwise the details of the first message are shown.
    	return mGetSearchBestOffer.payload.info.messages.get(0).details;
    }

    public String getFailureCode() {
        // A failed call gives an empty code rather than null.
        if (mGetSearchBestOffer.isSuccess()==true) return mGetSearchBestOffer.payload.content.failureCode;

        return "";
    }

    public GetSearchBestOfferPapp3 getSearchBestOffer() {
        return mGetSearchBestOffer;
    }
}
