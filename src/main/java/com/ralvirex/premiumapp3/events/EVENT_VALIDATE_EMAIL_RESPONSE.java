/*
 * Field-less event; the ValidateEmail argument is accepted but not kept, and nothing is posted.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.ValidateEmail;

public class EVENT_VALIDATE_EMAIL_RESPONSE {

    public EVENT_VALIDATE_EMAIL_RESPONSE (ValidateEmail validateEmail) {

    }
    
}
