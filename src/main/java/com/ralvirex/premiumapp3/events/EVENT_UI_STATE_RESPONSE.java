/*
 * Carries a BusinessLogic UI state and posts itself on the application bus from its constructor,
 * so creating one is the same as sending it.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.services.BusinessLogic;

public class EVENT_UI_STATE_RESPONSE {

    private final BusinessLogic.UI_STATE mUIState;

    public EVENT_UI_STATE_RESPONSE(BusinessLogic.UI_STATE state) {
        mUIState = state;

        ApplicationInstance.mBus.post(this);

    }

    public BusinessLogic.UI_STATE getUIState () {
        return mUIState;
    }

}
