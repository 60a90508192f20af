// Stand-in for the JudoPay SDK's com.judopay.model.Consumer (a payment gateway that can't be had
// here): the consumer a registered card belongs to, as carried in a Receipt.
package com.judopay.model;

public class Consumer {

    private final String mConsumerToken;

    public Consumer(String consumerToken) {
        mConsumerToken = consumerToken;
    }

    public String getConsumerToken() {
        return mConsumerToken;
    }
}
