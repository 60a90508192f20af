// Stand-in for Braintree's com.braintreepayments.api.exceptions.InvalidArgumentException (a payment
// gateway that can't be had here): thrown by BraintreeFragment.newInstance for a malformed token.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
