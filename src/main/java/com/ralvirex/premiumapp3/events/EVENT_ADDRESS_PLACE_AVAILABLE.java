package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.utils.PlacesAddress;

import java.util.List;

/**
 * Place predictions for an autocomplete search term; the sender posts it, not the constructor.
 */
public class EVENT_ADDRESS_PLACE_AVAILABLE {

    private final List<PlacesAddress> mAddresses;
    private final String mSearchTerm;
    private final boolean mManuallyUpdated;

    /**
     * Stores the caller's list itself, so later changes to that list show through getAddresses.
     */
    public EVENT_ADDRESS_PLACE_AVAILABLE(List<PlacesAddress> addresses, String searchTerm, boolean isAddressUpdatedManually) {
        mAddresses = addresses;
        mSearchTerm = searchTerm;
        mManuallyUpdated = isAddressUpdatedManually;
    }

    public List<PlacesAddress> getAddresses() {
        return mAddresses;
    }
}
