/*
 * Requests release of a booking from the server and maps the JSON reply, whose
 * ReleaseBookingResult object carries a boolean Content flag, onto this type through Gson.
 * performDownload fills the request bundle with getDefaults, runs a JSON download task and routes
 * the outcome to the caller's CompleteInterface. A true flag means success, anything else is an
 * error, and a cancelled task reports the CANCELLATION message. Both the response and its nested
 * result can be written to and rebuilt from a Parcel.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE_ERROR;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class ReleaseBooking extends BaseClass implements Parcelable {

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    /**
     * Static so the task's onCancelled can supply the cancellation message without an instance.
     */
    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    @SerializedName("ReleaseBookingResult")
    public ReleaseBookingResult payload;

    public static class MetaData extends BaseClass.MetaData {
        public static final String URL = Utility.getUri("ReleaseBooking");

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_BOOKING_RELEASE_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_BOOKING_RELEASE_CANCELLED;

        /**
         * Parameter keys for the request bundle; getDefaults does not set them.
         */
        public static final String BOOKING_ID = "bookingId";
        public static final String TYPE = "type";

        public static final int BOOKING_ID_DEFAULT_VALUE = -1;
    }

    /**
     * Adds the base defaults and then the token to the caller's bundle in place, and returns that
     * same bundle.
     */
    public static Bundle getDefaults(Bundle bundle) {
        BaseClass.getDefaults(bundle);
        getToken(bundle);
        return bundle;
    }

    public static AsyncTask performDownload(Bundle data, final CompleteInterface completeInterface) {
        Tasks.DownloadJSON<ReleaseBooking> task = new Tasks.DownloadJSON<ReleaseBooking>() {
            @Override
            protected void onPostExecute(ReleaseBooking result, int httpResponse) {
                com.ralvirex.premiumapp3.debug.Debug.info("http response = " + httpResponse);
                // Failure covers three cases: no parsed response, a response without the result
                // object, or Content false. error is called first in each case. Then an HTTP 408
                // sends the booking-cancellation timeout through ServiceAPI, and any other status
                // builds the error event. For example, a 200 reply with Content false builds the
                // error event, while a 408 sends the timeout and builds no event.
                if (result == null || result.payload == null || result.payload.content == false) {
                    com.ralvirex.premiumapp3.debug.Debug.info("result is null!!!");
                    completeInterface.error(result);
                    if (httpResponse == 408) // if timeout then send cancellation timeout
                    {
                        com.ralvirex.premiumapp3.debug.Debug.info(" cancellation request timeout....");
                        ServiceAPI.sendBookingCancellationTimeout();
                    } else {
                        new EVENT_RELEASE_BOOKING_RESPONSE_ERROR(result);
                    }
                } else {
                    completeInterface.complete(result);
                }
            }

            @Override
            protected void onCancelled(ReleaseBooking result) {
                com.ralvirex.premiumapp3.debug.Debug.info();
                super.onCancelled(result);
                // Reports the CANCELLATION message; the result passed in is not forwarded.
                completeInterface.cancelled(getCancelled());
            }
        };

        // The returned task lets the caller cancel the release, which leads to onCancelled above.
        task.execute(new ResultType(MetaData.URL, ReleaseBooking.class, ReleaseBooking.getDefaults(data)));
        return task;
    }

    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_RELEASE_BOOKING_RESPONSE(this);
    }

    public static class ReleaseBookingResult extends BaseResult implements Parcelable {
        @Override
        public boolean isSuccess() {
            return content;
        }

        @SerializedName("Content")
        private boolean content;


        protected ReleaseBookingResult(Parcel in) {
            // Reads the single byte written by writeToParcel; any non-zero byte means true.
            content = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Encodes the flag as one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (content ? 1 : 0));

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ReleaseBookingResult> CREATOR = new Parcelable.Creator<ReleaseBookingResult>() {
            @Override
            public ReleaseBookingResult createFromParcel(Parcel in) {
                return new ReleaseBookingResult(in);
            }

            @Override
            public ReleaseBookingResult[] newArray(int size) {
                return new ReleaseBookingResult[size];
            }
        };
    }

    protected ReleaseBooking(Parcel in) {
        // readValue needs the result's class loader to rebuild the nested class, and a null
        // payload written by writeValue comes back as null.
        payload = (ReleaseBookingResult) in.readValue(ReleaseBookingResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the payload is parceled; writeValue stores a type tag with it so the constructor
        // above can read it back with readValue.
        dest.writeValue(payload);
    }

    public static final Parcelable.Creator<ReleaseBooking> CREATOR = new Parcelable.Creator<ReleaseBooking>() {
        @Override
        public ReleaseBooking createFromParcel(Parcel in) {
            return new ReleaseBooking(in);
        }

        @Override
        public ReleaseBooking[] newArray(int size) {
            return new ReleaseBooking[size];
        }
    };

}
