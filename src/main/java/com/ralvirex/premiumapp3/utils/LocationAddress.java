/*
 * Geocodes either a coordinate or an address text into a list of Address objects, drops every
 * result outside one country, and hands the survivors to an EVENT_ADDRESS_AVAILABLE. The lat/lng
 * constructors run the lookup immediately on the calling thread. The Bundle constructor only
 * records the target type; performLocalLocationAddressDownload then runs the lookup in
 * GetLocationAddressConfirmTask, which reaches back into this instance through a weak reference
 * and reads mLookupFailed afterwards. The static LAST_LOCALE is shared by all instances and is the
 * country the filter keeps. performGetRecentDestinationAddresses separately downloads recent
 * destinations from the GetAppRecents URI.
 */
package com.ralvirex.premiumapp3.utils;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_AVAILABLE;
import com.ralvirex.premiumapp3.feed.CompleteInterface;
import com.ralvirex.premiumapp3.feed.GetLocationAddressConfirm;
import com.ralvirex.premiumapp3.feed.GetRecentDestinationAddresses;
import com.ralvirex.premiumapp3.feed.ResultType;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class LocationAddress
{
    /**
     * Holds the result of the most recent lookup, or null after an IOException.
     * updateAllSubscribers removes entries from this list in place.
     */
    private List<Address> mAddresses;
    /**
     * Set to true only when the geocoder throws IOException; an empty or null result still counts
     * as a success.
     */
    private boolean mLookupFailed;
    private static final int DEFAULT_NUMBER_OF_ADDRESSES_TO_LOOKUP = 1;
    /**
     * Country code shared across all instances. It is set from the first result of each non-empty
     * lat/lng lookup, and falls back to the default locale's country when null.
     */
    private static String LAST_LOCALE;

    /**
     * Only the Bundle constructor changes this value; every other path reports the address as a
     * pickup.
     */
    private TARGET_ADDRESS_TYPE mTargetAddressType = TARGET_ADDRESS_TYPE.PICKUP_ADDRESS;


    //LatLng single address at configured locale
    public LocationAddress(LatLng latLng)
    {
        // Geocoder calls are synchronous, so this constructor blocks the calling thread until the
        // lookup finishes.
        getLocalLocationAddresses(latLng, DEFAULT_NUMBER_OF_ADDRESSES_TO_LOOKUP);
    }

    //LatLng multi addresses at configured locale
    public LocationAddress(LatLng latLng, int numberOfAddresses)
    {
        getLocalLocationAddresses(latLng, numberOfAddresses);
    }

    public LocationAddress(String address)
    {
        updateAllSubscribers(false, false);
    }

    public LocationAddress(Bundle bundle)
    {
        // Only the presence of the key matters here; its boolean value then picks pickup (true) or
        // destination (false). If the key is absent, the default pickup type is kept.
        if (bundle.containsKey("target_Address_type"))
        {
            if (bundle.getBoolean("target_Address_type"))
            {
                Debug.info("pickup target!!");
                mTargetAddressType = TARGET_ADDRESS_TYPE.PICKUP_ADDRESS;
            }
            else
            {
                Debug.info("destination target");
                mTargetAddressType = TARGET_ADDRESS_TYPE.DESTINATION_ADDRESS;
            }
        }
    }

    /**
     * The Location has an empty provider name. Its coordinates stay at their defaults unless the
     * Address has both a latitude and a longitude.
     */
    public static Location getLocation(Address address)
    {
        Location location = new Location("");
        if (address.hasLatitude() && address.hasLongitude())
        {
            location.setLatitude(address.getLatitude());
            location.setLongitude(address.getLongitude());
        }

        return location;
    }

    public void getLocalLocationAddresses(LatLng latLng, int numberOfAddresses)
    {
        Geocoder geocoder = new Geocoder(ApplicationInstance.getContext());
        try
        {
            mLookupFailed = false;
            // This may return null or an empty list. In both cases nothing below runs, and
            // updateAllSubscribers raises no event.
            mAddresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, numberOfAddresses);

            if (mAddresses != null && mAddresses.size() > 0)
            {
                //In order that the geocoder always returns a latitude and longitude value even if it is just an approximation,
                //update the latitude and longitude coordinates of the address object.
                for (Address address : mAddresses)
                {
                    address.setLatitude(latLng.latitude);
                    address.setLongitude(latLng.longitude);
                }

                //update the last locale added
                LocationAddress.LAST_LOCALE = mAddresses.get(0).getCountryCode();

                // A maximum index of 0 means the address has exactly one line; a value of -1 (no
                // lines) does not take this branch.
                if (mAddresses.get(0).getMaxAddressLineIndex() == 0)
                {
                    // Single-line address: reformat it into the address lines
                    Address address = mAddresses.get(0);
                    Debug.info(String.format("ADDRESS_TEXT: %s", address.getAddressLine(0)));
                    Utility.formatSingleLineAddress(address);
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            mAddresses = null;
            mLookupFailed = true;
        }

        // Runs after both success and failure, with byName=false and local=true. After a failure
        // mAddresses is null, so nothing is emitted.
        updateAllSubscribers(false, true);
    }

    /**
     * Reached only through GetLocationAddressConfirmTask, so the blocking geocoder call runs on
     * the task's background thread.
     */
    private void getLocationAddressesByName(String address, int numberOfAddresses)
    {
        Debug.info("parameters: address: " + address + " numberofAddresses: " + numberOfAddresses);
        Geocoder geocoder = new Geocoder(ApplicationInstance.getContext());
        try
        {
            //The getFromLocationName() method is synchronous, and may take a long time to complete. (recommend it to be called on a worker
            //thread.)
            mLookupFailed = false;
            mAddresses = geocoder.getFromLocationName(address, numberOfAddresses);

            // Unlike the lat/lng path, every result is reformatted here, and the coordinates the
            // geocoder returns are kept as they are.
            for (Address addr : mAddresses)
            {
                Utility.formatSingleLineAddress(addr);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            mAddresses = null;
            mLookupFailed = true;
        }

        updateAllSubscribers(true, false);
    }

    /**
     * Keeps only addresses whose country code equals LAST_LOCALE, then creates
     * EVENT_ADDRESS_AVAILABLE with the survivors, the target type and the byName/local flags.
     */
    private void updateAllSubscribers(boolean byName, boolean local)
    {
        Debug.info();
        if (mAddresses != null && mAddresses.size() > 0)
        {
            // Drop addresses outside the last known country until none are removed
            boolean RECHECK;
            // Removing index i shifts the next entry into i, and i++ then skips it, so whole
            // passes repeat until one removes nothing. With codes [GB, FR, FR] and LAST_LOCALE GB:
            // pass one removes the first FR, pass two removes the second, and pass three changes
            // nothing.
            do
            {
                RECHECK = false;

                for (int i = 0; i < mAddresses.size(); i++)
                {
                    Debug.info("address = " + mAddresses.get(i).toString());

                    LocationAddress.LAST_LOCALE = LocationAddress.LAST_LOCALE == null ? Locale.getDefault().getCountry() : LocationAddress.LAST_LOCALE;
                    // An address with no country code is always removed.
                    if (mAddresses.get(i).getCountryCode() == null || !LocationAddress.LAST_LOCALE.contentEquals(mAddresses.get(i).getCountryCode()))
                    {
                        mAddresses.remove(i);
                        RECHECK = true;
                    }

                }
            }
            while (RECHECK);

            // If every address was filtered out, no event is created at all.
            if (mAddresses.size() > 0)
            {
                new EVENT_ADDRESS_AVAILABLE(mAddresses, false, mTargetAddressType, byName, local);
            }
        }
    }

    //Gets a list of recent destinations from the server
    public AsyncTask performGetRecentDestinationAddresses(Bundle bundle, CompleteInterface completeInterface)
    {
        // The result URL, the target class and request defaults built from the bundle are passed
        // to the download task as one ResultType.
        GetRecentDestinationAddressesTask getRecentDestinationAddressesTask = new GetRecentDestinationAddressesTask(completeInterface);
        getRecentDestinationAddressesTask.execute(
                new ResultType(
                        MetaData.URL,
                        GetRecentDestinationAddresses.class,
                        GetRecentDestinationAddresses.getDefaults(bundle)));
        return getRecentDestinationAddressesTask;
    }

    /**
     * The task reads the bundle keys "local_address_lookup_by_lat_long" with "location", or
     * "local_address_lookup_byname" with "address_first_line", plus an optional
     * "multi_address_lookup" count.
     */
    public AsyncTask performLocalLocationAddressDownload(Bundle bundle, CompleteInterface completeInterface)
    {
        GetLocationAddressConfirmTask locationAddressDownloadAsyncTask = new GetLocationAddressConfirmTask(completeInterface, bundle, this);
        locationAddressDownloadAsyncTask.execute();

        return locationAddressDownloadAsyncTask;
    }

    public static class GetRecentDestinationAddressesTask extends Tasks.DownloadJSON<GetRecentDestinationAddresses>
    {
        private final CompleteInterface mCompleteInterface;

        private GetRecentDestinationAddressesTask(CompleteInterface completeInterface)
        {
            mCompleteInterface = completeInterface;
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected void onCancelled(GetRecentDestinationAddresses result)
        {
            Debug.info();
            if (result == null)
            {
                Debug.info("result was null!!!!");
            }

            // Reports the class's cancelled result whether or not a partial result arrived.
            mCompleteInterface.cancelled(GetRecentDestinationAddresses.getCancelled());
        }

        @Override
        protected void onPostExecute(GetRecentDestinationAddresses getRecentDestinationAddresses, int statusCode)
        {
            Debug.info();

            // The callback fires only when a payload exists; otherwise the caller gets neither
            // complete nor cancelled.
            if (getRecentDestinationAddresses != null && getRecentDestinationAddresses.payload != null)
            {
                mCompleteInterface.complete(getRecentDestinationAddresses);
            }
            else
            {
                Debug.info("result is null!!!");
            }
        }
    }

    public static class GetLocationAddressConfirmTask extends Tasks.StandardTask<GetLocationAddressConfirm>
    {
        private final CompleteInterface mCompleteInterface;
        private final Bundle mParameters;
        /**
         * A weak reference, so a pending task does not keep the LocationAddress alive. A status of
         * false means it has already been collected or the lookup failed.
         */
        private final WeakReference<LocationAddress> mLocationAddressWeakReference;

        private GetLocationAddressConfirmTask(CompleteInterface completeInterface, Bundle parameters, LocationAddress locationAddress)
        {
            mParameters = parameters;
            mCompleteInterface = completeInterface;
            mLocationAddressWeakReference = new WeakReference<>(locationAddress);
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected void onCancelled(GetLocationAddressConfirm result)
        {
            Debug.info();
            if (result == null)
            {
                Debug.info("result was null!!!!");
            }

            mCompleteInterface.cancelled(GetLocationAddressConfirm.getCancelled());
        }

        @Override
        protected GetLocationAddressConfirm doInBackground(Void... unused)
        {
            GetLocationAddressConfirm GetLocationAddressConfirm = new GetLocationAddressConfirm();

            // Defaults to a single address when the bundle has no count.
            int multi_address_lookup_value = mParameters.getInt("multi_address_lookup", DEFAULT_NUMBER_OF_ADDRESSES_TO_LOOKUP);

            Debug.info();
            // Only the presence of a key is checked. The lat/long key wins if both are set, and if
            // neither is set the result returns with its status untouched.
            if (mParameters.containsKey("local_address_lookup_by_lat_long"))
            {
                LatLng latLng = mParameters.getParcelable("location");
                if (latLng != null)
                {
                    Debug.info("configured to location....");

                    // Status is false when the LocationAddress was collected before the task ran,
                    // and no lookup happens in that case.
                    GetLocationAddressConfirm.status = mLocationAddressWeakReference.get() != null;

                    if (GetLocationAddressConfirm.status)
                    {
                        // Perform actual location lookup
                        mLocationAddressWeakReference.get().getLocalLocationAddresses(latLng, multi_address_lookup_value);
                        // Checked again after the lookup, because the instance could be collected
                        // during it and mLookupFailed reflects only an IOException.
                        GetLocationAddressConfirm.status = mLocationAddressWeakReference.get() != null && !mLocationAddressWeakReference.get().mLookupFailed;
                    }
                }
            }
            else if (mParameters.containsKey("local_address_lookup_byname"))
            {
                Debug.info("configured by firstline address");
                GetLocationAddressConfirm.status = mLocationAddressWeakReference.get() != null;

                if (GetLocationAddressConfirm.status)
                {
                    // Perform actual location lookup
                    mLocationAddressWeakReference.get().getLocationAddressesByName(mParameters.getString("address_first_line"), multi_address_lookup_value);
                    GetLocationAddressConfirm.status = mLocationAddressWeakReference.get() != null && !mLocationAddressWeakReference.get().mLookupFailed;
                }
            }

            return GetLocationAddressConfirm;
        }

        @Override
        protected void onPostExecute(GetLocationAddressConfirm GetLocationAddressConfirm)
        {
            Debug.info();
            if (GetLocationAddressConfirm != null)
            {
                // A false status produces no callback at all, so callers waiting on complete get
                // nothing.
                if (GetLocationAddressConfirm.status)
                {
                    mCompleteInterface.complete(GetLocationAddressConfirm);
                }
            }
            else
            {
                Debug.info("result is null!!!");
            }

        }
    }

    public static final class MetaData
    {
        /**
         * Computed once, when the MetaData class is initialised.
         */
        public static final String URL = Utility.getUri("GetAppRecents");
    }

    public enum TARGET_ADDRESS_TYPE
    {
        PICKUP_ADDRESS,
        DESTINATION_ADDRESS
    }
}
