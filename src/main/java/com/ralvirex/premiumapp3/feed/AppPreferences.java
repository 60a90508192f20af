/*
 * Downloads the full app preference list as JSON and routes the result through a shared callback
 * to ProcessingService and the UI event bus. performDownload runs a Tasks.DownloadJSON with
 * parameters from getParameters. A successful response with a non-empty list stores its
 * lastModified in Prefs and can update the static expiry time. mCompletePreferencesInterface then
 * sends the result's acknowledgement to ProcessingService, adding that expiry time when it is
 * positive, and posts the result's success event on ApplicationInstance.mBus. getRequiredStage
 * separately maps the stored preference state to a maxStage parameter.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_GET_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppPreferences extends BaseClass {
	public static class MetaData extends BaseClass.MetaData {
		public static final String LAST_MODIFIED = "lastModified"; 
		public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_APP_PREFERENCES_ACKNOWLEDGE;
		public static final String URL = Utility.getUri("GetAppPreferences");
	}
	
	/**
	 * Bundle key under which complete passes the expiry seconds to ProcessingService.
	 */
	public static final String APP_PREFERENCES_EXPIRY_TIME = "APP_PREFERENCES_EXPIRY_TIME";
	private static final String REQUIRED_PREFERENCE_STATE = "REQUIRED_PREFERENCE_STATE";
	/**
	 * Static and shared by every download: it is 0 until a response carries ExpiryTimeInSeconds,
	 * then it keeps the last value received, so a later response without the field reuses the
	 * earlier value.
	 */
	private static int mAppPreferencesExpiryTime = 0;

	/**
	 * The field initializers give an instance made by its constructor a non-null payload, content
	 * and preferences list.
	 */
	@SerializedName("GetAppPreferencesResult")
	public AppPreferencesResult payload = new AppPreferencesResult();
	
	public class AppPreferencesResult extends BaseResult{
		@SerializedName("Content")
		public Content content = new Content();
	}
	
	public class Content{
		@SerializedName("Preferences")
		public List<Preference> preferences = new ArrayList<Preference>();
		
		@SerializedName("LastModified")
		public String lastModified;
		
		/**
		 * Integer rather than int, so a missing field reads as null, which performDownload checks
		 * before unboxing.
		 */
		@SerializedName("ExpiryTimeInSeconds")
		public Integer preferencesExpiryTimeInSeconds;
	}
	
	public class Preference{
		@SerializedName("Name")
		public String name;
		
		@SerializedName("MimeType")
		public String mimeType;
		
		@SerializedName("Stage")
		public int stage;
		
		@SerializedName("Platform")
		public String platform;

		@SerializedName("Value")
		public String value;

		@SerializedName("ValueType")
		public String valueType;
	}
	
   //The shared complete interface (used by multiple classes...)
   private static CompleteInterface mCompletePreferencesInterface = new CompleteInterface() {
		
		@Override
		public <T> void error(T source) {
			Debug.info("error during download...");
			ServiceAPI.sendAppPreferencesTimeout(); //Let the processing service know that we where not able to download the preferences and that we should report an error to the user....
		}
		
		@Override
		public <T> void cancelled(MessageTypes.InternalMessages message) {
			// Forwards the given message unchanged to ProcessingService.
			ProcessingService.sendMessage(message);			
		}
		
		@Override
		public <T> void timeout(T source){
		}
		
		@Override
    	public <T> void complete(T source) {
    		Debug.info();
    		// source must be a BaseClass; its own getAcknowledgement and getEventTypeSuccess
    		// decide which message and event go out.
    		BaseClass result = (BaseClass)source;
    		
    		//Post message to ProcessingService for handling.
    		MessageTypes.InternalMessages message = result.getAcknowledgement();
    		Bundle bundle = new Bundle();
    		// The expiry is added only when positive; at its starting value of 0 the bundle goes
    		// out empty. Example: after a response with ExpiryTimeInSeconds 3600,
    		// APP_PREFERENCES_EXPIRY_TIME=3600 is sent.
    		if(mAppPreferencesExpiryTime > 0){
    			bundle.putInt(APP_PREFERENCES_EXPIRY_TIME, mAppPreferencesExpiryTime);
    		}
    		ProcessingService.sendMessage(message, bundle);
    		
    		//Post event to UI
    		Object event = result.getEventTypeSuccess();
    		// The UI receives the success event only after ProcessingService has been sent the
    		// acknowledgement.
    		ApplicationInstance.mBus.post(event);
    	}
	};
	
	public static CompleteInterface getCompletePreferencesInterface() {
		return mCompletePreferencesInterface;
	}
	

	@Override
	public MessageTypes.InternalMessages getAcknowledgement() {
		return MetaData.ACKNOWLEDGEMENT;
	}

	@Override
	public Object getEventTypeSuccess() {
		return new EVENT_APP_PREFERENCES_GET_RESPONSE(this);
	}
	
	public static AsyncTask performDownload(Bundle bundle, final CompleteInterface completeInterface) {

	Tasks.DownloadJSON<AppPreferences> d = new Tasks.DownloadJSON<AppPreferences>() {
			@Override
			protected void onPostExecute(AppPreferences result, int http) {
				Debug.info("performAppPreferenceDownload results");

				Debug.info("http response = " + http);
				
				// result is checked for null before payload is read, and isSuccess accepts both
				// SUCCESS and WARNING; if any check fails, result, which may be null, goes to
				// error.
				if(Tasks.isSuccessful(http) && result != null && result.payload.isSuccess() && result.payload.content.preferences != null){
					
					// An empty list still counts as success but leaves the stored lastModified and
					// the expiry time unchanged.
					if(result.payload.content.preferences.size() > 0){
						Prefs.getInstance(ApplicationInstance.getContext()).setSettingsLastModified(result.payload.content.lastModified);
						
						// A null ExpiryTimeInSeconds keeps the previous static value instead of
						// resetting it to 0.
						mAppPreferencesExpiryTime = (result.payload.content.preferencesExpiryTimeInSeconds != null) ? result.payload.content.preferencesExpiryTimeInSeconds.intValue() : mAppPreferencesExpiryTime;			
					}

					completeInterface.complete(result);
				}
				else{
					Debug.info("Result is null or some http related error.");
					completeInterface.error(result);
					
					if (!Tasks.isSuccessful(http)) {
						Debug.info("We where not successful, try again? ");
					}
				}				
			}
			
			@Override
			protected void onCancelled(AppPreferences object) {
				Debug.info();
				super.onCancelled(object);
			}
		};

		// Plain execute runs the task on AsyncTask's default executor, unlike the pool-based
		// downloads in the other feed classes.
		d.execute(new ResultType(MetaData.URL, AppPreferences.class, getParameters(bundle)));
			
		return d;
	}

	/**
	 * Changes and returns the caller's bundle; lastModified is sent only when a non-empty value is
	 * stored, for example after an earlier non-empty download.
	 */
	public static Bundle getParameters(Bundle bundle) {
		BaseClass.getDefaults(bundle); //Get your default parameters!
		
		//Some special parameters
		
		//Add the Token
		bundle.putString(MetaData.TOKEN, UserProfile.getSecureToken());
	
		//Get lastModified
		String lastModified = Prefs.getInstance(ApplicationInstance.getContext()).getSettingsLastModified();
		if (!lastModified.isEmpty())
		{
			bundle.putString(MetaData.LAST_MODIFIED, lastModified);
		}
		
		return bundle;
	}

	/**
	 * Returns the required preference stage from preference state.
	 * @return Bundle The required stage of preferences.
	 */
	public static Bundle getRequiredStage()
	{
		// Created with room for one mapping, since at most maxStage is added.
		Bundle voidGetRequiredStage = new Bundle(1);
		
		// Both bootstrap states put maxStage "1"; any other state returns an empty bundle.
		switch (Prefs.getInstance(ApplicationInstance.getContext()).getPreferenceState()) {		
		case PREFERENCES_STAGE_1_BOOTSTRAP: 
			voidGetRequiredStage.putString("maxStage", "1");
			break;
		case PREFERENCES_STAGE_2_BOOTSTRAP_REQUIRED_BINARIES: 
			voidGetRequiredStage.putString("maxStage", "1");
			break;
        default:
        	break;
        }
		
		return voidGetRequiredStage;
	}
}
