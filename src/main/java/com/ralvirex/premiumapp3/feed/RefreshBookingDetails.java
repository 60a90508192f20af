package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_REFRESH_BOOKING_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

/**
 * RefreshBookingDetails
 * - this class retrieves the most up to date booking details,
 * it should be called when the app activity moves from the background to the foreground.
 * it provides an efficient way to get only what we are interested in, which is that bookings details
 * have changed, this prevents us having to get all cabs, and all driver locations.
 */
public class RefreshBookingDetails extends BaseClass
{
   @SerializedName("GetAppBookingByIdResult")
   public RefreshBookingResult payload;

   @Override
   public MessageTypes.InternalMessages getAcknowledgement()
   {
      return MetaData.ACKNOWLEDGEMENT;
   }

   @Override
   public Object getEventTypeSuccess()
   {
      return new EVENT_REFRESH_BOOKING_DETAILS_RESPONSE(this);
   }

   @Override
   public MessageTypes.InternalMessages getErrorMessage()
   {
      return super.getErrorMessage();
   }

   public static MessageTypes.InternalMessages getCancelled()
   {
      return MetaData.CANCELLATION;
   }

   public boolean isSuccess()
   {
      // A reply with content but without info or info.status is not a success.
      return ((payload != null) && (payload.content != null) && payload.info != null && "SUCCESS".equals(payload.info.status));
   }

   /**
    * performDownload
    * - init a download of the RefreshBookingDetails object
    * @param params - Bundle of parameters
    * @param completeInterface - complete interface handler
    * @return
    */
   public static AsyncTask performDownload(final Bundle params,
                                           final CompleteInterface completeInterface)
   {
      Tasks.DownloadJSON<RefreshBookingDetails> transaction = new Tasks.DownloadJSON<RefreshBookingDetails>()
      {
         @Override
         protected void onPostExecute(RefreshBookingDetails result, int responseCode)
         {
            Debug.info("http response = " + responseCode);
            // A non-null but unsuccessful result is passed to error.
            if (result != null)
            {
               if (result.isSuccess())
                  completeInterface.complete(result);
               else
                  completeInterface.error(result);
            }
            else
            {
               Debug.info("result is null!!!");
               // Passes the null result on; error handlers must accept null.
               completeInterface.error(result);
            }
         }

         @Override
         protected void onCancelled(RefreshBookingDetails result)
         {
            Debug.info();
            super.onCancelled(result);
            // Runs after the base cancel handling and hands the refresh-specific cancellation
            // message to the caller.
            completeInterface.cancelled(getCancelled());
         }
      };
      transaction.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), new ResultType(MetaData.URL, RefreshBookingDetails.class, getDefaults(params)));
      return transaction;
   }

   public static Bundle getDefaults(Bundle params)
   {
      BaseClass.getDefaults(params);
      getToken(params);
      return(params);
   }

   public static class MetaData extends BaseClass.MetaData
   {
      public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.REFRESH_BOOKING_ACKNOWLEDGE;
      public static final MessageTypes.InternalMessages CANCELLATION    = MessageTypes.InternalMessages.REFRESH_BOOKING_CANCELLED;
      public static final String URL = Utility.getUri("GetAppBookingById");

      public static String BOOKING_ID = "bookingId";
   }

   public static class RefreshBookingResult extends BaseResult implements Parcelable
   {
      @SerializedName("Content")
      public BookingContent content;

      protected RefreshBookingResult(Parcel in)
      {
         // Reads only content, matching writeToParcel; base-class fields are not carried across
         // the parcel.
         content = in.readParcelable(BookingContent.class.getClassLoader());
      }

      @Override
      public int describeContents()
      {
         return(0);
      }

      @Override
      public void writeToParcel(Parcel dest, int flags)
      {
         dest.writeParcelable(content, flags);
      }

      /**
       * Static CREATOR used by the Parcelable framework to restore instances.
       */
      public static final Parcelable.Creator<RefreshBookingResult> CREATOR = new Parcelable.Creator<RefreshBookingResult>()
      {
         @Override
         public RefreshBookingResult createFromParcel(Parcel in)
         {
            return new RefreshBookingResult(in);
         }

         @Override
         public RefreshBookingResult[] newArray(int size)
         {
            return new RefreshBookingResult[size];
         }
      };
   }
}
