/*
 * Keeps only the payload of a loyalty entries response, read at construction, so the response
 * itself must be non-null.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GetLoyaltyEntries;

public class EVENT_GET_LOYALTY_RESPONSE {

	private GetLoyaltyEntries.GetLoyaltyResult loyaltyResult;
	
	public EVENT_GET_LOYALTY_RESPONSE(GetLoyaltyEntries getLoyaltyEntries) {
		loyaltyResult = getLoyaltyEntries.payload;
	}

	public GetLoyaltyEntries.GetLoyaltyResult getLoyaltyResult() {
		return loyaltyResult;
	}

}
