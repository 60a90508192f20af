/*
 * Signals that saving a JudoPay credit card timed out; it holds no data and posts itself when
 * built.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_SAVE_JUDOPAY_CREDIT_CARD_TIMEOUT {

    public EVENT_SAVE_JUDOPAY_CREDIT_CARD_TIMEOUT() {

        ApplicationInstance.mBus.post(this);
    }
}
