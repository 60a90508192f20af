// Stand-in for Braintree's com.braintreepayments.api.interfaces.BraintreeListener (a payment
// gateway that can't be had here): the common type of the listeners a BraintreeFragment keeps.
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
