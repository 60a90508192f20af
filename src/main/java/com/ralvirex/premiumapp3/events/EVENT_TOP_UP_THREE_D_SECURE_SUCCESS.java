/*
 * Signals that a 3-D Secure top-up step succeeded; it holds no data and posts itself when built.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_TOP_UP_THREE_D_SECURE_SUCCESS {

    public EVENT_TOP_UP_THREE_D_SECURE_SUCCESS() {

        ApplicationInstance.mBus.post(this);
    }
}
