package com.ralvirex.premiumapp3.events;

/**
 * Event fired when the Android hardware 'back' button is pressed
 */
public class EVENT_BACK_BUTTON_PRESSED {
    /**
     * Carries no data; whoever creates it must post it.
     */
    int placeHolder = 0;

    public EVENT_BACK_BUTTON_PRESSED() {
    }
}
