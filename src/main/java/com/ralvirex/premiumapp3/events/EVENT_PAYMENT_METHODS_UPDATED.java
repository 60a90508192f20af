/*
 * Carries a refreshed payment-methods result plus a loyalty flag and posts itself on the event bus
 * when built. The lookup methods read the result's content list directly, so they need a non-null
 * result.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsResult;

import java.util.List;

public class EVENT_PAYMENT_METHODS_UPDATED {

    GetPaymentMethodsResult mPaymentMethodResult;
    boolean loyalty;

    public EVENT_PAYMENT_METHODS_UPDATED(GetPaymentMethodsResult paymentMethodResult, boolean loyalty){

        mPaymentMethodResult = paymentMethodResult;
        this.loyalty = loyalty;
        ApplicationInstance.mBus.post(this);

    }

    public GetPaymentMethodsResult getPaymentMethodsResult() {

        return mPaymentMethodResult;

    }

    public List<GetPaymentMethodsContent> getPaymentMethods(){

        return mPaymentMethodResult.content;

    }

    /**
     * Returns the first entry that is both in use and default, or null if there is none. For
     * example, with A in use only and B in use and default, it returns B.
     */
    public GetPaymentMethodsContent getCurrentPaymentMethod(){

        for (GetPaymentMethodsContent paymentMethodsContent : mPaymentMethodResult.content){
            if (paymentMethodsContent.isInUse){
                if (paymentMethodsContent.isDefault){
                    return paymentMethodsContent;
                }
            }
        }
        return null;

    }

    /**
     * True when a listed method has the same payment method id as the argument, so a different
     * object with that id still counts.
     */
    public boolean contains(GetPaymentMethodsContent paymentMethodsContent) {

        for (GetPaymentMethodsContent content : this.getPaymentMethods()) {
            if (content.paymentMethod.getPaymentMethodId() == paymentMethodsContent.paymentMethod.getPaymentMethodId()) {
                return true;
            }
        }
        return false;

    }

    public boolean useLoyalty() {
        return loyalty;
    }

    public void setLoyalty(boolean loyalty) {
        this.loyalty = loyalty;
    }

}
