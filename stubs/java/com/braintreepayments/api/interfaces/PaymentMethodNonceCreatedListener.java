// Stand-in for Braintree's PaymentMethodNonceCreatedListener (a payment gateway that can't be had
// here): told of the nonce an authorization produced.
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

public interface PaymentMethodNonceCreatedListener extends BraintreeListener {

    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
