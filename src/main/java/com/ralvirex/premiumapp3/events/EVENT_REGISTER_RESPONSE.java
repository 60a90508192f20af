/*
 * Wraps a registration result and passes its profile, success flag, error code and error details
 * through unchanged; it logs when created but does not post itself.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.feed.Register;
import com.ralvirex.premiumapp3.feed.UserProfile;

public class EVENT_REGISTER_RESPONSE {

    private final Register mRegister;

    public EVENT_REGISTER_RESPONSE(Register pRegister) {

        Debug.info();
        mRegister = pRegister;
    }

    /**
     * Every getter reads through the stored Register, so a null argument fails with a
     * NullPointerException on first access, not at construction.
     */
    public UserProfile getUserProfile() {

        return mRegister.getUserProfile();
    }

    public boolean isSuccess() {

        return mRegister.isSuccess();
    }

    public String getErrorCode() {

        return mRegister.getErrorCode();
    }

    public String getErrorDetails() {

        return mRegister.getErrorDetails();
    }
}
