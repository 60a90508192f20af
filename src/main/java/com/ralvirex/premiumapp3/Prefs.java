/*
 * Stores the app's persisted state in two Android SharedPreferences files: one for general data
 * and one for the auto-login user name and password. Most objects are turned into JSON with Gson
 * and read back through one serialise/deserialise pair of helpers. The single instance registers
 * on the app-wide Otto bus, so its Subscribe methods save incoming responses and its Produce
 * methods give new subscribers the cached value. It also drives a staged preference-download
 * state, tracks a rolling map-marker timing figure, and merges booking events into the cached user
 * profile's booking list.
 */
package com.ralvirex.premiumapp3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.PictureDrawable;
import android.location.Location;
import android.location.LocationManager;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_AIRPORTS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOAD_STATE;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_READY;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_DELETE_PAYMENT_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYMENT_METHODS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_POPULAR_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_VZERO_CLIENT_TOKEN_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_LAT_LONG_UPDATE;
import com.ralvirex.premiumapp3.events.EVENT_LOYALTY_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_PICKUP_ADDRESS;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_RECENT_DESTINATION_ADDRESSES;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CONFIRM;
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE;
import com.ralvirex.premiumapp3.feed.AppEvent;
import com.ralvirex.premiumapp3.feed.AppEventType;
import com.ralvirex.premiumapp3.feed.AppGetPopularAddressesResult;
import com.ralvirex.premiumapp3.feed.AppPreferenceByName;
import com.ralvirex.premiumapp3.feed.AppPreferences;
import com.ralvirex.premiumapp3.feed.BookingContent;
import com.ralvirex.premiumapp3.feed.GetAppEventsForUser;
import com.ralvirex.premiumapp3.feed.GetCabXOperatorCoverage;
import com.ralvirex.premiumapp3.feed.GetPaymentMethods;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsResult;
import com.ralvirex.premiumapp3.feed.GetRecentDestinationAddresses;
import com.ralvirex.premiumapp3.feed.LoyaltyEntry;
import com.ralvirex.premiumapp3.feed.LoyaltyList;
import com.ralvirex.premiumapp3.feed.PaymentMethod;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.DownloadQueue;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.ralvirex.premiumapp3.utils.Settings;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGBuilder;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A lazily created singleton. Every getter and setter goes through mPrefs or mAutoLoginPrefs and
 * their matching editors, which the constructor creates once.
 */
public class Prefs {
	private static final String NAME = "preferences"; // shared preferences name
	private static final String APP_PREFERENCES = "APP_PREFERENCES";
	private static final String RECENT_ADDRESSES = "RECENT_ADDRESSES";
	private static final String POPULAR_ADDRESSES = "POPULAR_ADDRESSES";

	private static final String PREFERENCE_STATE ="PREFERENCE_STATE";
	/**
	 * When nothing has been stored yet, getPreferenceState starts from the first bootstrap stage.
	 */
	private static final String PREFERENCE_STATE_DEFAULT=Settings.PreferencesState.PREFERENCES_STAGE_1_BOOTSTRAP.name();

	private static final String LAST_KNOWN_LATITUDE = "LAST_KNOWN_LATITUDE";
	private static final String LAST_KNOWN_LONGITUDE = "LAST_KNOWN_LONGITUDE";
	private static final String LAST_KNOWN_LOCATION = "LAST_KNOWN_LOCATION"; 
	
	private static final String SETTINGS_LAST_MODIFIED = "LAST_MODIFIED";
	private static final String DEFAULT_SETTINGS_LAST_MODIFIED="";

    private static final String DOWNLOAD_LIST_BYNAME = "DOWNLOAD_LIST_BYNAME";
	private static final String DOWNLOAD_QUEUE = "DOWNLOAD_QUEUE";
	private static final String SETTINGS = "SETTINGS";
	private static final String CAB_X_OPERATOR_COVERAGE = "CAB_X_OPERATOR_COVERAGE";

	private static final String AUTOLOGIN_SHARED_PREFERENCES = "AUTOLOGIN_SHARED_PREFERENCES";
	private static final String AUTOLOGIN_USERNAME_KEY = "AUTOLOGIN_USERNAME_KEY";
	private static final String AUTOLOGIN_PASSWORD_KEY = "AUTOLOGIN_PASSWORD_KEY";
	private static final String SESSION_TOKEN = "SESSION_TOKEN";
	/**
	 * A null default, so isLoggedIn treats any non-null profile token as a session.
	 */
	private static final String SESSION_TOKEN_DEFAULT = null;
	private static final String USER_PROFILE = "USER_PROFILE";
	
	private static final String LAST_PAYMENT_METHOD = "LAST_PAYMENT_METHOD";
	private static final String PAYMENT_METHODS = "PAYMENT_METHODS";
	private static final String LOYALTY_ENTRIES = "LOYALTY_ENTRIES";
	private static final String USE_LOYALTY = "USE_LOYALTY";

