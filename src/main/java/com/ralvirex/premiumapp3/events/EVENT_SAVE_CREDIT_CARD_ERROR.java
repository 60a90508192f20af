/*
 * Carries the save-credit-card result behind an error and posts itself on the shared bus when
 * built.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.SaveCreditCard;

public class EVENT_SAVE_CREDIT_CARD_ERROR {

    private SaveCreditCard mContent;

    public SaveCreditCard getContent() {
        return mContent;
    }

    public EVENT_SAVE_CREDIT_CARD_ERROR(SaveCreditCard pContent) {

        // The result is stored before posting, so subscribers can read it through getContent.
        mContent = pContent;
        ApplicationInstance.mBus.post(this);
    }
}
