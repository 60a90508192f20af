/*
 * Exposes only the nested content of a ValidateEmailAddress response; the constructor dereferences
 * payload, so a null argument or payload throws.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.ValidateEmailAddress;

public class EVENT_VALIDATE_EMAIL_ADDRESS {
    public ValidateEmailAddress.ValidateEmailAddressContent content;

    public EVENT_VALIDATE_EMAIL_ADDRESS(ValidateEmailAddress validateEmailAddress) {

        content = validateEmailAddress.payload.content;
    }

}
