/*
 * Holds a ValidateAccount result for a listener to read; unlike several sibling events,
 * constructing it does not post it to the bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.ValidateAccount;

public class EVENT_VALIDATE_ACCOUNT_RESPONSE {

    ValidateAccount mValidateAccount;

    public EVENT_VALIDATE_ACCOUNT_RESPONSE(ValidateAccount validateAccount) {
        mValidateAccount = validateAccount;
    }


    public ValidateAccount getValidateAccount() {
        return mValidateAccount;
    }

}
