/*
 * Signals that a loyalty top-up failed; it holds no data and posts itself when built.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_TOP_UP_LOYALTY_ERROR {

    public EVENT_TOP_UP_LOYALTY_ERROR() {

        ApplicationInstance.mBus.post(this);
    }
}
