/*
 * Turns a latitude and longitude into a street address. performDownload builds a geocoding URL
 * from the point, the device language and an optional key. It runs the JSON download on the shared
 * internet thread pool and times it for a performance event. Gson maps the reply's results list
 * onto the private nested classes. On success the task stores the queried point with setLocation
 * before calling complete, and getAddress then builds an Address from the first result stamped
 * with that point.
 */
package com.ralvirex.premiumapp3.feed;

import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_REVERSE_GEOCODE_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_REVERSE_GEOCODE_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_REVERSE_GEOCODE_TIMEOUT;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public class ReverseGeocode extends BaseClass
{

  public static class MetaData extends BaseClass.MetaData
  {
    public static final String PARAM_LATLNG = "latlng";

    public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.REVERSE_GEOCODE_ACKNOWLEDGEMENT;
    public static final MessageTypes.InternalMessages TIMEOUT = MessageTypes.InternalMessages.REVERSE_GEOCODE_TIMEOUT;
  }

  public static final String REVERSE_GEO_CODE = "Reverse GEO Code";

  /**
   * Address component type strings as they appear in the types lists of address_components.
   */
  private class GoogleComponentConstants
  {
    private static final String THOROUGHFARE = "route";
    private static final String SUBLOCALITY = "sublocality";
    private static final String PREMISES = "premise";
    private static final String SUB_THOROUGHFARE = "street_number";
    private static final String LOCALITY = "locality";
    private static final String SUB_ADMIN_AREA = "administrative_area_level_2";
    private static final String ADMIN_AREA = "administrative_area_level_1";
    private static final String POSTAL_CODE = "postal_code";
    private static final String COUNTRY = "country";
  }

  /**
   * One entry of a result's address_components list: long and short names plus its type strings.
   */
  private class ReverseGeocodeAddressComponent
  {
    @SerializedName("long_name")
    private String mLongName;

    @SerializedName("short_name")
    private String mShortName;

    @SerializedName("types")
    private List<String> mTypes;
  }

  private class ReverseGeocodeLatLng
  {
    @SerializedName("lat")
    private double mLatitude;

    @SerializedName("lng")
    private double mLongitude;
  }

  private class ReverseGeocodeViewport
  {
    @SerializedName("northeast")
    private ReverseGeocodeLatLng mNortheast;

    @SerializedName("southwest")
    private ReverseGeocodeLatLng mSouthwest;
  }

  private class ReverseGeocodeGeometry
  {
    @SerializedName("location")
    private ReverseGeocodeLatLng mLocation;

    @SerializedName("location_type")
    private String mLocationType;

    @SerializedName("viewport")
    private ReverseGeocodeViewport mViewport;
  }

  private class ReverseGeocodeResult
  {
    @SerializedName("formatted_address")
    private String mAddress;

    @SerializedName("address_components")
    private List<ReverseGeocodeAddressComponent> mAddressComponents;

    @SerializedName("geometry")
    private ReverseGeocodeGeometry mGeometry;

    @SerializedName("place_id")
    private String mPlaceId;

    @SerializedName("types")
    private List<String> mTypes;

    /**
     * Puts the formatted address in as the first address line, lets
     * Utility.formatSingleLineAddress adjust the Address, then copies the coordinates from the
     * geometry location.
     */
    Address getAddress()
    {
      final Address address = new Address(Locale.getDefault());
      address.setAddressLine(0, mAddress);
      Utility.formatSingleLineAddress(address);
      address.setLatitude(mGeometry.mLocation.mLatitude);
      address.setLongitude(mGeometry.mLocation.mLongitude);
      return address;
    }
  }

  /**
   * The point that was queried; it is not part of the JSON and is set only through setLocation
   * after parsing.
   */
  private LatLng location;

  @SerializedName("results")
  private List<ReverseGeocodeResult> mResults;

  @SuppressWarnings("unused")
  @SerializedName("status")
  private String mStatus;

  @Override
  public MessageTypes.InternalMessages getAcknowledgement()
  {
    return MetaData.ACKNOWLEDGEMENT;
  }

  @Override
  public MessageTypes.InternalMessages getTimeoutMessage()
  {
    return MetaData.TIMEOUT;
  }

  @Override
  public Object getEventTypeSuccess()
  {
    return new EVENT_REVERSE_GEOCODE_SUCCESS(getAddress());
  }

  @Override
  public Object getEventTypeError()
  {
    return new EVENT_REVERSE_GEOCODE_ERROR();
  }

  @Override
  public Object getEventTypeTimeout()
  {
    return new EVENT_REVERSE_GEOCODE_TIMEOUT();
  }

  public static AsyncTask performDownload(final Bundle data, final CompleteInterface completeInterface)
  {
    // The request point comes from the bundle under PARAM_LATLNG and is captured by the task so it
    // can be attached to the parsed result.
    final LatLng location = data.getParcelable(MetaData.PARAM_LATLNG);

    Tasks.DownloadJSON<ReverseGeocode> mTask = new Tasks.DownloadJSON<ReverseGeocode>()
    {
      private long startTime;
      private long endTime;

      @Override
      protected void onPreExecute()
      {
        super.onPreExecute();
        // Set on the UI thread just before the background download starts, so the measured time
        // spans the whole request.
        startTime = System.currentTimeMillis();
      }

      @Override
      protected void onPostExecute(ReverseGeocode result, int httpResponse)
      {
        endTime = System.currentTimeMillis();
        // Elapsed milliseconds become seconds as a double, e.g. 1250 ms gives 1.25. The event is
        // logged for every finished request, successful or not, but not for a cancelled one.
        double timeInSeconds = (double) (endTime - startTime) / (double) 1000;
        CustomEvent performanceMonitoring = new CustomEvent("Performance Monitoring");
        performanceMonitoring.putCustomAttribute(REVERSE_GEO_CODE, timeInSeconds);
        Answers.getInstance().logCustom(performanceMonitoring);
        if (result != null)
        {
          // The location must be set before complete, because the success event's getAddress reads
          // it.
          result.setLocation(location);
          completeInterface.complete(result);
        } else
          completeInterface.error(result);
      }

      @Override
      protected void onCancelled(ReverseGeocode result)
      {
        super.onCancelled(result);
        // A cancelled geocode is reported through error like a failed one, with whatever result
        // was passed in.
        completeInterface.error(result);
      }
    };

    // Runs on the pool from ThreadPoolManager, so the lookup does not queue on AsyncTask's default
    // serial executor.
    mTask.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), new ResultType(getReverseGeocodeUrl(location), ReverseGeocode.class, getDefaults(data)));
    return mTask;
  }

  private static String getReverseGeocodeUrl(LatLng latLng)
  {
    // Scheme, host and fixed path segments are set with Uri.Builder; the query is appended by hand
    // afterwards.
    Uri.Builder builder = new Uri.Builder()
            .scheme("https")
            .encodedAuthority("geo-api.example");
    builder.appendPath("")
            .appendPath("TaxiProApi.svc")
            .appendPath("Geocode")
            .appendPath("ExampleCabsAppV3_1889_1")
            .appendPath("31889");

    StringBuilder finalBuilder = new StringBuilder(builder.build().toString());

    // language is the device locale's language code and latlng is "latitude,longitude", e.g. 51.5
    // and -0.12 give latlng=51.5,-0.12.
    finalBuilder.append("?" + GOOGLE_LANG_PARAM + Locale.getDefault().getLanguage());
    finalBuilder.append("&" + GOOGLE_LATLNG_PARAM + latLng.latitude + "," + latLng.longitude);

    final String APIKey = Settings.getInstance().getTranslatedSettings().getAndroidDirectionsAPIKey();
    // The key parameter is left off when the settings hold no key.
    if (null != APIKey)
      finalBuilder.append("&" + GOOGLE_KEY_PARAM).append(APIKey);

    return finalBuilder.toString();
  }

  private static final String GOOGLE_LANG_PARAM = "language=";
  private static final String GOOGLE_LATLNG_PARAM = "latlng=";
  private static final String GOOGLE_KEY_PARAM = "key=";

  public static Bundle getDefaults(Bundle bundle)
  {
    BaseClass.getDefaults(bundle);
    getToken(bundle);
    return bundle;
  }

  /**
   * Returns null when the reply has no results. Otherwise it uses only the first result and
   * replaces that result's coordinates with the queried point, so the success event carries the
   * requested position rather than the geocoder's.
   */
  public Address getAddress()
  {
    if (mResults.size() > 0) {
      final Address primaryAddress = mResults.get(0).getAddress();
      primaryAddress.setLatitude(location.latitude);
      primaryAddress.setLongitude(location.longitude);
      return primaryAddress;
    }
    return null;
  }

  public void setLocation(LatLng location)
  {
    this.location = location;
  }
}
