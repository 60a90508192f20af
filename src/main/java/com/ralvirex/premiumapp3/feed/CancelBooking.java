/*
 * Sends a booking cancellation request on a background download task and turns the reply into
 * events or a callback. performDownload creates a show-progress event, fills the request bundle
 * and runs a task. When it finishes, onPostExecute either passes the result to the caller, resends
 * the cancellation after an HTTP 408 until a shared retry counter passes its limit, or creates
 * dismiss-progress and failure events. The parsed reply is kept in payload, and isSuccess reads
 * its content's success flag.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_FAILURE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class CancelBooking extends BaseClass implements Parcelable {


    @SerializedName("AppCancelBookingResult")
	public CancelBookingResult payload;
	
	public static class MetaData extends BaseClass.MetaData {
		public static final String BOOKING_ID = "bookingId";

		public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.BOOKING_CANCELLATION_ACKNOWLEDGE;	
		
		public static final String URL = Utility.getUri("AppCancelBooking");
		
	}

	@Override
	public MessageTypes.InternalMessages getAcknowledgement() {
		return MetaData.ACKNOWLEDGEMENT;
	}
	
	@Override
	public Object getEventTypeSuccess(){
		return new EVENT_BOOKING_CANCELLATION_RESPONSE(this);
	}
		
	/**
	 * False when the reply's result or its content is missing; otherwise the server's Success flag
	 * decides.
	 */
	public boolean isSuccess(){
		return !(payload == null || payload.content == null) && payload.content.success;
	}
	private static final byte RETRY_MAX = 3;
	/**
	 * Static, so one counter is shared by every cancellation in the process; each path that ends a
	 * request resets it to 0.
	 */
	public static byte mRetryCount;
	public static AsyncTask performDownload(Bundle args, final CompleteInterface completeInterface) {
				
		final Bundle parameterBundle = args;

		new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
		
		class DownloadJSONSpecific extends Tasks.DownloadJSON<CancelBooking> {

			@Override
			protected void onPostExecute(CancelBooking result, int httpResponseCode) {
				Debug.info("http response = " + Integer.toString(httpResponseCode));
				
				if(result == null || !result.isSuccess()){
					
					  Debug.info("Result = null!");
					  // Read from the request bundle rather than the reply, so it is available
					  // even when the reply is null.
					  int bookingId = parameterBundle.getInt(MetaData.BOOKING_ID);
					
					// 408: request timeout, retried up to RETRY_MAX times
					if(httpResponseCode == 408 && (++mRetryCount <= RETRY_MAX)){
						
						Debug.info("Cancellation request timeout.");
						// Resends through ServiceAPI instead of reusing this task, and no dismiss
						// event is created on this path, so the progress view stays up. With
						// RETRY_MAX at 3, the first three 408s retry and the fourth reports
						// failure.
						ServiceAPI.sendBookingCancellationRequest(bookingId);						
					}else{
						mRetryCount = 0;
						new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);

                        new EVENT_BOOKING_CANCELLATION_FAILURE(bookingId);
					}
					return;
				}else{
					mRetryCount = 0;
				}

				
				new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
				completeInterface.complete(result);
			}
			
			@Override
		    protected void onCancelled(CancelBooking result) {
		    	Debug.info();
		        super.onCancelled(result);
		        
		        // Cancellation also clears the retry count so a later request starts from zero.
		        mRetryCount = 0;
		        new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
		    }			
	
		}
		
		Tasks.DownloadJSON<CancelBooking> dlJSON = new DownloadJSONSpecific();
	    dlJSON.execute(new ResultType(MetaData.URL,
	    		CancelBooking.class,
	    		getDefaults(parameterBundle)));
	    
	    return dlJSON;
	}
	
	public static Bundle getDefaults(Bundle bundle) {
		BaseClass.getDefaults(bundle);
			
		BaseClass.getToken(bundle);
		
		return bundle;
	}

    protected CancelBooking(Parcel in) {
        this.payload = (CancelBookingResult) in.readValue(CancelBookingResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.payload);
    }

    public static final Parcelable.Creator<CancelBooking> CREATOR = new Parcelable.Creator<CancelBooking>() {
        @Override
        public CancelBooking createFromParcel(Parcel source) {
            return new CancelBooking(source);
        }

        @Override
        public CancelBooking[] newArray(int size) {
            return new CancelBooking[size];
        }
    };
}
