/*
 * Holds a save-profile result that subscribers read through getResult; it does not post itself on
 * the bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.SaveProfile;

public class EVENT_SAVE_PROFILE_RESPONSE {

    private SaveProfile result;

    public SaveProfile getResult() {
        return result;
    }

    public EVENT_SAVE_PROFILE_RESPONSE(SaveProfile pResult) {
    	
    	result = pResult;
    	
    }
}
