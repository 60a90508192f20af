/*
 * Registers this device with the server for notifications and holds the parsed reply. getDefaults
 * puts the app's build version code into the Bundle, then the base defaults and the token.
 * performDownload sends that Bundle as a DownloadJSON task. Success depends only on the Content
 * flag of the nested RegisterDeviceResult. A true flag goes to complete; anything else goes to
 * error. The overrides report a dedicated timeout message but use the failure event for both
 * errors and timeouts.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.BuildConfig;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_DEVICE_NOTIFICATIONS_TIMEOUT;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.net.HttpURLConnection;

/**
 * RegisterDeviceForToken
 * - this class holds the public part of the JSON object that the server returns
 * as an answer to a RegisterDeviceForNotifications request
 */
public class RegisterDeviceForToken extends BaseClass {
	
	/**
	 * Success is decided entirely by this nested result's Content flag, through isSuccess.
	 */
	@SerializedName("RegisterDeviceForNotificationsResult")
	private RegisterDeviceResult payload;
	
	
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
	public Object getEventTypeSuccess() {
		return new EVENT_REGISTER_DEVICE_NOTIFICATIONS_SUCCESS();
	}
	
	@Override
	public Object getEventTypeError() {
		return new EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE();
	}	

    @Override
    public Object getEventTypeTimeout()
    {
       // Returns the same event type as getEventTypeError, so listeners of that event cannot tell
       // a timeout from any other failure.
       return new EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE();
    }   	
     
    public static MessageTypes.InternalMessages getCancelled()
    {
       return MetaData.CANCELLATION;
    }    
    
	public static Bundle getDefaults(Bundle params) {
		// Puts the version code as an int before the base defaults and the token are added, in
		// contrast to the fixed string that Register sends under the same key.
		params.putInt(MetaData.APP_VERSION, BuildConfig.VERSION_CODE);
		BaseClass.getDefaults(params);
		BaseClass.getToken(params);
		
		return params;
	}	
	
	/**
	 * performDownload
	 * 
	 * @param params
	 *            - Bundle of parameters
	 * @param completeInterface
	 *            - complete interface handler
	 * @return
	 */
	public static AsyncTask performDownload(final Bundle params,
			final CompleteInterface completeInterface) {

		Tasks.DownloadJSON<RegisterDeviceForToken> transaction = new Tasks.DownloadJSON<RegisterDeviceForToken>() {
			@Override
			protected void onPostExecute(RegisterDeviceForToken result,
					int responseCode) {
				Debug.info("http response = " + responseCode);
				// Anything other than a non-null result with a true Content flag goes to error,
				// and the result passed there may be null or a parsed but failed reply.
				if ((result != null) && result.isSuccess())
				{
					completeInterface.complete(result);
				}
				else
				{
					Debug.info("result is null!!!");
					completeInterface.error(result);
					
					// HTTP_CLIENT_TIMEOUT is status 408; only that code picks the timeout event
					// type, and any other code picks the failure type.
					if(responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT){
						Debug.info(" cancellation request timeout....");
						new EVENT_REGISTER_DEVICE_NOTIFICATIONS_TIMEOUT();
					}
					else {
						new EVENT_REGISTER_DEVICE_NOTIFICATIONS_FAILURE();
					}
					
				}
			}

			@Override
			protected void onCancelled(RegisterDeviceForToken result) {
				Debug.info();
				super.onCancelled(result);
				completeInterface.cancelled(getCancelled());
			}
		};
		// execute uses AsyncTask's default executor, the same as Register, not the download thread
		// pool.
		transaction.execute(new ResultType(MetaData.URL,
				RegisterDeviceForToken.class, getDefaults(params)));
		return transaction;
	}	  
	
	 private boolean isSuccess()
	   {
	      // A reply with no RegisterDeviceForNotificationsResult object leaves payload null, which
	      // counts as failure.
	      return ((payload != null) && payload.isSuccess());
	   }

	public static class MetaData extends BaseClass.MetaData {
		public static final String DEVICE_TOKEN = "deviceToken";
		public static final String APP_VERSION = "appVersion";
		public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.REGISTER_FOR_NOTIFICATIONS_ACKNOWLEDGE;
		public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.REGISTER_FOR_NOTIFICATIONS_CANCELLED;
		public static final MessageTypes.InternalMessages TIMEOUT    = MessageTypes.InternalMessages.REGISTER_FOR_NOTIFICATIONS_TIMEOUT;
		public static final String URL = Utility.getUri("RegisterDeviceForNotifications");
		public static final int REGISTER_REQUEST_RETRY_TIME = 10 * 1000;
		
	}
}