	private static final String PREFERRED_DRIVER_RATING = "PREFERRED_DRIVER_RATING";
	private static final String PREFERRED_VEHICLE_AGE = "PREFERRED_VEHICLE_AGE";

	private SharedPreferences mPrefs = null;
	/**
	 * One editor is shared by every setter; each write commits straight away, so values stored in
	 * earlier calls are already on disk.
	 */
	private SharedPreferences.Editor mEdit = null;

	/**
	 * The auto-login credentials are kept in their own preferences file, apart from mPrefs.
	 */
	private SharedPreferences mAutoLoginPrefs = null;
	private SharedPreferences.Editor mAutoLoginPrefs_edit = null;
	private static Prefs mInstance = null;
	/**
	 * Holds the last valid download event from handleAppPreferencesDownloaded(event); the
	 * no-argument overload reads its progress counters.
	 */
	private EVENT_APP_PREFERENCES_DOWNLOADED event = null;

	private Context mContext = null;
	/**
	 * The bus is taken from the application when the object is built, and the constructor
	 * registers on it.
	 */
	private MainThreadBus mBus = ApplicationInstance.mBus;
	/**
	 * Held in memory only and never written to preferences, so it is lost with the process;
	 * handleGetVZeroClientTokenResponse fills it and resetVZeroToken clears it.
	 */
	private String mVZeroToken = null;
    private String mVZeroDeviceData=null;

	private PrefsAPICallTimers mPrefsAPICallTimers = new PrefsAPICallTimers();
	AppPreferenceByName mPreference = null;

	/**
	 * Reads the stored timing record from JSON. When the key is missing the default input is
	 * blank, Gson gives null, and updateAPICallTimes then starts a fresh record.
	 */
	private PrefsAPICallTimers readAPICallTimes()
	{

		String jsonSettings = mPrefs.getString("API_STORAGE_VALUES", "");
		Gson gson = new Gson();
		return gson.fromJson(jsonSettings, PrefsAPICallTimers.class);
	}

	private void writeAPICallTimes(PrefsAPICallTimers s)
	{
		Gson gson = new Gson();
		String jsonSettings = gson.toJson(s);
		mEdit.putString("API_STORAGE_VALUES", jsonSettings);
		mEdit.commit();
	}


	/**
	 * Both the read and the write go through the singleton, whatever instance this is called on.
	 * Only GET_MAP_MARKERS is handled; any other command rewrites the record unchanged.
	 */
	private void updateAPICallTimes(PrefsAPICallTimers.API_STORAGE_CMD cmd, long data)
	{
		PrefsAPICallTimers s = getInstance(ApplicationInstance.getContext()).readAPICallTimes();
		if (s == null)
		{
			s = new PrefsAPICallTimers();
		}

		long num = 0;
		switch (cmd)
		{
			case GET_MAP_MARKERS:
				// Calculate moving average for the GET MAP MARKERS
				if (s.GET_MAP_MARKERS != null)
				{
					// The figure is stored as a decimal string, so a non-numeric value would make
					// parseLong throw.
					num = Long.parseLong(s.GET_MAP_MARKERS);
				}

				// For the first ten samples the stored value is a plain running sum, and the
				// sample count grows by one each time.
				if (s.mapMarkersNumberOfSamples < 10)
				{
					num = num + data;
					s.mapMarkersNumberOfSamples++;
				}
				else
				{
					// After ten samples the count stays at 10 and one average share is swapped for
					// the new sample. Example: sum 1000, samples 10, new sample 50 gives adjusted
					// 100, then 1000 - 100 + 50 = 950, so the average is about sum / 10.
					long adjusted = num / s.mapMarkersNumberOfSamples;
					num -= adjusted;
					num += data;
				}
				s.GET_MAP_MARKERS = String.valueOf(num);


				break;

			default:
				break;
		}

		getInstance(ApplicationInstance.getContext()).writeAPICallTimes(s);
	}


