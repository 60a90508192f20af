/*
 * Unwraps loyalty card transaction content into a public field at construction, so the response
 * and its payload must be non-null then.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GetLoyaltyCardTransactionsFromDate;

public class EVENT_GET_LOYALTY_CARD_TRANSACTIONS {

	public GetLoyaltyCardTransactionsFromDate.GetLoyaltyCardTransactionsContent content;
	
	public EVENT_GET_LOYALTY_CARD_TRANSACTIONS(GetLoyaltyCardTransactionsFromDate loyaltyCardTransactions) {
		content = loyaltyCardTransactions.payload.content; 
	}

}
