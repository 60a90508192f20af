/*
 * Carries one or more geocoded addresses and flags describing how they were obtained, and posts
 * itself on ApplicationInstance.mBus from either constructor. The single-address constructor wraps
 * its argument in a new one-element list. The list constructor keeps the caller's list as given.
 * getAddress, getAddressLatLng and toString all read through that same list, and only the first
 * element is exposed as the primary address.
 */
package com.ralvirex.premiumapp3.events;

import android.location.Address;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.utils.LocationAddress;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class EVENT_ADDRESS_AVAILABLE {
    private List<Address> addresses = null;
    private boolean mManuallyUpdated = false;
    private boolean mIsSearch = false;
    private boolean mReverseGeocode = false;
    private LocationAddress.TARGET_ADDRESS_TYPE mTargetAddressType;

    /**
     * A null address still yields a one-element list whose first entry is null, so getAddress then
     * returns null.
     */
    public EVENT_ADDRESS_AVAILABLE(Address address, boolean isAddressUpdatedManually, LocationAddress.TARGET_ADDRESS_TYPE targetType, boolean isSearch, boolean isReverseGeocode) {
        addresses = new ArrayList<Address>();
        addresses.add(address);
        mManuallyUpdated = isAddressUpdatedManually;
        mTargetAddressType = targetType;
        mIsSearch = isSearch;
        mReverseGeocode = isReverseGeocode;
        // Posting is the last step, so subscribers receive the event only after every field has
        // been assigned.
        ApplicationInstance.mBus.post(this);
    }

    public EVENT_ADDRESS_AVAILABLE(List<Address> addresses, boolean isAddressUpdatedManually, LocationAddress.TARGET_ADDRESS_TYPE targetType, boolean isSearch, boolean isReverseGeocode) {
        this.addresses = addresses;
        mManuallyUpdated = isAddressUpdatedManually;
        mTargetAddressType = targetType;
        mIsSearch = isSearch;
        mReverseGeocode = isReverseGeocode;
        ApplicationInstance.mBus.post(this);
    }

    public LocationAddress.TARGET_ADDRESS_TYPE getTargetAddressType() {
        return mTargetAddressType;
    }

    /**
     * Returns null for a null or empty list instead of throwing; getAddressLatLng relies on this.
     */
    public Address getAddress() {
        if (addresses != null && !addresses.isEmpty()) {
            return addresses.get(0);
        }
        return null;
    }

    public LatLng getAddressLatLng() {
        // Reads the first address, returning null when no address was supplied.
        Address address = getAddress();
        if (address == null) {
            return null;
        }
        return new LatLng(address.getLatitude(),address.getLongitude());
    }

    public boolean isSearch() {return mIsSearch;}

    public boolean isReverseGeocode() {return mReverseGeocode;}

    public boolean getManuallyUpdated() {
        return mManuallyUpdated;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int n = 0;n < addresses.size() ;n++ ) {
            stringBuilder.append(addresses.get(n).getAddressLine(0));
        }
        return stringBuilder.toString();
    }
}
