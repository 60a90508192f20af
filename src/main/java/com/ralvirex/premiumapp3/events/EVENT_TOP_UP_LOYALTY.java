/*
 * Copies the loyalty top-up content out of the response payload at construction; it does not post
 * itself on the bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.TopUpLoyaltyTransaction;

public class EVENT_TOP_UP_LOYALTY {

    public TopUpLoyaltyTransaction.TopUpLoyaltyTransactionResultContent content;

    public EVENT_TOP_UP_LOYALTY(TopUpLoyaltyTransaction pResponse) {

        content = pResponse.payload.content;
    }
}
