/*
 * Keeps the app's configuration in a single shared instance: the first getInstance call creates
 * it, registers it on the event bus, and swaps in a copy loaded through Prefs when one exists.
 * When a full preferences response arrives, each raw preference string is converted by its
 * declared value type into a typed object in a name-keyed map. The map is serialised to JSON with
 * Gson and read back into a TranslatedSettings object, which is then saved through Prefs. Most
 * getters delegate to that object, and the dynamic accessors read or write its fields by name
 * through reflection.
 */
package com.ralvirex.premiumapp3.utils;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_GET_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCE_BYNAME_GET_RESPONSE;
import com.ralvirex.premiumapp3.feed.AppGetPopularAddresses;
import com.ralvirex.premiumapp3.feed.AppPreferenceByName;
import com.ralvirex.premiumapp3.feed.AppPreferences;
import com.ralvirex.premiumapp3.feed.Icon;
import com.ralvirex.premiumapp3.feed.ImagePreference;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Settings {

	// length of a hex colour value that includes the alpha channel
	private static final int ARGB = 8;
	
	/**
	 * Set by the first getInstance call and returned to every later caller.
	 */
	private static Settings mSettings = null;
	/**
	 * Stays null until a full preferences response has been repacked, unless the copy loaded from
	 * disk already holds one; isSystemReady tests this field.
	 */
	private TranslatedSettings mTranslatedSettings = null;
	// is going to store all preferences from disk
	// key is the LABEL, value is the object
	private Map<String, Object> mDynamicSettings = new TreeMap<String, Object>();
	
	/**
	 * The current stage is kept by Prefs, not by this class.
	 */
	public enum PreferencesState {
		PREFERENCES_NOT_INITIALISED, PREFERENCES_STAGE_1_BOOTSTRAP, PREFERENCES_STAGE_2_BOOTSTRAP_REQUIRED_BINARIES, PREFERENCES_ALL_LOADED
	}private static final String POPULARS_UPDATED_PREFERENCE = "PopularAddressesUpdated";
	
	/**
	 * Reads the stage from Prefs on each call, so it reflects what Prefs stores rather than
	 * anything held in this object.
	 */
	public PreferencesState getPreferenceState() {
        return Prefs.getInstance(ApplicationInstance.getContext()).getPreferenceState();
	}
	
	public boolean isSystemReady() {
		return (mTranslatedSettings != null);
	}
	
	public TranslatedSettings getTranslatedSettings() {
		return mTranslatedSettings;
	}
	
	private Settings() {
		Debug.info();
		
		ApplicationInstance.mBus.register(this);
	}

	/**
	 * Turns every raw preference into a typed value stored under its name. If the content is null,
	 * nothing is stored but the timing is still logged.
	 */
	private void loadDynamicPreferences(AppPreferences aAppPreferences) {
		Debug.info();
		
		long lStartTime = Debug.StopWatchStart();

        AppPreferences.Content content = aAppPreferences.payload.content;
        if (content != null) {
		for (AppPreferences.Preference currentPreference : content.preferences) {

			Object lValue = null;
			
			switch (currentPreference.valueType) {
	
			case "String":
				lValue = String.valueOf(currentPreference.value);
				break;
				
			case "Boolean":
				lValue = Boolean.valueOf(currentPreference.value);
				break;
	
			case "Int":
				// Integers are stored as Long, so they must be read back as Long and not Integer.
				lValue = Long.valueOf(currentPreference.value);
				break;
	
			case "Float":
				lValue = Float.valueOf(currentPreference.value);
				break;
	
			case "List": // this is expected to be an array of Strings
				lValue = new Gson().fromJson(currentPreference.value,
						new TypeToken<List<String>>() {
						}.getType());
				break;
	
			case "Icon":
				lValue = new Gson().fromJson(currentPreference.value, Icon.class);
				break;
	
			case "Object":
				lValue = new Gson().fromJson(currentPreference.value, Object.class);
				break;
	
			case "Image":
				// Only stage 2 and 3 images are queued for download here; every image still gets a
				// placeholder entry below.
				if (currentPreference.stage == 2 || currentPreference.stage == 3) {
					DownloadQueue.getInstance().addDownload(currentPreference);
				}
				lValue = new ImagePreference();
				((ImagePreference)lValue).name = currentPreference.name;
				((ImagePreference)lValue).signature = System.currentTimeMillis();
				break;
			// A 6-character value such as "112233" becomes "ff112233" (fully opaque) before
			// conversion, and the preference object itself is changed too; an 8-character value is
			// converted as it is.
			case "Colour":
			    // values without an alpha channel get an opaque "ff" prefix
				if (currentPreference.value.length() == ARGB) {
		                lValue = Utility.getIntFromHexValue(currentPreference.value);
				}
				else {
			          currentPreference.value = "ff" + currentPreference.value;
                      lValue = Utility.getIntFromHexValue(currentPreference.value);
				}
				break;
	
			// An unrecognised type still puts its name in the map, with a null value.
			default:
				break;
	
			}

			// The match ignores case and the preference's value is not checked, so the mere
			// presence of this name triggers an update.
			if (currentPreference.name.equalsIgnoreCase(POPULARS_UPDATED_PREFERENCE))
				AppGetPopularAddresses.updatePopularAddresses();
			
			// If a later preference has the same name, its value replaces the earlier one.
			mDynamicSettings.put(currentPreference.name, lValue);
		}
        }
		
		Debug.StopWatchStop("took ms to load prefs: ", lStartTime);
		}
	
	/**
	 * Creates the instance lazily on first use; later calls return the same object without
	 * touching the disk again.
	 */
	public static Settings getInstance() {
		Debug.info();
		
		if (mSettings == null) {
			// if we don't have an object in memory, create a new one 
			// and try to populate it from disk
			mSettings = new Settings();

			// If the load returns null, the freshly created and bus-registered instance is kept.
			Settings lLoadedSettings = Prefs.getInstance(ApplicationInstance.getContext()).loadSettings();
			
			// keep the new instance when nothing could be loaded
			if (lLoadedSettings != null) {
				mSettings = lLoadedSettings;
			} 
		}
		
		return mSettings;
	}

	// this method is only to be used once the system is initialized, i.e. is ready, i.e. when the bootscreen is removed
    public List<TranslatedSettings.VehicleSpecifications> getVehicleSpecifications() {
          return mTranslatedSettings.getVehicleSpecifications();
    }

	public String getTaxiServiceTelephoneNumber() {
		if (mTranslatedSettings == null) {
			return null;
		}
		else {
			return mTranslatedSettings.getTaxiServiceTelephoneNumber();
		}
	}
	
	/**
	 * Always returns five entries in index order, 0 to 4, and some may be null;
	 * mTranslatedSettings must already be set.
	 */
	public List<ImagePreference> getVehicleMarkers() {
		List<ImagePreference> lReturnList = new ArrayList<ImagePreference>();
		
		lReturnList.add(mTranslatedSettings.getVehicleMarker_0());
		lReturnList.add(mTranslatedSettings.getVehicleMarker_1());
		lReturnList.add(mTranslatedSettings.getVehicleMarker_2());
		lReturnList.add(mTranslatedSettings.getVehicleMarker_3());
		lReturnList.add(mTranslatedSettings.getVehicleMarker_4());
		
		return lReturnList;
	}
	
	public String getBusinessAddress() {
		
		return mTranslatedSettings.getBusinessAddress();
	}
	
	/**
	 * Falls back to latitude 0, longitude 0 when no settings or no default location are present,
	 * so the result is never null.
	 */
	public LatLng getDefaultLocation() {
		LatLng lReturnLatLng = new LatLng(0,0);
		
		if (mTranslatedSettings != null && mTranslatedSettings.getDefaultLocation() != null) {
			lReturnLatLng = mTranslatedSettings.getDefaultLocation();
			Debug.info("got default location: " + lReturnLatLng.latitude + " " + lReturnLatLng.longitude);
		}
		else {
			Debug.info("mTranslatedSettings is null or getDefaultLocation is null");
		}
		
		return lReturnLatLng;
	}
	
	/**
	 * Returns either all five icons in index order or an empty list, never a partial list.
	 */
	public List<ImagePreference> getVehicleIcons() {
		List<ImagePreference> lReturnList = new ArrayList<ImagePreference>();

		if (mTranslatedSettings != null) {
			// an empty list is returned unless all five icons are present
			
			// debugging code
			if (mTranslatedSettings.getVehicleIcon_0() == null)Debug.info("vehicle icon 0 is null");
			if (mTranslatedSettings.getVehicleIcon_1() == null)Debug.info("vehicle icon 1 is null");
			if (mTranslatedSettings.getVehicleIcon_2() == null)Debug.info("vehicle icon 2 is null");
			if (mTranslatedSettings.getVehicleIcon_3() == null)Debug.info("vehicle icon 3 is null");
			if (mTranslatedSettings.getVehicleIcon_4() == null)Debug.info("vehicle icon 4 is null");
			
			if (mTranslatedSettings.getVehicleIcon_0() != null
					&& mTranslatedSettings.getVehicleIcon_1() != null
					&& mTranslatedSettings.getVehicleIcon_2() != null
					&& mTranslatedSettings.getVehicleIcon_3() != null
					&& mTranslatedSettings.getVehicleIcon_4() != null) {
				
				lReturnList.add(mTranslatedSettings.getVehicleIcon_0());
				lReturnList.add(mTranslatedSettings.getVehicleIcon_1());
				lReturnList.add(mTranslatedSettings.getVehicleIcon_2());
				lReturnList.add(mTranslatedSettings.getVehicleIcon_3());
				lReturnList.add(mTranslatedSettings.getVehicleIcon_4());
			}
		}
		
		return lReturnList;
	}

	/**
	 * This getter and the other unguarded delegates below need isSystemReady() to be true first.
	 */
	public int getEmphasisBGColour() {

		return mTranslatedSettings.getEmphasisBGColour();
	}

	public ImagePreference getPrimaryBGImage() {

		return mTranslatedSettings.getPrimaryBGImage();
	}
	
	public int getTextBoxFGColour() {

		return mTranslatedSettings.getTextboxFGColour();
	}

    /**
     * Looks up a field of TranslatedSettings by its exact declared name. It returns -1 before the
     * settings exist or when the field cannot be found or read, so -1 cannot be told apart from a
     * real value of -1.
     */
    public int getDynamicIntValue(String aFieldName) {
    	
    	if (mTranslatedSettings == null) {
    		return -1;
    	}
    	
        try {
			Field lIntegerField = mTranslatedSettings.getClass().getDeclaredField(aFieldName);
			lIntegerField.setAccessible(true);
			return lIntegerField.getInt(mTranslatedSettings);
		} 
        catch (NoSuchFieldException e) {
			
			e.printStackTrace();
		} 
        catch (IllegalAccessException e) {
			
			e.printStackTrace();
		}
        
        // if it's all gone pear-shaped return "-1"
        return -1;
    }
    
    /**
     * Same lookup as getDynamicIntValue; null means the settings are not ready, the field is
     * absent, the field cannot be read, or the field really holds null.
     */
    public String getDynamicStringValue(String aFieldName) {
    	
    	if (mTranslatedSettings == null) {
    		return null;
    	}
    	
        try {
			Field lStringField = mTranslatedSettings.getClass().getDeclaredField(aFieldName);
			lStringField.setAccessible(true);
			return (String) lStringField.get(mTranslatedSettings);
		}
        catch (NoSuchFieldException e) {
			
			e.printStackTrace();
		}
        catch (IllegalAccessException e) {
			
			e.printStackTrace();
		}
        
        // if it's all gone pear-shaped return null
        return null;
    }
    
    /**
     * Same lookup by field name, with the result cast to Icon.
     */
    public Icon getDynamicIconValue(String aFieldName) {
    	
    	if (mTranslatedSettings == null) {
    		return null;
    	}
    	
        try {
			Field lStringField = mTranslatedSettings.getClass().getDeclaredField(aFieldName);
			lStringField.setAccessible(true);
			return (Icon) lStringField.get(mTranslatedSettings);
		}
        catch (NoSuchFieldException e) {
			
			e.printStackTrace();
		}
        catch (IllegalAccessException e) {
			
			e.printStackTrace();
		}
        
        // if it's all gone pear-shaped return null
        return null;
    }
    
    /**
     * Sets a field by name; a missing field, or a value that does not fit the field's type, is
     * only logged as a stack trace.
     */
    private void writeDynamicStringValue(String aFieldName, String aValue) {
    	
    	if (mTranslatedSettings == null) {
    		Debug.info("problem writing to " + aFieldName);
    		return;
    	}
    	
        try {
			Field lStringField = mTranslatedSettings.getClass().getDeclaredField(aFieldName);
			lStringField.setAccessible(true);
			lStringField.set(mTranslatedSettings, aValue);
		}
        catch (IllegalArgumentException e) {
			
			e.printStackTrace();
		}
        catch (NoSuchFieldException e) {
			
			e.printStackTrace();
		}
        catch (IllegalAccessException e) {
			
			e.printStackTrace();
		}
    }
    
    /**
     * Fields in TranslatedSettings that have no matching map key keep their Gson defaults, and the
     * whole object is replaced rather than merged.
     */
    private void generateJsonFromTreeMap() {
    	
    	// NOTE THIS STEP ONLY WORKS BECAUSE THE KEY (mDynamicSettings.get(i))
    	// IS ALSO THE NAME OF THE JSON CONTENT
    	String lJsonString = new Gson().toJson(mDynamicSettings);
   	 	mTranslatedSettings = new Gson().fromJson(lJsonString, TranslatedSettings.class);
    }
    
    /**
     * Runs the full cycle in order: convert into the map, repack into TranslatedSettings, then
     * save this instance to disk. The repack must come before the save, or the stale settings
     * would be written.
     */
    @Subscribe
	public void handleGetAppPreferencesResponse(EVENT_APP_PREFERENCES_GET_RESPONSE aEvent) {
    	Debug.info();
    	// parse the JSON in memory and write out a version with strings and ints resolved
    	loadDynamicPreferences(aEvent.getAppPreferences());

    	// re-pack the data into TranslatedSettings via JSON
    	generateJsonFromTreeMap();

		// write the data to disk
		Prefs.getInstance(ApplicationInstance.getContext()).saveSettings(this);
	}
    
    /**
     * Handles a single named preference. It drops the name from the map and writes the new string
     * straight into the TranslatedSettings field; nothing is saved to disk here, and a later full
     * response rebuilds the object from its own data.
     */
    @Subscribe
	public void handleAppPreferencesByNameGetResponse(EVENT_APP_PREFERENCE_BYNAME_GET_RESPONSE aEvent) {
    	Debug.info();
    	
    	AppPreferenceByName lDownload = aEvent.getDownload();
    	String lName  = lDownload.payload.content.name;
    	String lValue = lDownload.payload.content.value;
		
    	if (mDynamicSettings.containsKey(lName)) {
    		// delete the current setting
    		mDynamicSettings.remove(lName);
    	}

    	// write
    	writeDynamicStringValue(lName, lValue);
	}

	public boolean isJudoAVSEnabled() {
		return mTranslatedSettings.isJudoAVSEnabled();
	}
	
	public boolean isJudoPayEnabled() {
		return mTranslatedSettings.isJudoPayEnabled();
	}


	public boolean isJudoSandbox() {
		return mTranslatedSettings.isJudoSandbox();
	}

	public String getJudoSecret() {
		return mTranslatedSettings.getJudoSecret();
	}

	public String getJudoToken() { return mTranslatedSettings.getJudoToken(); }

	public String getJudoId() { return mTranslatedSettings.getJudoId(); }
	
	public String getAppTitle() { return mTranslatedSettings.getAppTitle(); }

	public boolean isForceDestination() { return mTranslatedSettings.isForceDestination(); }

	public boolean isForceDestinationForCreditCard() { return mTranslatedSettings.isForceDestinationForCreditCard(); }
	
	public String getPrivacyURL() { return mTranslatedSettings.getPrivacyURL(); }

	public String getTermsURL() { return mTranslatedSettings.getTermsURL(); }
	
	/**
	 * False before the settings exist; otherwise true whenever the centre marker icon's code
	 * differs from the one fixed code string, which requires a non-null centre marker icon.
	 */
	public boolean isCentreMarkerIconTaxi() {
		if (mTranslatedSettings != null) {
			return (!"#0xf1b9".equals(mTranslatedSettings.getCentreMarkerIcon().getCode()));
		}
		return false;
	}
}
