/*
 * Posts a failed ChangePassword result from its constructor; subscribers read it directly through
 * the public mContent field.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.ChangePassword;

public class EVENT_CHANGE_PASSWORD_ERROR {
    public ChangePassword mContent;

    public EVENT_CHANGE_PASSWORD_ERROR(ChangePassword content) {
        mContent = content;
        ApplicationInstance.mBus.post(this);
    }
}
