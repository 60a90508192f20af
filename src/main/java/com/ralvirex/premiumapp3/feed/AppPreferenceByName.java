/*
 * Downloads one named app preference as JSON and reports the outcome to a CompleteInterface, which
 * this class also implements so a parsed instance can act as its own callback.
 * performDownloadStage2Binary fills the request bundle through getParameters and runs a
 * Tasks.DownloadJSON on the internet download thread pool. When the task finishes, it attaches the
 * DownloadQueueItem to the object before calling complete or error. complete and error then pass
 * that same object to the DownloadQueue singleton, so the item has to be set before either is
 * called.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCE_BYNAME_GET_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.DownloadQueue;
import com.ralvirex.premiumapp3.utils.DownloadQueueItem;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the response JSON onto payload, and the same instance acts as the DownloadInterface
 * the queue receives, carrying its DownloadQueueItem.
 */
public class AppPreferenceByName extends BaseClass implements DownloadInterface, CompleteInterface {
	public static class MetaData extends BaseClass.MetaData {
		/**
		 * Request key for the stored settings timestamp; getParameters sends it only when a
		 * non-empty value has been saved.
		 */
		public static final String LAST_MODIFIED = "lastModified"; 
		public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_APP_PREFERENCES_ACKNOWLEDGE;
		public static final String URL = Utility.getUri("GetAppPreferenceByName");
	}
	
	/**
	 * The whole response is read from this key; if the JSON lacks it, payload stays null.
	 */
	@SerializedName("GetAppPreferenceByNameResult")
	public AppPreferenceByNameResult payload;
	

	public class AppPreferenceByNameResult extends BaseResult{
		@SerializedName("Content")
		public Content content;
	}
	
	public class Content{
		@SerializedName("Name")
		public String name;
		
		@SerializedName("MimeType")
		public String mimeType;
		
		@SerializedName("Stage")
		public int stage;
		
		@SerializedName("IsPrimary")
		public boolean isPrimary;
		
		@SerializedName("Platform")
		public String platform;

		@SerializedName("Value")
		public String value;

		@SerializedName("ValueType")
		public String valueType;
	}
	
	/**
	 * Null until performDownloadStage2Binary sets it, which happens before complete or error runs.
	 */
	private DownloadQueueItem mDownloadQueueItem;
	
	/**
	 * Complete interface, called when the binary download is completed, 
	 * new settings values are available
	 */
	@Override
	public <T> void complete(T source) {
		// source is cast to DownloadInterface, so it must be an object such as the
		// AppPreferenceByName built in performDownloadStage2Binary, otherwise a ClassCastException
		// is thrown.
		DownloadQueue.getInstance().downloadCompleted((DownloadInterface) source); 
		new EVENT_APP_PREFERENCE_BYNAME_DOWNLOAD_PROGRESS();
	}
	
	@Override
	public <T> void error(T source) {
		Debug.info();
		// Same cast as in complete; here the queue is told the entry failed, before the service is
		// notified.
		DownloadQueue.getInstance().downloadError((DownloadInterface) source);
		ServiceAPI.sendAppPreferencesTimeout(); //Let the processing service know that we where not able to download the preferences and that we should report an error to the user....
	}
	
	/**
	 * Does nothing, so a cancellation leaves the queue entry untouched.
	 */
	@Override
	public <T> void cancelled(MessageTypes.InternalMessages message) {
	}
	
	/**
	 * Does nothing, so a timeout leaves the queue entry untouched.
	 */
	@Override
	public <T> void timeout(T source) {
	}
	
	public void setDownloadQueueItem(DownloadQueueItem item){
		mDownloadQueueItem = item;
	}
	
	@Override
	public DownloadQueueItem getDownloadQueueItem(){
		return mDownloadQueueItem;
	}

	@Override
	public MessageTypes.InternalMessages getAcknowledgement() {
		return MetaData.ACKNOWLEDGEMENT;
	}

	@Override
	public Object getEventTypeSuccess() {
		// Builds a new event wrapping this instance on every call.
		return new EVENT_APP_PREFERENCE_BYNAME_GET_RESPONSE(this);
	}
	
	/**
	 * Returns the started task so the caller can cancel it; bundle is filled in place by
	 * getParameters, and completeInterface is usually an AppPreferenceByName so its complete and
	 * error reach the queue.
	 */
	public static AsyncTask performDownloadStage2Binary(final DownloadQueueItem downloadQueueItem, Bundle bundle, final CompleteInterface completeInterface) {
		Debug.info();
		Tasks.DownloadJSON<AppPreferenceByName> d = new Tasks.DownloadJSON<AppPreferenceByName>() {
			@Override
			protected void onPostExecute(AppPreferenceByName listItem, int result) {
				// Success needs both a parsed object and a successful HTTP result; any other case
				// goes to error.
				if (listItem != null && Tasks.isSuccessful(result)) {
					Debug.info("http response = " + result);
					listItem.setDownloadQueueItem(downloadQueueItem); 
					completeInterface.complete(listItem);
				} 
				else {
					Debug.info("Result is null or some http related error.");
					// A fresh instance is made when parsing gave null, so error always receives a
					// non-null object carrying the queue item; its payload stays null.
					if (listItem == null) listItem = new AppPreferenceByName();
					listItem.setDownloadQueueItem(downloadQueueItem); //Associate the item!
					completeInterface.error(listItem);
				}
		        
				// Only logs; no retry is scheduled here.
				if (!Tasks.isSuccessful(result)) {
					Debug.info("We where not successful, try again?");
				}
			}
			
			@Override
			protected void onCancelled(AppPreferenceByName object) {
				Debug.info();
				super.onCancelled(object);
				// A cancelled task may pass null here, and then there is no item to associate.
				if (object != null) object.setDownloadQueueItem(downloadQueueItem);
			}
		};
		
		// ResultType carries the URL, the class Gson parses into and the request parameters; the
		// task runs on the shared internet download pool, not the default AsyncTask executor.
		d.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), new ResultType(MetaData.URL, AppPreferenceByName.class, getParameters(bundle)));
		return d;  
	}
	
	/**
	 * Changes and returns the bundle it is given: defaults, the secure token, then lastModified
	 * when one is stored.
	 */
	public static Bundle getParameters(Bundle parameters) {
		BaseClass.getDefaults(parameters); //Get your default parameters!
		
		//Some special parameters
		
		//Add the Token
		parameters.putString(MetaData.TOKEN, UserProfile.getSecureToken());
		
		//Get lastModified to check if any changes has been done at server side.
		String lastModified = Prefs.getInstance(ApplicationInstance.getContext()).getSettingsLastModified();
		// An empty stored value means no timestamp has been saved yet, so the key is left out of
		// the request.
		if (!lastModified.isEmpty())
		{
			parameters.putString(MetaData.LAST_MODIFIED, lastModified);
		}
		
		
		return parameters;
	}

}
