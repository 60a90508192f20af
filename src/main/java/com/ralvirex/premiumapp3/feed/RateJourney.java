/*
 * Sends a journey rating to the server and holds the parsed reply. performDownload runs
 * getDefaults on the caller's Bundle, which adds the base defaults and the token and rewrites the
 * numeric rating as a star name. It then starts a DownloadJSON task on the internet download
 * thread pool. The reply counts as a success only when its Content flag is true, and only then is
 * the caller's complete handler called.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class RateJourney extends BaseClass
{
   /**
    * The reply's payload is read from the JSON key GetCarDetailsResult, so this annotation, not
    * the field name, must match what the server sends.
    */
   @SerializedName("GetCarDetailsResult")
   public RateJourneyResult payload;

   @Override
   public MessageTypes.InternalMessages getAcknowledgement()
   {
      return MetaData.ACKNOWLEDGEMENT;
   }

   @Override
   public Object getEventTypeSuccess()
   {
      return null;
   }

   public boolean isSuccess()
   {
      // Content is a primitive boolean, so a reply without it reads as false and is treated as a
      // failure.
      return ((payload != null) && payload.content);
   }

   /**
    * performDownload
    * - init a download of the RateJourney
    * @param params - Bundle of parameters
    * @param completeInterface - complete interface handler
    * @return
    */
   public static AsyncTask performDownload(final Bundle params,
                                           final CompleteInterface completeInterface)
   {
      Tasks.DownloadJSON<RateJourney> transaction = new Tasks.DownloadJSON<RateJourney>()
      {
         @Override
         protected void onPostExecute(RateJourney result, int responseCode)
         {
            Debug.info("http response = " + responseCode);
            // A null or unsuccessful result calls neither complete nor error, so the caller gets
            // no callback in that case.
            if ((result != null) && result.isSuccess())
               completeInterface.complete(result);
         }

         @Override
         protected void onCancelled(RateJourney result)
         {
            Debug.info();
            // Cancellation only logs and defers to the superclass; completeInterface is not
            // notified.
            super.onCancelled(result);
         }
      };
      // getDefaults edits the caller's Bundle in place, so after this call the passed params
      // object holds the string rating.
      transaction.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), new ResultType(MetaData.URL, RateJourney.class, getDefaults(params)));
      return transaction;
   }

   /**
    * getDefaults
    * - replaces the numeric rating with its star rating name
    */
   public static Bundle getDefaults(Bundle params)
   {
      BaseClass.getDefaults(params);
      getToken(params);

      // Example: an int rating of 4 becomes "FourStar", and a missing rating reads as 0 and
      // becomes "ZeroStar". Once the key holds a String, Bundle.getInt returns its default of 0,
      // so running this twice on one Bundle would overwrite the rating with "ZeroStar".
      params.putString(MetaData.RATING, MetaData.getStarRating(params.getInt(MetaData.RATING)));

      return params;
   }

   /**
    * Each constant's ordinal is its star count, from 0 to 5, so the order must not change.
    */
   private enum StarRating {ZeroStar, OneStar, TwoStar, ThreeStar, FourStar, FiveStar};

   public static class MetaData extends BaseClass.MetaData
   {
      public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.RATE_JOURNEY_ACKNOWLEDGE;
      public static final String URL = Utility.getUri("RateJourney");

      public static final String RATING = "rating";
      public static final String BOOKING_ID = "bookingId";
      public static final String FEEDBACK = "feedback";
      public static final String BOOKING_EVENT = "bookingEvent";

      public static String getStarRating(int _stars)
      {
         // Indexes by the star count with no guard, so a value outside 0..5 throws
         // ArrayIndexOutOfBoundsException, unlike PaymentMethod.getPaymentType, which catches it.
         return RateJourney.StarRating.values()[_stars].toString();
      }
   }

   public class RateJourneyResult extends BaseResult
   {
      @SerializedName("Content")
      public boolean content;
   }
}
