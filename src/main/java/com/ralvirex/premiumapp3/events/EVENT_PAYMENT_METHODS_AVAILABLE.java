package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsResult;

/**
 * Broadcast event
 *
 * This class is the object used by the Otto event bus to handle user payment method information.
 *
 * As well as managing payment information it stores the loyalty parameter.
 */
public class EVENT_PAYMENT_METHODS_AVAILABLE {

    GetPaymentMethodsResult mPaymentMethodResult;
    boolean loyalty;

    /**
     * Not posted by its constructor; the sender must post it to the bus.
     */
    public EVENT_PAYMENT_METHODS_AVAILABLE(GetPaymentMethodsResult paymentMethodResult, boolean loyalty){

        mPaymentMethodResult = paymentMethodResult;
        this.loyalty = loyalty;

    }

    public GetPaymentMethodsResult getPaymentMethods(){ return mPaymentMethodResult; }

    /**
     * Returns the first method that is both in use and default. Returns null when the result is
     * null or no method matches.
     */
    public GetPaymentMethodsContent getCurrentPaymentMethod(){

        if (mPaymentMethodResult != null){

            // Throws if the result's content list is null, because only the result itself is
            // checked.
            for (GetPaymentMethodsContent paymentMethodsContent : mPaymentMethodResult.content){

                if (paymentMethodsContent.isInUse){

                    if (paymentMethodsContent.isDefault){

                        return paymentMethodsContent;

                    }

                }

            }

        }
        return null;

    }

    public boolean useLoyalty() {
        return loyalty;
    }

    /**
     * Lets a receiver change the loyalty flag after construction, so other holders of the same
     * event see the change.
     */
    public void setLoyalty(boolean loyalty) {
        this.loyalty = loyalty;
    }

}
