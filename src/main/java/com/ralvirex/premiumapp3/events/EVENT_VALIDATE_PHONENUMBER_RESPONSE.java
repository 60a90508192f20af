/*
 * Field-less event; its constructor ignores the ValidatePhoneNumber argument and posts nothing.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.ValidatePhoneNumber;

public class EVENT_VALIDATE_PHONENUMBER_RESPONSE {


    public EVENT_VALIDATE_PHONENUMBER_RESPONSE (ValidatePhoneNumber validatePhoneNumber) {

    }
}
