// Stand-in for Braintree's com.braintreepayments.api.models.PaymentMethodNonce (a payment gateway
// that can't be had here): the one-time reference to a payment method and its description. Only a
// test builds one (see PayPal.setTestNonce), or a DropInResult read back from a parcel.
package com.braintreepayments.api.models;

/**
 * Concrete here; Braintree's PaymentMethodNonce is abstract.
 */
public class PaymentMethodNonce {

    private final String mNonce;
    private final String mDescription;

    public PaymentMethodNonce(String nonce, String description) {
        mNonce = nonce;
        mDescription = description;
    }

    public String getNonce() {
        return mNonce;
    }

    public String getDescription() {
        return mDescription;
    }
}
