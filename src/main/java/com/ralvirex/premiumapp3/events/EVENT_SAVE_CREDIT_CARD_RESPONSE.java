/*
 * Holds a save-credit-card result for subscribers; unlike the error event it does not post itself,
 * so its creator must publish it.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.SaveCreditCard;

public class EVENT_SAVE_CREDIT_CARD_RESPONSE {

    private SaveCreditCard mContent;

    public SaveCreditCard getContent() {
        return mContent;
    }

    public EVENT_SAVE_CREDIT_CARD_RESPONSE(SaveCreditCard pContent) {

        mContent = pContent;
    }
}
