/*
 * Records the id and type of a deleted payment method as plain ints stored as given; the
 * constructor does not post to the bus.
 */
package com.ralvirex.premiumapp3.events;

public class EVENT_DELETE_PAYMENT_RESPONSE {
    private int mPaymentMethodID;
    private int mPaymentMethodType;

    public EVENT_DELETE_PAYMENT_RESPONSE(int paymentMethodId, int paymentMethodType) {
        mPaymentMethodID = paymentMethodId;
        mPaymentMethodType = paymentMethodType;
    }

    public int getPaymentMethodId () {
        return mPaymentMethodID;
    }
    public int getPaymentMethodType () {
        return mPaymentMethodType;
    }
}