	/**
	 * Adds one map-marker timing sample to the rolling figure stored under API_STORAGE_VALUES.
	 */
	public void updateGetMapMarkers(long data)
	{
		getInstance(ApplicationInstance.getContext()).updateAPICallTimes(PrefsAPICallTimers.API_STORAGE_CMD.GET_MAP_MARKERS, data);

	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE. Both editors are created here and reused for the object's
	 * whole life.
	 */
	private Prefs(Context context) {
		mContext = context;
		mPrefs = mContext.getSharedPreferences(NAME, 0); // 0 for private
															// mode
		mEdit = mPrefs.edit();

		mAutoLoginPrefs = mContext.getSharedPreferences(AUTOLOGIN_SHARED_PREFERENCES, 0);
		mAutoLoginPrefs_edit = mAutoLoginPrefs.edit();
		// Registering makes every Subscribe and Produce method in this class live. Otto calls a
		// producer when a subscriber for its event type registers.
		mBus.register(this);
	}

	/**
	 * Only the context from the first call is kept; later callers get the same instance, and the
	 * context they pass is ignored.
	 */
	public static Prefs getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new Prefs(context);
		}
		return mInstance;
	}

	/**
	 * Needed because getLastKnownLocation cannot tell "never stored" apart from a real position of
	 * 0,0.
	 */
	public boolean hasKnownLocation() {
		return (mPrefs.contains(LAST_KNOWN_LATITUDE) && mPrefs.contains(LAST_KNOWN_LONGITUDE));
	}

	/**
	 * Called by the bus for each location update, and keeps only the latest position.
	 */
	@Subscribe
	public void updateLastKnownLocation(EVENT_LAT_LONG_UPDATE event) {
		LatLng loc = event.getLatLng();
		Debug.info();
		Debug.info("loc = " + loc.latitude + " " + loc.longitude);
		// SharedPreferences has no double type, so Double.toString keeps the full precision that a
		// float would lose.
		mEdit.putString(LAST_KNOWN_LATITUDE, Double.toString(loc.latitude));
		mEdit.putString(LAST_KNOWN_LONGITUDE, Double.toString(loc.longitude));
		mEdit.commit();
	}

	/**
	 * Builds a Location tagged with the passive provider from the stored strings. Missing keys
	 * read as "0", which gives latitude and longitude 0,0.
	 */
	public Location getLastKnownLocation() {
		Debug.info();
		// new Double(String) parses the text and throws NumberFormatException if a stored value is
		// not numeric.
		Double lat = new Double(mPrefs.getString(LAST_KNOWN_LATITUDE, "0"));
		Double lng = new Double(mPrefs.getString(LAST_KNOWN_LONGITUDE, "0"));
		Location ret = new Location(LocationManager.PASSIVE_PROVIDER);
		ret.setLatitude(lat);
		ret.setLongitude(lng);
		return ret;
	}


	/**
	 * Writes any object as Gson JSON under the given key and commits at once; all the typed save
	 * methods below go through here.
	 */
	private void serialiseObject(String serialName, Object objectToPersist) {
		Gson gson = new Gson();
		String preferences = gson.toJson(objectToPersist);
		mEdit.putString(serialName, preferences);
		mEdit.commit();
	}

	/**
	 * Returns null when the key is missing or holds an empty string, so each typed loader returns
	 * null before its first save.
	 */
	private <T> T deserialiseObject(String serialName, Class<T> objectType) {
		String preferences = mPrefs.getString(serialName, null);
		if (preferences == null || preferences.equals(""))
		{
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(preferences, objectType);
	}

	/**
	 * Marks the given content as default before comparing. Only when it differs from the stored
	 * method is it written; an equal one leaves the stored value as it is.
	 */
	public void setLastPaymentMethod(GetPaymentMethodsContent content) {
		GetPaymentMethodsContent last = getLastPaymentMethod();
		content.isDefault=true;
		if (last != null && last.equals(content))
		{
			last.isDefault=false;
		}
		else
		{
			Debug.info("payment methods updated....");
			serialiseObject(LAST_PAYMENT_METHOD, content);
		}
	}

	public GetPaymentMethodsContent getLastPaymentMethod() {
		return deserialiseObject(LAST_PAYMENT_METHOD, GetPaymentMethodsContent.class);
	}
	
	/**
	 * Both driver rating and vehicle age read 0 until they are first set.
	 */
	public int getPreferredDriverRating()	{
		return mPrefs.getInt(PREFERRED_DRIVER_RATING, 0);
	}
	
	public void setPreferredDriverRating(int rating) {
		mEdit.putInt(PREFERRED_DRIVER_RATING, rating).commit();
	}
	
	public int getPreferredVehicleAge() {
		return mPrefs.getInt(PREFERRED_VEHICLE_AGE, 0);
	}
	
	public void setPreferredVehicleAge(int age) {
		mEdit.putInt(PREFERRED_VEHICLE_AGE, age).commit();
	}
	
	/**
	 * Clearing the token makes the next setPaymentMethods call ask for a new one if a PAYPAL
	 * method is present.
	 */
	public void resetVZeroToken()
	{
		mVZeroToken=null;
	}

    public String getVZeroToken() {
		return mVZeroToken;
	}
	
	/**
	 * Fills the in-memory token that setPaymentMethods checks before asking for another one.
	 */
	@Subscribe
	public void handleGetVZeroClientTokenResponse(EVENT_GET_VZERO_CLIENT_TOKEN_RESPONSE event)	{
		mVZeroToken = event.getToken();
	}

	/**
	 * Builds the update event from the result and the loyalty flag without keeping it, then saves
	 * the result. If no token is held, the first PAYPAL-type method found sends one token request
	 * and stops the scan; with a token already held, nothing is requested.
	 */
	public void setPaymentMethods(GetPaymentMethodsResult result) {
		new EVENT_PAYMENT_METHODS_UPDATED(result, useLoyalty());
		serialiseObject(PAYMENT_METHODS, result);
		//go get the VZero client token
		if(mVZeroToken==null)	{
			for(GetPaymentMethodsContent content:result.content) {
				if(content.getPaymentType() == PaymentMethod.PaymentType.PAYPAL) {
					ServiceAPI.sendGetVZeroTokenRequest();
					return;
				}
			}
		}
	}

	/**
	 * Returns null until a payment-methods result has been saved.
	 */
	public GetPaymentMethodsResult getPaymentMethodsResult() {
		return deserialiseObject(PAYMENT_METHODS, GetPaymentMethodsResult.class);
	}
	
	/**
	 * Read from the translated settings, not from the USE_LOYALTY key that setUseLoyalty writes.
	 */
	public boolean useLoyalty() {
		return Settings.getInstance().getTranslatedSettings().isLoyaltyEnabled();
	}
	public boolean isLoyaltyGiftingEnabled() {
		return Settings.getInstance().getTranslatedSettings().isLoyaltyGiftingEnabled();
	}
	public void setUseLoyalty(boolean useLoyalty) {
		mEdit.putBoolean(USE_LOYALTY, useLoyalty);
		mEdit.commit();
	}
	/**
	 * The list is wrapped in a LoyaltyList before saving, and getLoyalty unwraps it again.
	 */
	public void setLoyalty(List<LoyaltyEntry> list) {
		new EVENT_LOYALTY_UPDATED(list);
		serialiseObject(LOYALTY_ENTRIES, new LoyaltyList(list));
	}

	/**
	 * Null when nothing is saved; otherwise the entries inside the wrapper.
	 */
	public List<LoyaltyEntry> getLoyalty() {
		LoyaltyList list = deserialiseObject(LOYALTY_ENTRIES, LoyaltyList.class);
		return (list == null ? null : list.getLoyaltyEntries());
	}

    public boolean isGratuityEnabled() {
        return Settings.getInstance().getTranslatedSettings().isGratuityEnabled();
    }


    /**
     * Expects a result to have been saved already: getPaymentMethodsResult returns null before
     * that.
     */
    public List<GetPaymentMethodsContent> getPaymentMethodsList(){
		return getPaymentMethodsResult().content;
	}
	
	
    /**
     * Appends the name to the stored JSON list with no duplicate check, so one name can appear
     * more than once. A missing key gives Gson null and a new empty list.
     */
    public void downloadPreferenceByNameCompleted(String completed) {

        List<String> oList =  new Gson().fromJson(mPrefs.getString(DOWNLOAD_LIST_BYNAME, null), new TypeToken<List<String>>() {}.getType());
        if(oList == null) {
            oList = new ArrayList<>();
        }
        oList.add(completed);
        serialiseObject(DOWNLOAD_LIST_BYNAME, oList);
    }

    /**
     * Never returns null; an empty list stands for no completed downloads.
     */
    public List<String> getCompletedDownloads() {
        List<String> ret = new Gson().fromJson(mPrefs.getString(DOWNLOAD_LIST_BYNAME, null), new TypeToken<List<String>>() {}.getType());
        if (ret == null) {
            ret = new ArrayList<>();
        }
        return ret;
    }

	public void saveDownloadQueue(DownloadQueue queue) {
		serialiseObject(DOWNLOAD_QUEUE, queue);
	}

	public DownloadQueue loadDownloadQueue() {
		return deserialiseObject(DOWNLOAD_QUEUE, DownloadQueue.class);
	}
	public void saveSettings(Settings settings) {
		serialiseObject(SETTINGS, settings);
	}
	public Settings loadSettings() {
		return deserialiseObject(SETTINGS,Settings.class);
	}

	public void saveCabXOperatorCoverage(GetCabXOperatorCoverage coverage) {
		serialiseObject(CAB_X_OPERATOR_COVERAGE, coverage);
	}
	public GetCabXOperatorCoverage loadCabXOperatorCoverage() {
		return deserialiseObject(CAB_X_OPERATOR_COVERAGE, GetCabXOperatorCoverage.class);
	}
	/**
	 * Each payment-methods response from the bus is saved through setPaymentMethods, which may
	 * also ask for a token.
	 */
	@Subscribe
	public void handleGetPaymentMethodsResponse(EVENT_GET_PAYMENT_METHODS_RESPONSE event){
		Debug.info();
		setPaymentMethods(event.getPaymentMethods());
	}
	
	/**
	 * The type is only logged; matching uses the method id alone, and only the first match is
	 * removed. If no id matches, the unchanged list is still written back and saved.
	 */
	@Subscribe
	public void handlePaymentMethodDeleted(EVENT_DELETE_PAYMENT_RESPONSE event) {
		Debug.info();
		int paymentMethod = event.getPaymentMethodId();
		int paymentMethodType = event.getPaymentMethodType();
		Debug.info("paymentMethod = " + paymentMethod);
		Debug.info("paymentMethodType = " + paymentMethodType);
		GetPaymentMethodsResult globalMethods = getPaymentMethodsResult();
		List<GetPaymentMethodsContent> webMethods = getPaymentMethodsList();
		GetPaymentMethodsContent found = null;
		for(GetPaymentMethodsContent content : webMethods){
			if(content.paymentMethod.id == paymentMethod){
				found = content;
				break;
			}
		}
		if(found != null){
			//remove from array and save
			webMethods.remove(found);
		}
		// The trimmed list is put back into the saved result, which setPaymentMethods then saves
		// and checks for a needed token.
		globalMethods.updatePaymentMethods(webMethods);
		setPaymentMethods(globalMethods);
	}

	/**
	 * Hands the new subscriber the cached methods at once and also starts a fresh fetch. Its
	 * response arrives later through handleGetPaymentMethodsResponse.
	 */
	@Produce
	public EVENT_PAYMENT_METHODS_AVAILABLE producePaymentMethodsUpdated() {
		Debug.info();
		GetPaymentMethodsResult globalMethods = getPaymentMethodsResult();
		GetPaymentMethods.sendGetPaymentMethods();
		return new EVENT_PAYMENT_METHODS_AVAILABLE(globalMethods, useLoyalty());
	}

	/**
	 * Saves only the address payload of the response under RECENT_ADDRESSES, which
	 * getRecentLocations reads back.
	 */
	public void setRecentLocations(EVENT_RECENT_ADDRESSES_RESPONSE event)	{
		serialiseObject(RECENT_ADDRESSES, event.getRecentAddresses());
	}
	/**
	 * Saving is left to the event's own save method.
	 */
	@Subscribe
	public void handleRecentLocationsUpdate(EVENT_RECENT_ADDRESSES_RESPONSE event) {
		Debug.info();
		event.save();
	}
	
    /**
     * Builds its value from GetRecentDestinationAddresses, not from the RECENT_ADDRESSES entry
     * this class reads in getRecentLocations.
     */
    @Produce
    public EVENT_RECENT_DESTINATION_ADDRESSES produceRecentLocations() {
        Debug.info();
        return new EVENT_RECENT_DESTINATION_ADDRESSES(GetRecentDestinationAddresses.getRecentLocations());
    }

	public GetRecentDestinationAddresses.GetRecentDestinationAddressesResult getRecentLocations() {
		Debug.info();
		return deserialiseObject(RECENT_ADDRESSES, GetRecentDestinationAddresses.GetRecentDestinationAddressesResult.class);
	}

	/**
	 * Saves only the address payload, which getPopularAddresses reads back as
	 * AppGetPopularAddressesResult.
	 */
	public void setPopularAddresses(EVENT_GET_POPULAR_ADDRESSES_RESPONSE event) {
		serialiseObject(POPULAR_ADDRESSES, event.getPopularAddresses());
	}

	public AppGetPopularAddressesResult getPopularAddresses() {
		Debug.info();
		return deserialiseObject(POPULAR_ADDRESSES, AppGetPopularAddressesResult.class);
	}
	/**
	 * The subscriber saves the response, and the producer below rebuilds the same event type from
	 * the saved copy for late subscribers.
	 */
	@Subscribe
	public void updatePopularAddresses(EVENT_GET_POPULAR_ADDRESSES_RESPONSE event) {
		setPopularAddresses(event);
	}
	@Produce
	public EVENT_GET_POPULAR_ADDRESSES_RESPONSE producePopularAddresses() {
	    	return new EVENT_GET_POPULAR_ADDRESSES_RESPONSE(getPopularAddresses());
	}
	
	/**
	 * Airport pickups come from the translated settings, not from these preferences.
	 */
	@Produce
	public EVENT_AIRPORTS_UPDATED produceAirportsUpdated() {
		return new EVENT_AIRPORTS_UPDATED(Settings.getInstance().getTranslatedSettings().getAirportPickups());
	}

	@Produce
	public EVENT_PICKUP_ADDRESS producePickupAddressUpdated() {
		return new EVENT_PICKUP_ADDRESS(EVENT_PICKUP_ADDRESS.getPickupAddress());
	}
	/**
	 * Only the payload content is saved, and it is timed with the debug stopwatch. The ready event
	 * is created only after the save has committed.
	 */
	@Subscribe
	public void handleGetAppPreferencesUpdated(EVENT_APP_PREFERENCES_UPDATED event) {

		Debug.info();
		long time = Debug.StopWatchStart();
		serialiseObject(APP_PREFERENCES, event.getAppPreferences().payload.content);
		Debug.StopWatchStop("Took time to save preferences: ", time);
		new EVENT_APP_PREFERENCES_READY(event.getAppPreferences());
	}

	/**
	 * The two values reported by produceAppPreferencesDownloadState.
	 */
	public static enum PREFERENCE_DOWNLOAD_STATE {
		READY,
		NOT_READY
	}

	/**
	 * READY only when the app preferences key exists, which happens after
	 * handleGetAppPreferencesUpdated has run once. Otherwise the NOT_READY event built first is
	 * returned.
	 */
	@Produce
	public EVENT_APP_PREFERENCES_DOWNLOAD_STATE produceAppPreferencesDownloadState() {
		EVENT_APP_PREFERENCES_DOWNLOAD_STATE ret = new EVENT_APP_PREFERENCES_DOWNLOAD_STATE(
				PREFERENCE_DOWNLOAD_STATE.NOT_READY);
		if (mPrefs.contains(APP_PREFERENCES)) {
			return new EVENT_APP_PREFERENCES_DOWNLOAD_STATE(PREFERENCE_DOWNLOAD_STATE.READY);
		}
		return ret;
	}

	/**
	 * Reads back the content saved by handleGetAppPreferencesUpdated, or null before that.
	 */
	public AppPreferences.Content getDynamicSettingsPreferences() {
		return deserialiseObject(APP_PREFERENCES, AppPreferences.Content.class);
	}

    public void setSettingsLastModified(String lastModified) {
        mEdit.putString(SETTINGS_LAST_MODIFIED,lastModified);
        mEdit.commit();
    }

	private static final String PREFS_VERSION_KEY = "SETTINGS_VERSION";

	/**
	 * Returns the stored version as it was before this call, then sets it to 15 if it differed.
	 * Example: stored 14 gives 14 on the first call and 15 on every later call.
	 */
	public int getPrefsVersion()	{
		int ret = mPrefs.getInt(PREFS_VERSION_KEY, 0);
		if(15 != ret)	{
			mEdit.putInt(PREFS_VERSION_KEY, 15);
			mEdit.commit();
		}
		return ret;
	}
	
    public String getSettingsLastModified() {
		// Because getPrefsVersion writes 15 as a side effect, only the first call after a version
		// change returns the default. Later calls return the stored timestamp.
		if(getPrefsVersion() != 15) {
			return DEFAULT_SETTINGS_LAST_MODIFIED;
		}
        return mPrefs.getString(SETTINGS_LAST_MODIFIED,DEFAULT_SETTINGS_LAST_MODIFIED);
    }

    /**
     * Saved by enum name so that getPreferenceState can rebuild it with valueOf.
     */
    public void setPreferenceState(Settings.PreferencesState setting) {
		Debug.info("PREFERENCE STATE : "+setting.toString());
        mEdit.putString(PREFERENCE_STATE,setting.name());
        mEdit.commit();
    }

    public Settings.PreferencesState getPreferenceState() {
        // valueOf throws IllegalArgumentException if the stored string does not match any
        // constant.
        return Settings.PreferencesState.valueOf(mPrefs.getString(PREFERENCE_STATE, PREFERENCE_STATE_DEFAULT));
    }

	/**
	 * Before any valid download event arrives, a placeholder built with null is created once and
	 * reused. After that, the last valid event is returned.
	 */
	@Produce
	public EVENT_APP_PREFERENCES_DOWNLOADED produceAppPreferencesDownloaded() {
        Debug.info();
		if (event == null)
			event = new EVENT_APP_PREFERENCES_DOWNLOADED(null);
		return event;
	}

	/**
	 * Invalid events are dropped, so the cached event only ever changes to a valid one.
	 */
	@Subscribe
	public void handleAppPreferencesDownloaded(EVENT_APP_PREFERENCES_DOWNLOADED event) {
        Debug.info();
		if (!event.isEventValid()) {
            Debug.info("preferences not valid");
			return;
		} else {
            Debug.info("preferences valid");
        }
		// The parameter hides the field, so this.event is needed to update the cache.
		this.event = event;
        Debug.info("total downloaded items = "+this.event.getTotalDownloadItems());
        Debug.info("progress = "+this.event.getDownloadProgress());
	}

    /**
     * Not a bus subscriber, so it must be called directly. It moves stage 1 to stage 2, and stage
     * 2 to all-loaded once progress equals the total. Any other state is left as it is.
     */
    public void handleAppPreferencesDownloaded(){
        Debug.info();
        Settings.PreferencesState currentState = getPreferenceState();
        switch(currentState){
            case PREFERENCES_STAGE_1_BOOTSTRAP:
                setPreferenceState(Settings.PreferencesState.PREFERENCES_STAGE_2_BOOTSTRAP_REQUIRED_BINARIES);
                break;
            // Reads the cached event field, so a download event must have been received or
            // produced before this stage is reached.
            case PREFERENCES_STAGE_2_BOOTSTRAP_REQUIRED_BINARIES:
                // if this is the same as the total, we've got all the preferenceByName
                if(event.getDownloadProgress() == event.getTotalDownloadItems())
                    setPreferenceState(Settings.PreferencesState.PREFERENCES_ALL_LOADED);
                break;
        }
    }

    /**
     * Each new subscriber gets a freshly built progress event; no progress is cached here.
     */
    @Produce
    public EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS producePreferenceByNameDownloadProgress() {
        Debug.info();
        return new EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS();
    }

    /**
     * The SVG text is stored under the caller's file name as the key, in the same preferences file
     * as everything else.
     */
    public void saveSVG(String fileName, String svg) {
        mEdit.putString(fileName, svg);
        mEdit.commit();
    }

    /**
     * Parses the stored SVG text with SVGBuilder and returns its drawable.
     */
    public PictureDrawable loadSVG(String fileName) {
        SVG svg = new SVGBuilder().readFromString(mPrefs.getString(fileName, "")).build();
        return svg.getDrawable();
    }

    public void saveUserProfile(UserProfile userProfile) {
        serialiseObject(USER_PROFILE, userProfile);
    }

    public UserProfile loadUserProfile() {
       return deserialiseObject(USER_PROFILE, UserProfile.class);
    }

    /**
     * Only a successful registration saves the returned profile and sets the crash-report user id,
     * email and name. Both outcomes log a login event with method REGISTER and the matching
     * success flag.
     */
    @Subscribe
    public void saveUserCredentialsFromRegistraton(EVENT_REGISTER_RESPONSE event_register_response) {

        if (event_register_response.isSuccess()) {
            UserProfile profile = event_register_response.getUserProfile();
            profile.saveUserProfile();
            Crashlytics.setUserIdentifier(String.valueOf(profile.getUserId()));
            Crashlytics.setUserEmail(profile.getUserName());
            Crashlytics.setUserName(profile.getFullName());
            Answers.getInstance().logLogin(new LoginEvent().putMethod("REGISTER").putSuccess(true));
        } else {
            Answers.getInstance().logLogin(new LoginEvent().putMethod("REGISTER").putSuccess(false));
        }
    }

    /**
     * True only when a profile instance exists and its token is non-null. Objects.equals handles a
     * null token without throwing.
     */
    public boolean isLoggedIn() {
        UserProfile userProfile = UserProfile.getInstance();
        return (userProfile != null && !Objects.equals(userProfile.getToken(), SESSION_TOKEN_DEFAULT));
    }

    // Basic autologin interface
    public boolean hasAutoLoginCredentials() {
        // Missing keys read as the empty default, so both values must have been stored and be
        // non-empty.
        return !getAutoLoginUserName().equals("") && !getAutoLoginPassword().equals("");

    }

    /**
     * Reads from the separate auto-login file, not from mPrefs.
     */
    public String getAutoLoginUserName() {
        return mAutoLoginPrefs.getString(AUTOLOGIN_USERNAME_KEY, "");
    }

    /**
     * The user name and password are written and committed separately, so they can be set one at a
     * time.
     */
    public void setAutoLoginUserName(String username) {
        mAutoLoginPrefs_edit.putString(AUTOLOGIN_USERNAME_KEY, username);
        mAutoLoginPrefs_edit.commit();
    }

    public String getAutoLoginPassword() {
        return mAutoLoginPrefs.getString(AUTOLOGIN_PASSWORD_KEY, "");
    }

    public void setAutoLoginPassword(String password) {
        mAutoLoginPrefs_edit.putString(AUTOLOGIN_PASSWORD_KEY, password);
        mAutoLoginPrefs_edit.commit();
    }

    /**
     * Returns true when the sizes differ, when an incoming booking id is absent from the cached
     * list, or when a booking with the same id is not equal. Example: cached [id 5] and incoming
     * [id 5 with a changed status] gives true; identical lists give false.
     */
    private boolean isUpdateOfBookingListRequired(List<BookingContent> incomingList) {
        List<BookingContent> existingList = UserProfile.getInstance().getBookingList();
        if (existingList.size() != incomingList.size()) {
            return true;
        }
        for (BookingContent incomingBooking : incomingList) {
            int incomingBookingId = incomingBooking.getBookingId();
            boolean found = false;
            for (BookingContent existingBooking : existingList) {
                int existingBookingId = existingBooking.getBookingId();
                if (incomingBookingId == existingBookingId) {
                    found = true;
                    // Every cached booking that shares the incoming id is compared, not only the
                    // first one found.
                    if(!existingBooking.equals(incomingBooking)) {
                        return true;
                    }
                }
            }
            if (!found) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the last event marker in the profile and saves the whole profile.
     */
    public void saveLastUpdateEvent(long lastUpdate) {
        UserProfile.getInstance().setLastEventUpdate(lastUpdate).saveUserProfile();
    }

    /**
     * All work depends on result, payload and appEventsForUser being non-null; otherwise nothing
     * changes and no marker is saved.
     */
    public void handleEventResult(GetAppEventsForUser result) {
        UserProfile userProfile = UserProfile.getInstance();
        List<BookingContent> bookingList = userProfile.getBookingList();
        //update the booking list from the cached app events.
        if(result != null && result.payload != null && result.payload.appEventsForUser != null) {
            // Events are applied in the order they are listed, so a later event for the same
            // booking overrides an earlier status.
            for (AppEvent appEvent : result.payload.appEventsForUser.getEvents()) {
                updateBookingWithEvent(bookingList, appEvent);
            }
            //set the last event in the user profile to resume next call from the proper point.
            saveLastUpdateEvent(result.getLastEvent());
            //send a placeholder LocationUpdate event to refresh the booking list cache
            userProfile.updateBookingListCache(new AppEvent(-1, AppEventType.LocationUpdate));
            // The user-event message object is built last, after the marker has been saved and the
            // cache refreshed.
            new EVENT_UI_USER_EVENT_MESSAGE(result.getUserEvents());
        }
    }

    /**
     * Every booking in the list with a matching id is updated. Event types not listed in the
     * switch leave the booking unchanged.
     */
    private void updateBookingWithEvent(List<BookingContent> bookingList, AppEvent appEvent) {
        int bookingId = appEvent.getBookingId();
        for (BookingContent bookingContent : bookingList) {
            if (bookingContent.getBookingId() == bookingId) {
                switch (appEvent.getEventType()) {
                    // NoFare, Stopped and BookingCancelled all end with the booking marked as
                    // cancelled.
                    case NoFare:
                    case Stopped:
                    case BookingCancelled:
                        bookingContent.setBookingCancelled();
                        break;
                    case BookingDispatched:
                        bookingContent.setBookingDispatched();
                        break;
                    case BookingCompleted:
                        bookingContent.setBookingCompleted();
                        break;
                    case PassengerOnBoard:
                        bookingContent.setBookingPassengerOnBoard();
                        break;
                    case VehicleArrived:
                        bookingContent.setBookingVehicleArrived();
                        break;
                }
            }
        }
    }

    /**
     * Maps each setting to 0, 10, 15 or 20 under one key. Unlike the other setters, it uses a
     * fresh editor with apply, which writes asynchronously.
     */
    public void setGratuitySetting(AppGlobals.GratuitySetting gratuity) {
        switch (gratuity){
            case GRATUITY_SETTING_NONE:{
                mPrefs.edit().putInt("GratuityDefaultValueKey", 0).apply();
                break;
            }
            case GRATUITY_SETTING_10:{
				mPrefs.edit().putInt("GratuityDefaultValueKey", 10).apply();
                break;
            }
            case GRATUITY_SETTING_15:{
				mPrefs.edit().putInt("GratuityDefaultValueKey", 15).apply();
                break;
            }
            case GRATUITY_SETTING_20:{
				mPrefs.edit().putInt("GratuityDefaultValueKey", 20).apply();
                break;
            }
        }
	}

    /**
     * Reverses the mapping in setGratuitySetting. Both a missing key and any stored number other
     * than 10, 15 or 20 give NONE.
     */
    public AppGlobals.GratuitySetting getGratuitySetting(){
        int value = mPrefs.getInt("GratuityDefaultValueKey", 0);

        if(value == 0)
            return AppGlobals.GratuitySetting.GRATUITY_SETTING_NONE;

        switch (value){
            case 10:
                return AppGlobals.GratuitySetting.GRATUITY_SETTING_10;

            case 15:
                return AppGlobals.GratuitySetting.GRATUITY_SETTING_15;

            case 20:
                return AppGlobals.GratuitySetting.GRATUITY_SETTING_20;
        }

        return AppGlobals.GratuitySetting.GRATUITY_SETTING_NONE;
	}

    /**
     * Tells "never chosen" apart from an explicit NONE, since both read back as 0.
     */
    public boolean isGratuitySettingDefined() {
        return mPrefs.contains("GratuityDefaultValueKey");
    }

    /**
     * The profile is updated, saved and the UI event created only when
     * isUpdateOfBookingListRequired finds a difference, so identical downloads cause no writes.
     */
    @Subscribe
	public void handleBookingListDownload(EVENT_BOOKING_LIST_FOR_USER_RESPONSE event) {
        Debug.info();
		if (isUpdateOfBookingListRequired(event.getBookingList())) {
            Debug.info("difference perform update...");
            UserProfile.getInstance().updateBookingList(event.getBookingList()).saveUserProfile();
			new EVENT_UI_BOOKING_LIST_UPDATED(event.getBookingList());
        }
    }
    /**
     * Returns null when no profile exists; Otto then delivers no initial event to the subscriber.
     */
    @Produce
    public EVENT_UI_BOOKING_LIST_UPDATED event_ui_booking_list_updated() {
        UserProfile userProfile = UserProfile.getInstance();
        if (userProfile != null) {
            return new EVENT_UI_BOOKING_LIST_UPDATED(userProfile.getBookingList());
        }
        return null;
    }

    // This handles confirmation of best offer - saves the cached UserProfile and
    // notifies the booking list UI
    @Subscribe
    public void handleConfirmOffer(EVENT_SEARCH_BEST_OFFER_CONFIRM event_search_best_offer_confirm) {
        // Both a successful result and non-null payload content are needed; otherwise nothing is
        // saved or sent.
        if( event_search_best_offer_confirm.getBestOfferConfirm().isSuccess())  {
            if (event_search_best_offer_confirm.getBestOfferConfirm().payload.content!= null)   {
                UserProfile userProfile = UserProfile.getInstance();
                userProfile.saveUserProfile();
                new EVENT_UI_BOOKING_LIST_UPDATED(userProfile.getBookingList());
            }
        }

    }
}
