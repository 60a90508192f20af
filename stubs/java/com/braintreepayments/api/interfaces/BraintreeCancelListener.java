// Stand-in for Braintree's BraintreeCancelListener (a payment gateway that can't be had here):
// told that the flow started with requestCode ended without a payment method.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener extends BraintreeListener {

    void onCancel(int requestCode);
}
