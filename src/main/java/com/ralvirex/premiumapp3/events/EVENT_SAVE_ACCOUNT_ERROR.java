/*
 * Signals that saving the account failed; building it posts it on the shared bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_SAVE_ACCOUNT_ERROR {

    public EVENT_SAVE_ACCOUNT_ERROR() {

        ApplicationInstance.mBus.post(this);
    }

}
