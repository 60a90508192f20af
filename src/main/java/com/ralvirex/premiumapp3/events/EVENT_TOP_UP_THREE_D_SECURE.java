/*
 * Takes the top-up result content for a 3-D Secure step out of the response payload; its creator
 * must post it.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.TopUpLoyaltyTransaction;

public class EVENT_TOP_UP_THREE_D_SECURE {

    public TopUpLoyaltyTransaction.TopUpLoyaltyTransactionResultContent content;

    public EVENT_TOP_UP_THREE_D_SECURE(TopUpLoyaltyTransaction pResponse) {

        content = pResponse.payload.content;
    }
}
