/*
 * Saves a new password through the SaveProfile service on a background download task.
 * performDownload creates a show-progress event, adds default values and the token to the caller's
 * bundle, and runs the task. When the task finishes, a dismiss-progress event is created first;
 * then the caller's complete callback gets the result, or an error event is created with it.
 * isSuccess needs the reply's boolean Content to be true.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class ChangePassword extends BaseClass {


	public class SaveProfileResult extends BaseResult {
				
		@SerializedName("Content")
		public boolean content;
	}
	
	@SerializedName("SaveProfileResult")
	public SaveProfileResult payload;

	public static class MetaData extends BaseClass.MetaData {
		public static final String PASSWORD = "password";
		
		public static final String CLEAR_PASSWORD = "clearPassword";
		
		public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.CHANGE_PASSWORD_ACKNOWLEDGEMENT;	
		
		public static final String URL = Utility.getUri("SaveProfile");
	}

	@Override
	public MessageTypes.InternalMessages getAcknowledgement() {
		return MetaData.ACKNOWLEDGEMENT;
	}
		
	@Override
	public Object getEventTypeSuccess(){
		return new EVENT_CHANGE_PASSWORD_RESPONSE(this);
	}
	
	public boolean isSuccess(){
		return !(payload == null) && payload.content;
	}
	
	public static AsyncTask performDownload(Bundle args, final CompleteInterface completeInterface) {
				
		new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
		
		class DownloadJSONSpecific extends Tasks.DownloadJSON<ChangePassword> {

			@Override
			protected void onPostExecute(ChangePassword result, int httpResponseCode) {
				Debug.info("http response = " + Integer.toString(httpResponseCode));
				
				// Dismissed before the outcome is checked, so the progress view closes on both
				// success and error.
				new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);	
				
				// On failure the error event tells the screen, which shows the reason.
				if(result == null || !result.isSuccess()){
					// result may be null here, so the error event can receive null.
					new EVENT_CHANGE_PASSWORD_ERROR(result);
					return;
				}
				completeInterface.complete(result);
			}
			
			@Override
		    protected void onCancelled(ChangePassword result) {
		    	Debug.info();
		        super.onCancelled(result);
		        new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
		    }
		}
		
		Tasks.DownloadJSON<ChangePassword> dlJSON = new DownloadJSONSpecific();	
		
	    // execute uses AsyncTask's default executor, unlike CheckBookingStatus, which passes a
	    // named download thread pool.
	    dlJSON.execute(new ResultType(MetaData.URL,
	    		ChangePassword.class,
	    		getDefaults(args)));
	    
		return dlJSON;
	}
	
	public static Bundle getDefaults(Bundle bundle) {
		BaseClass.getDefaults(bundle);
		
		BaseClass.getToken(bundle);
		
		return bundle;
	}
}
