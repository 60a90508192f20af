// Stand-in for com.crashlytics.android.answers.PurchaseEvent (Fabric is not available here): the
// price, currency, item and outcome of a purchase, logged by Answers.logPurchase.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent extends AnswersEvent {

    public PurchaseEvent putSuccess(boolean success) {
        mAttributes.put("success", success);
        return this;
    }

    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        mAttributes.put("itemPrice", itemPrice);
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        mAttributes.put("currency", currency != null ? currency.getCurrencyCode() : null);
        return this;
    }

    public PurchaseEvent putItemName(String itemName) {
        mAttributes.put("itemName", itemName);
        return this;
    }
}
