/*
 * Holds the server's reply to a phone-number validation call and runs that call. performDownload
 * starts a JSON download task for the "ValidatePhoneNumber" URL, using a Bundle whose token is set
 * to an empty string. The task calls complete for any non-null reply, error for null, and
 * cancelled with this type's cancellation message. getAcknowledgement and getEventTypeSuccess
 * supply the message type and the success event.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_PHONENUMBER_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class ValidatePhoneNumber extends BaseClass
{
	@SerializedName("ValidatePhoneNumberResult")
	public ValidatePhoneNumberResult payload;
   
	public class ValidatePhoneNumberResult extends BaseResult
	{		
		@SerializedName("Content")
		boolean content;		
	}
	
	public static class MetaData extends BaseClass.MetaData
	{
		public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT	= MessageTypes.InternalMessages.VALIDATE_PHONE_NUMBER_ACKNOWLEDGE;
		public static final MessageTypes.InternalMessages CANCELLATION		= MessageTypes.InternalMessages.VALIDATE_PHONE_NUMBER_CANCELLED;
		public static final String URL									= Utility.getUri("ValidatePhoneNumber");
		
		//request data constants
		public static final String PHONE_NUMBER						= "phoneNumber";
		/**
		 * Bundle key for the code sent alongside the number; nothing in this class reads it.
		 */
		public static final String VALIDATATION_CODE					= "validationCode";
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
		// Each call makes a new event that wraps this reply.
		return new EVENT_VALIDATE_PHONENUMBER_RESPONSE(this);
	}
	
	public static MessageTypes.InternalMessages getCancelled()
	{
		return MetaData.CANCELLATION;
	}
	
	public static AsyncTask performDownload(Bundle stateInfo, final CompleteInterface completeInterface)
	{
		Tasks.DownloadJSON<ValidatePhoneNumber> downloadJSON = new Tasks.DownloadJSON <ValidatePhoneNumber>()
		{          

			@Override
            protected void onPostExecute(ValidatePhoneNumber result, int status)
            {
				// As in the email check, a null result goes to error().
				if (result != null)
				{
					Debug.info("http response = " + status);
					completeInterface.complete(result);	
				}
				else
				{
					Debug.info("result is null!!!");
					completeInterface.error(result);
				}
            }

			@Override
			protected void onCancelled(ValidatePhoneNumber result) 
			{
				Debug.info();
				super.onCancelled(result);
				// Reports the cancellation message after the base handler has run.
				completeInterface.cancelled(ValidatePhoneNumber.getCancelled());
			}
        };

        // The caller's Bundle is changed in place by getDefaults before it is sent.
        downloadJSON.execute(new ResultType (MetaData.URL, ValidatePhoneNumber.class, ValidatePhoneNumber.getDefaults(stateInfo)));
        
        return downloadJSON;
	}
	
	public static Bundle getDefaults(Bundle stateInfo)
    {
        BaseClass.getDefaults(stateInfo);
        // Runs after the base defaults, so any value they left under TOKEN is replaced by the
        // empty string.
        stateInfo.putString(MetaData.TOKEN, "");
        return stateInfo;
    }
}
