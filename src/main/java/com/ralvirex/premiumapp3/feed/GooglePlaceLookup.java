/*
 * Fetches place details for a place id and returns them as a Gson-mapped object that carries the
 * caller's PlacesAddress with coordinates filled in. performDownload reads the PlacesAddress from
 * the bundle, builds the request URL from its place id, and runs a JSON download on the internet
 * thread pool. The result callback either reports an error or copies the location into the address
 * and completes. The event getters turn the finished object into success, error or timeout events,
 * and getAddress gives the filled address to whoever receives the success event.
 */
package com.ralvirex.premiumapp3.feed;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GOOGLE_PLACE_LOOKUP_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_GOOGLE_PLACE_LOOKUP_RESULT;
import com.ralvirex.premiumapp3.events.EVENT_GOOGLE_PLACE_LOOKUP_TIMEOUT;
import com.ralvirex.premiumapp3.services.MessageTypes.InternalMessages;
import com.ralvirex.premiumapp3.utils.PlacesAddress;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GooglePlaceLookup extends BaseClass {
    /**
     * Query-string prefixes appended by hand after the path is built; each already ends with "=".
     */
    private static final String GOOGLE_PLACE_ID_PARAM = "placeid=";
    private static final String GOOGLE_KEY_PARAM = "key=";

    /**
     * Set by Gson from the "result" object of the response; it is null when the response lacks it,
     * which the download callback treats as an error.
     */
    @SerializedName("result")
    private GooglePlaceLookupResult mResult;

    @SerializedName("status")
    private String mStatus;

    /**
     * Not mapped from JSON; only the download callback sets it, so it stays null on objects built
     * any other way.
     */
    private PlacesAddress mPlacesAddress;

    public static class MetaData extends BaseClass.MetaData {
        public static final InternalMessages ACKNOWLEDGEMENT = InternalMessages.GOOGLE_PLACE_LOOKUP_ACKNOWLEDGEMENT;
        public static final InternalMessages TIMEOUT = InternalMessages.GOOGLE_PLACE_LOOKUP_TIMEOUT;
        /**
         * Bundle key under which performDownload expects the PlacesAddress parcelable.
         */
        public static final String PARAM_PLACE_ADDRESS = "place_id";
    }

    @SuppressWarnings("unused")
    private class GooglePlaceLookupLocation {
        @SerializedName("lat")
        private double mLatitude;

        @SerializedName("lng")
        private double mLongitude;
    }

    @SuppressWarnings("unused")
    private class GooglePlaceLookupViewPort {
        @SerializedName("northeast")
        private GooglePlaceLookupLocation mNortheast;

        @SerializedName("southwest")
        private GooglePlaceLookupLocation mSouthwest;
    }

    @SuppressWarnings("unused")
    private class GooglePlaceLookupGeometry {
        @SerializedName("location")
        private GooglePlaceLookupLocation mLocation;

        @SerializedName("viewport")
        private GooglePlaceLookupViewPort mViewPort;

        /**
         * Builds a LatLng from the location object's latitude and longitude.
         */
        private LatLng getLocation() {
            return new LatLng(
                    mLocation.mLatitude,
                    mLocation.mLongitude
            );
        }
    }

    @SuppressWarnings("unused")
    private class GooglePlaceLookupAddressComponent {
        @SerializedName("long_name")
        private String mLongName;

        @SerializedName("short_name")
        private String mShortName;

        @SerializedName("types")
        private List<String> mTypes;
    }

    /**
     * Top-level "result" payload; the download callback reads only geometry.location from it.
     */
    @SuppressWarnings("unused")
    private class GooglePlaceLookupResult {
        @SerializedName("address_components")
        private List<GooglePlaceLookupAddressComponent> mAddressComponents;

        @SerializedName("formatted_address")
        private String mFormattedAddress;

        @SerializedName("geometry")
        private GooglePlaceLookupGeometry mGeometry;

        @SerializedName("icon")
        private String mIconUrl;

        @SerializedName("id")
        private String mId;

        @SerializedName("name")
        private String mPlaceName;

        @SerializedName("reference")
        private String mReferenceId;

        @SerializedName("scope")
        private String mScope;

        @SerializedName("types")
        private List<String> mTypes;

        @SerializedName("url")
        private String mMapUrl;

        @SerializedName("utc_offset")
        private double mUTCOffset;
    }

    @Override
    @SuppressWarnings("all")
    public InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    @SuppressWarnings("all")
    public InternalMessages getTimeoutMessage() {
        return MetaData.TIMEOUT;
    }

    @Override
    public Object getEventTypeSuccess() {
        // Passes this object so event receivers can reach getAddress.
        return new EVENT_GOOGLE_PLACE_LOOKUP_RESULT(this);
    }

    @Override
    public Object getEventTypeError() {
        return new EVENT_GOOGLE_PLACE_LOOKUP_ERROR();
    }

    @Override
    public Object getEventTypeTimeout() {
        return new EVENT_GOOGLE_PLACE_LOOKUP_TIMEOUT();
    }

    @SuppressWarnings("unused")
    public static AsyncTask performDownload(Bundle params, final CompleteInterface completeInterface) {
        // The callback below captures this same PlacesAddress instance and writes the coordinates
        // into it.
        final PlacesAddress placesAddress = params.getParcelable(MetaData.PARAM_PLACE_ADDRESS);

        Tasks.DownloadJSON<GooglePlaceLookup> downloadJSON = new Tasks.DownloadJSON<GooglePlaceLookup>() {
            @Override
            protected void onPostExecute(GooglePlaceLookup googlePlaceLookup, int httpStatusCode) {
                // A missing object, result or geometry all count as a failed lookup, and the
                // possibly null object is passed to error as it is.
                if(googlePlaceLookup == null || googlePlaceLookup.mResult == null
                        || googlePlaceLookup.mResult.mGeometry == null) {
                    completeInterface.error(googlePlaceLookup);
                }
                else{
                    // Save the geometry part of the results to include with the EVENT.
                    placesAddress.setLongitude(googlePlaceLookup.mResult.mGeometry.mLocation.mLongitude);
                    placesAddress.setLatitude(googlePlaceLookup.mResult.mGeometry.mLocation.mLatitude);
                    // Attaching the address makes the coordinates available through getAddress
                    // once complete fires.
                    googlePlaceLookup.mPlacesAddress = placesAddress;

                    completeInterface.complete(googlePlaceLookup);
                }
            }

            @Override
            protected void onCancelled(GooglePlaceLookup googlePlaceLookup){
                super.onCancelled(googlePlaceLookup);
                // A cancelled download is reported through error, not through a separate
                // cancellation path.
                completeInterface.error(googlePlaceLookup);
            }
        };
        // Runs on the shared internet download executor rather than the default one; the
        // ResultType carries the URL, the Gson target class and the request bundle after
        // getDefaults has added to it.
        downloadJSON.executeOnExecutor(
            ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
            new ResultType(
                getGooglePlacesLookupURL(placesAddress.getPlacesId()),
                GooglePlaceLookup.class,
                getDefaults(params)
            )
        );
        // Returned so the caller can keep or cancel the running task.
        return downloadJSON;
    }

    /**
     * Builds the place-details lookup URL for the given place id.
     */
    private static String getGooglePlacesLookupURL(String googlePlaceID) {

        // Construct the google places lookup.
        Uri.Builder googleURL = new Uri.Builder();

        // Builds the scheme, authority and fixed path segments; the query is appended as plain
        // text afterwards, so the place id goes in exactly as given.
        String googlePlacesLookupUrl = googleURL.scheme("https")
            .encodedAuthority("api.example")
            .appendPath("")
            .appendPath("TaxiProApi.svc")
            .appendPath("AddressDetail")
            .appendPath("ExampleCabsPremiumAppV3_0000_1")
            .appendPath("00000").build().toString();

        // Add the place id and api key.
        googlePlacesLookupUrl += "?" + GOOGLE_PLACE_ID_PARAM + googlePlaceID;

        String apiKey = Settings.getInstance().getTranslatedSettings().getAndroidDirectionsAPIKey();
        // With no configured key the URL ends after the place id; otherwise it gains "&key=" plus
        // the key, e.g. "...?placeid=abc&key=xyz".
        if(apiKey != null)
            googlePlacesLookupUrl += "&" + GOOGLE_KEY_PARAM + apiKey;

        return googlePlacesLookupUrl;
    }

    /**
     * Adds the base defaults and token to the given bundle in place and returns that same bundle.
     */
    public static Bundle getDefaults(Bundle input) {
        BaseClass.getDefaults(input);
        BaseClass.getToken(input);
        return input;
    }

    public PlacesAddress getAddress() {
        return mPlacesAddress;
    }
}
