/*
 * Save-profile error event whose constructor drops the result, so it carries no details.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.SaveProfile;

public class EVENT_SAVE_PROFILE_ERROR {
	
    public EVENT_SAVE_PROFILE_ERROR(SaveProfile pResult)
    {
    	 
    }
}
