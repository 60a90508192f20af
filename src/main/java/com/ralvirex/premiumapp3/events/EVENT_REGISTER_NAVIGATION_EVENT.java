/*
 * Publishes a navigation action (submit, next or previous direction, or a code step) with optional
 * parameters on the shared bus as soon as it is built.
 */
package com.ralvirex.premiumapp3.events;

import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_REGISTER_NAVIGATION_EVENT {

    public enum NAVIGATION_EVENT {
        SUBMIT,
        NEXT_DIRECTION,
        PREVIOUS_DIRECTION,
        CODE_NOT_RECEIVED,
        CODE_CONFIRM
    }

    private final NAVIGATION_EVENT mNavigationEvent;
    private final Bundle mParameters;

    public NAVIGATION_EVENT getNavigationEvent() {
        return mNavigationEvent;
    }

    public Bundle getParameters() {
        return mParameters;
    }

    public EVENT_REGISTER_NAVIGATION_EVENT(NAVIGATION_EVENT pNavigationEvent, Bundle pParameters) {

        // A null Bundle is replaced with an empty one, so getParameters never returns null and
        // subscribers can read keys without a null check.
        if (pParameters == null) {
            mParameters = new Bundle();
        } else {
            mParameters = pParameters;
        }
        mNavigationEvent = pNavigationEvent;

        // Both fields are assigned before posting, so subscribers never receive an event with
        // unset fields.
        ApplicationInstance.mBus.post(this);
    }
}
