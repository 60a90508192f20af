/*
 * Posts an HTTP return value, stored as a final int before posting, for subscribers to read with
 * getHttpReturnValue.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_COMMUNICATION_STATUS {
    private final int mHttpReturnValue;

    public EVENT_COMMUNICATION_STATUS(int value) {
        mHttpReturnValue = value;
        ApplicationInstance.mBus.post(this);
    }

    public int getHttpReturnValue() {
        return mHttpReturnValue;
    }
}
