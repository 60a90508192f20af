package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_UI_SHOW_NOTIFICATION {
    /**
     * Creating an instance posts the show request on the bus; it carries no data.
     */
    public EVENT_UI_SHOW_NOTIFICATION(){
        ApplicationInstance.mBus.post(this);
    }
}
