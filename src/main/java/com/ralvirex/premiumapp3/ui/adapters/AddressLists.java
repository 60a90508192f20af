/*
 * Holds address search results and related place lists around one user location, keeping a merged
 * list built from the geocoded, plain and places results. The setters for the location and those
 * three lists rerun refreshAddresses, which sorts the plain and places lists by distance and
 * rebuilds the merged list. The recent, popular, airport and POI setters only store their list.
 * Getters return the stored lists themselves, so callers share them with this object.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.location.Address;
import android.location.Location;
import android.support.annotation.NonNull;

import com.ralvirex.premiumapp3.feed.POIAddress;
import com.ralvirex.premiumapp3.utils.Airport;
import com.ralvirex.premiumapp3.utils.CustomAddress;
import com.ralvirex.premiumapp3.utils.LocationAddress;
import com.ralvirex.premiumapp3.utils.PlacesAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Encapsulates all address lists
 */
public class AddressLists {

    private ArrayList<Address> mAddressList = new ArrayList<>();
    private ArrayList<Address> mGeoAddressList = new ArrayList<>();
    private ArrayList<CustomAddress> mRecentAddressList = new ArrayList<>();
    private ArrayList<CustomAddress> mPopularAddressList = new ArrayList<>();
    private ArrayList<PlacesAddress> mPlacesList = new ArrayList<>();
    private ArrayList<Airport> mAirportList = new ArrayList<>();
    private ArrayList<Airport> mSmallAirportList = new ArrayList<>();
    private ArrayList<POIAddress> mPOIAddressList = new ArrayList<>();
    /**
     * refreshAddresses and clearSearchResults reuse this same instance, so a reference obtained
     * from getMergedAddressList stays current.
     */
    private ArrayList<Address> mMergedAddressList = new ArrayList<>();
    private final static int SMALL_AIRPORTS_SIZE = 2;

    private Location mUserLocation;

    public AddressLists(@NonNull Location userLocation) {
        mUserLocation = userLocation;
    }

    /**
     * A new location changes every distance, so the lists are re-sorted and merged again.
     */
    public void setUserLocation(@NonNull Location userLocation) {
        this.mUserLocation = userLocation;
        refreshAddresses();
    }

    public void setAddressList(@NonNull ArrayList<Address> addressList) {
        this.mAddressList = addressList;
        refreshAddresses();
    }

    public void setGeoAddressList(@NonNull ArrayList<Address> geoAddressList) {
        this.mGeoAddressList = geoAddressList;
        refreshAddresses();
    }

    public ArrayList<CustomAddress> getRecentAddressList() {
        return mRecentAddressList;
    }

    public void setRecentAddressList(@NonNull ArrayList<CustomAddress> recentAddressList) {
        this.mRecentAddressList = recentAddressList;
    }

    public ArrayList<CustomAddress> getPopularAddressList() {
        return mPopularAddressList;
    }

    public void setPopularAddressList(@NonNull ArrayList<CustomAddress> popularAddressList) {
        this.mPopularAddressList = popularAddressList;
    }

    public void setPlacesList(@NonNull ArrayList<PlacesAddress> list) {
        this.mPlacesList = list;
        refreshAddresses();
    }

    public ArrayList<Airport> getAirportList() {
        return mAirportList;
    }

    public void setAirportList(@NonNull ArrayList<Airport> airportList) {
        // Keeps at most the first SMALL_AIRPORTS_SIZE entries. With five airports, a new list
        // holding the first two is made. With two or fewer, the given list itself is reused.
        this.mSmallAirportList = airportList.size() > SMALL_AIRPORTS_SIZE ?
                new ArrayList<>(airportList.subList(0, SMALL_AIRPORTS_SIZE)) : airportList;
        this.mAirportList = airportList;
    }

    public ArrayList<Airport> getSmallAirportList() {
        return mSmallAirportList;
    }

    public ArrayList<POIAddress> getPOIAddressList() {
        return mPOIAddressList;
    }

    public void setPOIAddressList(@NonNull ArrayList<POIAddress> mPOIAddressList) {
        this.mPOIAddressList = mPOIAddressList;
    }

    public ArrayList<Address> getMergedAddressList() {
        return mMergedAddressList;
    }

    public void refreshAddresses() {


        // Only the plain and places lists are sorted, nearest first; geocoded results keep the
        // order they were given in.
        Collections.sort(mAddressList, new LocationComparator());
        Collections.sort(mPlacesList, new LocationComparator());

        // Clearing before adding stops repeated refreshes from piling up entries. The merged order
        // is geocoded, then plain, then places results.
        mMergedAddressList.clear();
        mMergedAddressList.addAll(mGeoAddressList);
        mMergedAddressList.addAll(mAddressList);
        mMergedAddressList.addAll(mPlacesList);

    }

    public void clearSearchResults() {
        // The recent, popular, airport and POI lists are left untouched. These calls also empty
        // any list a caller passed in, since each list is held by reference.
        mAddressList.clear();
        mPlacesList.clear();
        mGeoAddressList.clear();
        mMergedAddressList.clear();
    }

    /**
     * Sorts a collection of addresses by distance from the user's location
     */
    private class LocationComparator implements Comparator<Address> {
        @Override
        public int compare(Address left, Address right) {
            // Compares distances in meters from the user location held at sort time, using the
            // point that LocationAddress.getLocation gives for each address.
            return Float.compare(mUserLocation.distanceTo(LocationAddress.getLocation(left)),
                    mUserLocation.distanceTo(LocationAddress.getLocation(right)));
        }
    }
}
