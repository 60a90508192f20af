/*
 * Wraps a GetLocationAddressConfirm result; the constructor only stores it and does not post to
 * the bus.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.feed.GetLocationAddressConfirm;

public class EVENT_ADDRESS_UPDATE {
    GetLocationAddressConfirm getLocationAddressConfirm = null;

    public EVENT_ADDRESS_UPDATE(GetLocationAddressConfirm getLocationAddressConfirm) {
        this.getLocationAddressConfirm = getLocationAddressConfirm;
    }
}
