/*
 * Collects address suggestions that arrive as events on the application's shared bus, stores each
 * kind in one AddressLists built from the starting location, and then tells a single listener to
 * refresh. The constructor fills mAddressLists and then registers on the bus, so handlers run from
 * that point on; nothing here unregisters. Most handlers replace their list only when the event
 * carries a non-empty list, so a null or empty result keeps the previous entries. The listener is
 * still notified after every event. Airports are the exception: a missing or empty airport map
 * clears that list.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.location.Address;
import android.location.Location;
import android.support.annotation.NonNull;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_PLACE_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_PLACE_REFRESH_REQUEST;
import com.ralvirex.premiumapp3.events.EVENT_AIRPORTS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_POPULAR_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_POINTS_OF_INTEREST_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_DESTINATION_ADDRESSES;
import com.ralvirex.premiumapp3.feed.POIAddress;
import com.ralvirex.premiumapp3.utils.Airport;
import com.ralvirex.premiumapp3.utils.CustomAddress;
import com.ralvirex.premiumapp3.utils.PlacesAddress;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class AddressSearchDataManager {

    /**
     * Invoked after every handled event, whether or not a list actually changed.
     */
    interface AddressSearchManagerListener {
        void addressManagerUpdated();
    }

    private AddressLists mAddressLists;
    private AddressSearchManagerListener mListener;

    public AddressSearchDataManager(@NonNull AddressSearchManagerListener listener, @NonNull Location currentLocation) {
        mListener = listener;

        // Built before the bus registration below, so any handler the bus delivers during or after
        // registration finds the lists in place.
        mAddressLists = new AddressLists(currentLocation);

        ApplicationInstance.mBus.register(this);
    }

    public AddressLists getAddressLists() {
        return mAddressLists;
    }

    /**
     * Only the stored results change here; the listener is not notified.
     */
    public void clearSearchResults() {
        mAddressLists.clearSearchResults();
    }


    @Subscribe
    public void handlePlaceAddressRefreshRequest(EVENT_ADDRESS_PLACE_REFRESH_REQUEST event) {
        // Rebuilds the lists from the data they already hold, with no new event data, and then
        // notifies the listener.
        mAddressLists.refreshAddresses();
        mListener.addressManagerUpdated();
    }

    @Subscribe
    public void handleGetAddressByQueryResponse(EVENT_GET_ADDRESS_BY_QUERY_RESPONSE event) {
        // The raw cast needs the event to supply an ArrayList or null; any other List type throws
        // ClassCastException here.
        ArrayList<Address> addresses = (ArrayList) event.getAddresses();

        if (addresses != null && addresses.size() > 0) {
            mAddressLists.setGeoAddressList(addresses);
        }

        mListener.addressManagerUpdated();
    }

    @Subscribe
    public void handleAddressesAvailable(EVENT_ADDRESS_AVAILABLE event) {
        ArrayList<Address> addresses = (ArrayList<Address>) event.getAddresses();

        // Only address events flagged as search results replace the list; other address events
        // just trigger the listener.
        if (event.isSearch() && addresses != null && addresses.size() > 0) {
            mAddressLists.setAddressList(addresses);
        }

        mListener.addressManagerUpdated();
    }

    @Subscribe
    public void handlePlaceAddressAvailable(EVENT_ADDRESS_PLACE_AVAILABLE event) {
        ArrayList<PlacesAddress> addresses = (ArrayList<PlacesAddress>) event.getAddresses();

        if (addresses != null && addresses.size() > 0) {
            mAddressLists.setPlacesList(addresses);
        }

        mListener.addressManagerUpdated();
    }

    @Subscribe
    public void handleNearestAddresses(final EVENT_POINTS_OF_INTEREST_ADDRESSES_RESPONSE dataList) {
        ArrayList<POIAddress> addresses = (ArrayList<POIAddress>) dataList.getPOIAddresses();

        if (addresses != null && addresses.size() > 0) {
            mAddressLists.setPOIAddressList(addresses);
        }

        mListener.addressManagerUpdated();
    }

    @Subscribe
    public void handleRecentAddressesAvailable(EVENT_RECENT_DESTINATION_ADDRESSES event) {
        ArrayList<CustomAddress> addresses = (ArrayList<CustomAddress>) event.getAddresses();

        if (addresses != null && addresses.size() > 0) {
            mAddressLists.setRecentAddressList(addresses);
        }

        mListener.addressManagerUpdated();
    }

    @Subscribe
    public void handlePopularAddressesAvailable(EVENT_GET_POPULAR_ADDRESSES_RESPONSE event) {
        ArrayList<CustomAddress> addresses = (ArrayList<CustomAddress>) event.getAddresses();

        if (addresses != null && addresses.size() > 0) {
            mAddressLists.setPopularAddressList(addresses);
        }

        mListener.addressManagerUpdated();
    }

    @Subscribe
    public void handleAirportsUpdated(EVENT_AIRPORTS_UPDATED event) {
        // Check that there are airports available and create a new list
        Map<String, String> airportsList = event.getPickupAirports();

        if (airportsList != null && airportsList.size() > 0) {
            ArrayList<Airport> airports = new ArrayList<>();

            // Each map entry becomes an Airport built from the value as name and the key as code,
            // in the map's iteration order. For example, an entry "LHR" to "Heathrow" gives new
            // Airport("Heathrow", "LHR").
            Iterator key = airportsList.keySet().iterator();

            while (key.hasNext()) {
                String code = (String) key.next();

                String name = airportsList.get(code);

                airports.add(new Airport(name, code));
            }

            mAddressLists.setAirportList(airports);
        }
        else {
            // An empty list replaces the old one, so airports absent from the update drop out of
            // the suggestions.
            mAddressLists.setAirportList(new ArrayList<Airport>());
        }

        mListener.addressManagerUpdated();
    }
}
