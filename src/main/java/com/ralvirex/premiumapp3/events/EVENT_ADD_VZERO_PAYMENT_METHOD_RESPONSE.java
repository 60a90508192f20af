/*
 * Holds the AddVZeroPaymentMethod result for getResult; construction stores it without posting, so
 * delivery is up to the creator.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.AddVZeroPaymentMethod;

public class EVENT_ADD_VZERO_PAYMENT_METHOD_RESPONSE {
    private AddVZeroPaymentMethod mResult;

    public EVENT_ADD_VZERO_PAYMENT_METHOD_RESPONSE(AddVZeroPaymentMethod result) {
        mResult = result;
    }

    public AddVZeroPaymentMethod getResult() {
        return mResult;
    }
}
