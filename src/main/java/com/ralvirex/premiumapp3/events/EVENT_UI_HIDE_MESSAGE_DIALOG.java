package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Event to hide a message dialog (confirmation prompt)
 */
public class EVENT_UI_HIDE_MESSAGE_DIALOG {
    /**
     * Creating an instance posts the hide request for the message dialog.
     */
    public EVENT_UI_HIDE_MESSAGE_DIALOG() {
        ApplicationInstance.mBus.post(this);
    }
}
