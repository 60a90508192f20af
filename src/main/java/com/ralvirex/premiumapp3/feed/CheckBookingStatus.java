/*
 * Fetches one booking from the GetAppBookingById service and reports the outcome only through the
 * caller's CompleteInterface, creating no progress events. performDownload adds defaults and the
 * token to the bundle and runs the task on ThreadPoolManager's internet-download executor. A reply
 * counts only when isSuccess holds; any other outcome calls error with a fresh empty instance, and
 * cancellation calls cancelled with the CANCELLATION message. CheckBookingResult holds the booking
 * content and can be parcelled.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class CheckBookingStatus extends BaseClass {
	
	/**
	 * The Content part of the reply. Only content is parcelled, so fields inherited from
	 * BaseResult, such as info, are not carried across a parcel.
	 */
	public static class CheckBookingResult extends BaseResult implements Parcelable {

        @SerializedName("Content")
		public BookingContent content;

        protected CheckBookingResult(Parcel in) {
            this.content = in.readParcelable(BookingContent.class.getClassLoader());
        }

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// writeParcelable stores the class name with the object, which readParcelable in the
			// constructor needs along with BookingContent's class loader; a null content
			// round-trips as null.
			dest.writeParcelable(content, flags);
			
		}
		
		/**
		 * Static CREATOR used by the Parcelable framework to restore instances.
		 */
		public static final Parcelable.Creator<CheckBookingResult> CREATOR = new Parcelable.Creator<CheckBookingResult>() {
            public CheckBookingResult createFromParcel(Parcel in) {
                return new CheckBookingResult(in);
            }

            public CheckBookingResult[] newArray(int size) {
                return new CheckBookingResult[size];
            }
        };
	}
	
	@SerializedName("GetAppBookingByIdResult")
	public CheckBookingResult payload;

	@Override
	public MessageTypes.InternalMessages getAcknowledgement() {
		return MetaData.ACKNOWLEDGEMENT;
	}
		
	@Override
	public Object getEventTypeSuccess(){
		return new EVENT_CHECK_BOOKING_STATUS_RESPONSE(this);
	}
	
	@Override
	public MessageTypes.InternalMessages getErrorMessage(){
		return MetaData.ERROR;		
	}
	
	@Override
	public Object getEventTypeError(){
		return new EVENT_CHECK_BOOKING_STATUS_ERROR();		
	}
	
	public static MessageTypes.InternalMessages getCancelled(){
		return MetaData.CANCELLATION;		
	}


	public boolean isSuccess(){
		// Requires info.status to be exactly "SUCCESS", case included; a missing info or status is
		// not a success.
		return !(payload == null || payload.content == null) && payload.info != null && "SUCCESS".equals(payload.info.status);
	}

	public static AsyncTask performDownload(Bundle args, final CompleteInterface completeInterface) {
				
		class DownloadJSONSpecific extends Tasks.DownloadJSON<CheckBookingStatus> {

			@Override
			protected void onPostExecute(CheckBookingStatus result, int httpResponseCode) {
				Debug.info("http response = " + Integer.toString(httpResponseCode));
				
				if(result == null || !result.isSuccess()){
					// Passes a new, empty instance rather than result, so error handlers never see
					// the failed reply or its info, and never get null.
					completeInterface.error(new CheckBookingStatus());
					return;
				}
				
				completeInterface.complete(result);
			}

			@Override
		    protected void onCancelled(CheckBookingStatus result) {
		    	Debug.info();
		        super.onCancelled(result);
		        // Reports the CHECK_BOOKING_CANCELLED message instead of the result.
		        completeInterface.cancelled(getCancelled());
		    }
			
			
		}
		
		Tasks.DownloadJSON<CheckBookingStatus> dlJSON = new DownloadJSONSpecific();	
	    dlJSON.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
	    		new ResultType(MetaData.URL,
				CheckBookingStatus.class,
				getDefaults(args)));
	     
		return dlJSON;
	}

	public static Bundle getDefaults(Bundle bundle) {
		BaseClass.getDefaults(bundle);
			
        BaseClass.getToken(bundle);
		
		return bundle;
	}

	public static class MetaData extends BaseClass.MetaData {
		public static String BOOKING_ID = "bookingId";
		
		public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.CHECK_BOOKING_ACKNOWLEDGE;	
		
		public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.CHECK_BOOKING_CANCELLED;

		public static final MessageTypes.InternalMessages ERROR = MessageTypes.InternalMessages.CHECK_BOOKING_ERROR;
		
		public static final String URL = Utility.getUri("GetAppBookingById");
	}

}
