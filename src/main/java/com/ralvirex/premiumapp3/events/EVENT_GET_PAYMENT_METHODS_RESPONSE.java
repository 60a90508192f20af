/*
 * Wraps a payment methods response and exposes its payload or the most recent payment method.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GetPaymentMethods;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsResult;

public class EVENT_GET_PAYMENT_METHODS_RESPONSE {

	private GetPaymentMethods mGetPaymentMethods = null;
	
	public EVENT_GET_PAYMENT_METHODS_RESPONSE(GetPaymentMethods getPaymentMethods){
		mGetPaymentMethods = getPaymentMethods;
	}

    /**
     * Unlike getLastPaymentMethod, this has no null guard, so a null response throws here.
     */
    public GetPaymentMethodsResult getPaymentMethods() {
        return mGetPaymentMethods.payload;
    }
    
    /**
     * Null when the event was built with no response.
     */
    public GetPaymentMethodsContent getLastPaymentMethod() {
		return (mGetPaymentMethods != null) ? mGetPaymentMethods.getLastPaymentMethodForEvent() : null;
	}
}
