/*
 * Holds the list of payment methods from the response and picks the one to treat as current.
 * getCurrentPaymentMethod returns the first entry that is both in use and default. When isNational
 * is set it rejects a default cash entry and keeps the first in-use credit card as a fallback. If
 * nothing is found it returns a dummy INVALID method, and with a null list it returns null.
 * contains matches entries by payment method id, not by equals.
 */
package com.ralvirex.premiumapp3.feed;

import com.ralvirex.premiumapp3.debug.Debug;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPaymentMethodsResult extends BaseResult {

    // List of payment methods
    @SerializedName("Content")
    public List<GetPaymentMethodsContent> content;

    public void updatePaymentMethods(List<GetPaymentMethodsContent> updated) {
        // This replaces the list reference; callers that change the passed list also change this
        // result.
        this.content = updated;
    }

    public GetPaymentMethodsContent getCurrentPaymentMethod() {
        return getCurrentPaymentMethod(false);
    }

    public GetPaymentMethodsContent getCurrentPaymentMethod(boolean isNational) {

        Debug.warn(String.format("isNational = %s", isNational));

        GetPaymentMethodsContent cardPaymentMethod = null;
        GetPaymentMethodsContent currentPaymentMethod = null;

        //let's try to find current payment method
        if (content != null) {

            for (GetPaymentMethodsContent methodsContent : content) {

                if (methodsContent.isInUse) {
                    // For example, with isNational true and the list [default cash, card A,
                    // default card B], all in use: cash is skipped, A is stored as the fallback,
                    // and B is returned.
                    if (methodsContent.isDefault && !(isNational && methodsContent.getPaymentType() == PaymentMethod.PaymentType.CASH)) {
                        currentPaymentMethod = methodsContent;
                        break;
                    } else {
                        if (isNational && cardPaymentMethod == null) {
                            if (methodsContent.getPaymentType() == PaymentMethod.PaymentType.CREDIT_CARD) {
                                //store as a fall back credit card payment method
                                cardPaymentMethod = methodsContent;
                            }
                        }
                    }
                }
            }

            if (currentPaymentMethod == null) {

                // The fallback is only ever set when isNational is true.
                currentPaymentMethod = cardPaymentMethod;

                //there is no default payment method, or the default is cash
                //we need to create empty one to let user select one.
                if (currentPaymentMethod == null) {
                    currentPaymentMethod = GetPaymentMethodsContent.getDummyPaymentMethod();
                }
            }
        }
        // The result is null only when content is null.
        return currentPaymentMethod;
    }

    public List<GetPaymentMethodsContent> getPaymentMethods() {
        return this.content;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean contains(GetPaymentMethodsContent methodsContent) {
        List<GetPaymentMethodsContent> contentList = getPaymentMethods();
        if (contentList == null) {
            return false;
        }

        // The first matching id wins, and both entries must have a non-null paymentMethod.
        for (GetPaymentMethodsContent arrayListData : contentList) {
            //compare by id
            if (arrayListData.paymentMethod.getPaymentMethodId() == methodsContent.paymentMethod.getPaymentMethodId()) {
                return true;
            }
        }

        return false;
    }
}
