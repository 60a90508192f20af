// Stand-in for Braintree's BraintreeErrorListener (a payment gateway that can't be had here): told
// of an error in a flow.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener extends BraintreeListener {

    void onError(Exception error);
}
