/*
 * Stores search results by their exact search string in two maps: one for Places results and one
 * for plain Address results. A caller checks with a has method before reading with the matching
 * get. Adding again under the same string replaces the earlier list, and a get for a string never
 * stored returns null.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.location.Address;

import com.ralvirex.premiumapp3.utils.PlacesAddress;

import java.util.HashMap;
import java.util.List;

public class AddressSearchCache {
    /**
     * Keys use String equality, so differently cased or spaced searches get separate entries.
     * Lists are stored as passed, not copied.
     */
    private HashMap<String, List<PlacesAddress>> mPlacesCache = new HashMap<>();
    private HashMap<String, List<Address>> mGhostCache = new HashMap<>();

    public void addListToPlacesCache(String searchCriteria, List<PlacesAddress> placesAddressList) {
        mPlacesCache.put(searchCriteria, placesAddressList);
    }

    public void addListToGhostCache(String searchCriteria, List<Address> ghostAddressList) {
        mGhostCache.put(searchCriteria, ghostAddressList);
    }

    public boolean hasPlacesCacheForSearchTerm(String searchCriteria) {
        return mPlacesCache.containsKey(searchCriteria);
    }

    public boolean hasGhostCacheForSearchTerm(String searchCriteria) {
        return mGhostCache.containsKey(searchCriteria);
    }

    public List<PlacesAddress> getPlacesListForSearchTerm(String searchCriteria) {
        return mPlacesCache.get(searchCriteria);
    }

    public List<Address> getGhostListForSearchTerm(String searchCriteria) {
        return mGhostCache.get(searchCriteria);
    }
}
