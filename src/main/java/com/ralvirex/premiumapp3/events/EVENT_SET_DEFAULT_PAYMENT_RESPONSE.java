/*
 * Wraps the result of setting the default payment method and exposes its method id and type; it
 * does not post itself.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod;

public class EVENT_SET_DEFAULT_PAYMENT_RESPONSE {

    private final SetDefaultPaymentMethod mDefaultPaymentMethod;

    /**
     * Both getters read through the stored result on each call, so a null result fails only when
     * one of them is called.
     */
    public int getPaymentMethodId() {
        return mDefaultPaymentMethod.getPaymentMethodId();
    }

    public int getPaymentMethodType() {
        return mDefaultPaymentMethod.getPaymentMethodType();
    }

    public EVENT_SET_DEFAULT_PAYMENT_RESPONSE(SetDefaultPaymentMethod pDefaultPaymentMethod) {

        mDefaultPaymentMethod = pDefaultPaymentMethod;
    }
}
