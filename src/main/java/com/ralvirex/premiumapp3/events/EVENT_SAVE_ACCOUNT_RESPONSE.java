package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.SaveAccount;

// Event for a save account response.

public class EVENT_SAVE_ACCOUNT_RESPONSE
{  
    /**
     * Ignores its argument and does not post; the sender posts it.
     */
    public EVENT_SAVE_ACCOUNT_RESPONSE(SaveAccount account)
    {

    }
}
