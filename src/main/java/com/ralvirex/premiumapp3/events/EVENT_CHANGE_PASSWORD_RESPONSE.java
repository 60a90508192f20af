/*
 * Holds a ChangePassword result for getResult; unlike the error event, construction does not post
 * to the bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.ChangePassword;

public class EVENT_CHANGE_PASSWORD_RESPONSE {
    private ChangePassword result;

    public EVENT_CHANGE_PASSWORD_RESPONSE(ChangePassword result) {
        this.result = result;
    }

    public ChangePassword getResult() {
        return result;
    }
}
