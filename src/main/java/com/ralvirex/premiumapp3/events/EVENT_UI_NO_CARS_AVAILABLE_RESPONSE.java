/*
 * Carries a yes or no answer: the constructor records the flag, then posts the event on the shared
 * bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_UI_NO_CARS_AVAILABLE_RESPONSE {
    private final boolean mAnswer;

    public EVENT_UI_NO_CARS_AVAILABLE_RESPONSE(boolean answer){
        mAnswer = answer;
        ApplicationInstance.mBus.post(this);
    }

    public boolean getResponse(){
        return mAnswer;
    }
}
