/*
 * Signals a hide-notification request by posting itself on construction.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_UI_HIDE_NOTIFICATION {
    public EVENT_UI_HIDE_NOTIFICATION(){
        ApplicationInstance.mBus.post(this);
    }
}
