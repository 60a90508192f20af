/*
 * Marks a cancelled best-offer request; building one posts it to the application bus at once.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_GET_BEST_OFFER_CANCELLED {
	
	public EVENT_GET_BEST_OFFER_CANCELLED(){
		ApplicationInstance.mBus.post(this); 
	}

}
