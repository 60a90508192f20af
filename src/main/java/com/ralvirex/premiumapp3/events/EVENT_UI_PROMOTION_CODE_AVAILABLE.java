/*
 * Publishes a promotion code string, storing it first and then posting the event on the shared
 * application bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_UI_PROMOTION_CODE_AVAILABLE {
    private final String mPromotionCode;

    public EVENT_UI_PROMOTION_CODE_AVAILABLE(String promotionCode){
        mPromotionCode = promotionCode;
        ApplicationInstance.mBus.post(this);
    }

    public String getPromotionCode(){
        return mPromotionCode;
    }
}
