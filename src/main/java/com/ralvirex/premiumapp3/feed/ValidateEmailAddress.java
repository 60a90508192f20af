/*
 * Holds the server's reply to an email-address validation call and runs that call. performDownload
 * starts a JSON download task for the "ValidateEmailAddress" URL, sending a Bundle filled by
 * getDefaults. The task passes the parsed reply to CompleteInterface.complete, to error when any
 * level of the reply is missing, or to cancelled with this type's cancellation message.
 * getAcknowledgement and getEventTypeSuccess give callers the message type and the event object
 * for a successful reply.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_EMAIL_ADDRESS;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class ValidateEmailAddress extends BaseClass
{
	/**
	 * Gson fills this from the "ValidateEmailAddressResult" key and leaves it null when the key is
	 * absent, which onPostExecute treats as an error.
	 */
	@SerializedName("ValidateEmailAddressResult")
	public ValidateEmailAddressResult payload;

   	public class ValidateEmailAddressContent
	{
    	/**
    	 * A missing "UserExists" key leaves this at the Java default, false.
    	 */
    	@SerializedName("UserExists")
    	public boolean userExists;

    	@SerializedName("Name")
    	public String userName;   
   
    	@SerializedName("Telephone")
    	public String telephone;   
	}
	
	public class ValidateEmailAddressResult extends BaseResult
	{		
		@SerializedName("Content")
		public ValidateEmailAddressContent content;		
	}
	
	public static class MetaData extends BaseClass.MetaData
	{
		public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT	= MessageTypes.InternalMessages.VALIDATE_EMAIL_ACKNOWLEDGE;
		public static final MessageTypes.InternalMessages CANCELLATION		= MessageTypes.InternalMessages.VALIDATE_EMAIL_ADDRESS_CANCELLATION;
		/**
		 * Built once, when the class is first loaded, from Utility.getUri with this endpoint's
		 * name.
		 */
		public static final String URL									= Utility.getUri("ValidateEmailAddress");
		
		//request data constants
		public static final String EMAIL_ADDRESS						= "emailAddress";
	}

	//interface implementation
	@Override
	public MessageTypes.InternalMessages getAcknowledgement() 
	{
		return MetaData.ACKNOWLEDGEMENT;
	}
	
	@Override
	public Object getEventTypeSuccess()
	{
		// Each call makes a new event that wraps this same reply object.
		return new EVENT_VALIDATE_EMAIL_ADDRESS(this);
	}
	
	public static MessageTypes.InternalMessages getCancelled()
	{
		return MetaData.CANCELLATION;
	}
	
	/**
	 * The started task is returned so the caller can cancel it, which runs onCancelled below
	 * instead of onPostExecute.
	 */
	public static AsyncTask performDownload(Bundle stateInfo, final CompleteInterface completeInterface)
	{
		Tasks.DownloadJSON<ValidateEmailAddress> downloadJSON = new Tasks.DownloadJSON <ValidateEmailAddress>()
		{          

			@Override
            protected void onPostExecute(ValidateEmailAddress result, int status)
            {
				Debug.info("http response = " + status);
				// All three levels must be present before complete is called, so complete never
				// sees a null content; error may receive a null result.
				if ( (result == null) || (result.payload == null) || (result.payload.content == null) )
				{
					Debug.info("result is null!!!");
					completeInterface.error(result);
				}
				else
					completeInterface.complete(result);
            }

			@Override
			protected void onCancelled(ValidateEmailAddress result) 
			{
				Debug.info();
				// The base handler runs first, then the caller is told with the cancellation
				// message rather than a result.
				super.onCancelled(result);
				completeInterface.cancelled(ValidateEmailAddress.getCancelled());
			}
        };

        // getDefaults fills and returns the caller's own Bundle, so stateInfo is changed by this
        // call.
        downloadJSON.execute(new ResultType (MetaData.URL, ValidateEmailAddress.class, ValidateEmailAddress.getDefaults(stateInfo)));
        
        return downloadJSON;
	}
	
	public static Bundle getDefaults(Bundle stateInfo)
    {
        // Base defaults go in first, then getToken adds the session token to the same Bundle.
        BaseClass.getDefaults(stateInfo);
        BaseClass.getToken(stateInfo);
        return stateInfo;
    }	
}
