/*
 * Field-less error marker; the constructor neither stores its argument nor posts itself.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.ValidateAccount;

public class EVENT_VALIDATE_ACCOUNT_ERROR {

    public EVENT_VALIDATE_ACCOUNT_ERROR(ValidateAccount validateAccount) {

    }
}
