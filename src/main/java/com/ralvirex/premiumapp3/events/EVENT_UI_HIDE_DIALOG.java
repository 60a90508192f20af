package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Event to hide a popup dialog
 */
public class EVENT_UI_HIDE_DIALOG {
    /**
     * Creating an instance is enough to post the hide request.
     */
    public EVENT_UI_HIDE_DIALOG() {
        ApplicationInstance.mBus.post(this);
    }
}
