// Stand-in for Braintree's BraintreeResponseListener (a payment gateway that can't be had here):
// handed the answer of a one-off request such as DataCollector.collectDeviceData.
package com.braintreepayments.api.interfaces;

public interface BraintreeResponseListener<T> {

    void onResponse(T response);
}
