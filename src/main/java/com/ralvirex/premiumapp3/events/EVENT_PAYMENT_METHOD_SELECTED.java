/*
 * Carries the payment method the user selected, optionally with the list of candidates it was
 * picked from, and posts itself on the event bus when built.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;

import java.util.List;

/**
 * Broadcast event
 *
 * Otto event bus object storing a variable relating to the users selected payment method.
 */
public class EVENT_PAYMENT_METHOD_SELECTED {

    List<GetPaymentMethodsContent> mAllPaymentMethods;
    GetPaymentMethodsContent mPaymentMethod;

    /**
     * Leaves mAllPaymentMethods null, so getAllPaymentMethods returns null for events made this
     * way.
     */
    public EVENT_PAYMENT_METHOD_SELECTED(GetPaymentMethodsContent paymentMethod){

        mPaymentMethod = paymentMethod;
        ApplicationInstance.mBus.post(this);
    }

    public EVENT_PAYMENT_METHOD_SELECTED(GetPaymentMethodsContent paymentMethod, List<GetPaymentMethodsContent> candidates){

        mAllPaymentMethods = candidates;
        mPaymentMethod = paymentMethod;
        // Both fields are set before posting so subscribers see them.
        ApplicationInstance.mBus.post(this);

    }

    public GetPaymentMethodsContent getSelectedPaymentMethod(){

        return mPaymentMethod;

    }

    public List<GetPaymentMethodsContent> getAllPaymentMethods(){

        return mAllPaymentMethods;

    }

}
