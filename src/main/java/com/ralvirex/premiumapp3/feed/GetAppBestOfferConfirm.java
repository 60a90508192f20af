/*
 * Sends the best-offer confirmation request and routes the decoded reply. performDownload builds
 * the request bundle through getDefaults, which adds the base defaults, the token and the user's
 * name and phone. It then runs a Tasks.DownloadJSON on the internet download pool. When the task
 * finishes, it logs the elapsed time to Answers and checks the reply with isSuccess and
 * isCarUnavailable. Success goes to the caller's complete, a car-unavailable reply goes to the
 * shared static handler, other non-success replies create a confirm error event, and cancellation
 * hands the caller the CANCELLATION message.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CONFIRM;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.annotations.SerializedName;

public class GetAppBestOfferConfirm extends BaseClass {

    /**
     * Attribute name under which the confirm round-trip time, in seconds, is logged in the
     * Performance Monitoring event.
     */
    public static final String CONFIRM_BEST_OFFER = "Confirm Best Offer";

    public static class MetaData extends BaseClass.MetaData {
        public static final String URL = Utility.getUri("AppConfirmOffer");

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_BEST_OFFER_CONFIRM_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_BEST_OFFER_CONFIRM_CANCELLED;

        /**
         * Key strings for bundle entries; in this class only FULLNAME and PHONE_NUMBER are filled,
         * by getDefaults.
         */
        public static String FLIGHT_DETAILS = "flightDetails";
        public static String PROMOTION_DETAILS = "promotionDetails";
        public static String FULLNAME = "fullName";
        public static String PHONE_NUMBER = "phoneNo";

        public static String DEVICE_DATA = "deviceData";
        public static String DEVICE_SESSION_ID = "deviceSessionId";

        public static String DEVICE_DNA = "deviceDNA";
        /**
         * CV2 and CARD_VERIFICATION_NUMBER_CV2 hold the same string, so both name one bundle entry
         * and a put under either overwrites the other.
         */
        public static String CV2 = "cv2";
        public static String PREAUTH_PRICE = "preAuthPrice";
        public static String OFFER_ID = "offerId";
        public static String PRICE = "price";
        public static String CARD_VERIFICATION_NUMBER_CV2 = "cv2";
        public static String BEST_OFFER_RESULT = "search_confirm_result";
        /**
         * Private, yet readable from isCarUnavailable and the static handler, because Java lets an
         * enclosing class reach the private members of its nested classes.
         */
        private static String NO_SPECIFIC_AVAILABILITY_CODE = "Err007";
    }

    /**
     * Gson fills payload from the AppConfirmOfferResult member of the reply; isSuccess and
     * isCarUnavailable read only this field.
     */
    @SerializedName("AppConfirmOfferResult")
    public AppConfirmOfferResult payload;

    /**
     * Static nested class, so instances hold no reference to an outer
     * GetAppBestOfferConfirm, and CREATOR is a static field.
     */
    public static class AppConfirmOfferResult extends BaseResult implements Parcelable {
        @SerializedName("Content")
        public BookingContent content;

        protected AppConfirmOfferResult(Parcel in) {
            // Must read exactly what writeToParcel writes: one value holding content. writeValue
            // stores the type along with the value, so readValue rebuilds it, or null, using the
            // BookingContent class loader.
            content = (BookingContent) in.readValue(BookingContent.class.getClassLoader());
        }

        public static final Creator<AppConfirmOfferResult> CREATOR = new Creator<AppConfirmOfferResult>() {
            @Override
            public AppConfirmOfferResult createFromParcel(Parcel in) {
                return new AppConfirmOfferResult(in);
            }

            @Override
            public AppConfirmOfferResult[] newArray(int size) {
                return new AppConfirmOfferResult[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only content is written; the info inherited from BaseResult is not part of the
            // parcel.
            dest.writeValue(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_SEARCH_BEST_OFFER_CONFIRM(this);
    }

    @Override
    public Object getEventTypeError() {
        return new EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR(this);
    }


    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    /**
     * Exposes the shared static handler whose error method receives car-unavailable replies from
     * performDownload.
     */
    public static CompleteInterface getCompletePreferencesInterface() {
        return mCompleteInterface;
    }

    /**
     * Handles a confirm that failed with no car available: posts a car unavailable event for the
     * no-availability code, a confirm error otherwise.
     */
    private static CompleteInterface mCompleteInterface = new CompleteInterface() {
        @Override
        public <T> void complete(T result) {
        }

        @Override
        public <T> void error(T result) {
            Debug.info("Car is unavailable");
            GetAppBestOfferConfirm reply = (GetAppBestOfferConfirm) result;
            // A null result, payload or info leaves the method without creating any event.
            if (result != null) {
                if (reply.payload != null) {
                    if (reply.payload.info != null) {
                        // Compares info.getCode() with the no-availability code ignoring case,
                        // whereas isCarUnavailable compares the first message's code
                        // case-sensitively.
                        if (reply.payload.info.getCode().equalsIgnoreCase(MetaData.NO_SPECIFIC_AVAILABILITY_CODE))
                            new EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE(true);
                        else
                            new EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR(reply);
                    }
                }
            }
        }

        @Override
        public <T> void cancelled(MessageTypes.InternalMessages cancelMessage) {
        }

        @Override
        public <T> void timeout(T message) {
        }
    };

    /**
     * Returns the running task so callers can keep or cancel it.
     */
    public static AsyncTask performDownload(final Bundle bundle, final CompleteInterface callerCompleteInterface) {
        // setup the url request and ask for the details
        final CompleteInterface completeInterface = callerCompleteInterface;
        Tasks.DownloadJSON<GetAppBestOfferConfirm> getBestOfferConfirm = new Tasks.DownloadJSON<GetAppBestOfferConfirm>() {

            private long startTime;
            private long endTime;

            protected void onPreExecute() {
                super.onPreExecute();
                // Start of the timing window, taken on the UI thread before the request runs and
                // paired with endTime in onPostExecute.
                startTime = System.currentTimeMillis();
            }

            protected void onPostExecute(GetAppBestOfferConfirm result, int responseCode) {
                Debug.info("http response = " + responseCode);
                long millis;
                double sec;

                endTime = System.currentTimeMillis();
                millis = endTime - startTime;
                // Elapsed milliseconds become seconds, so 2350 ms gives 2.35. The value is logged
                // on every completion, including a null result.
                sec = (double)millis/1000.0;

                CustomEvent bookingEvent = new CustomEvent("Performance Monitoring");
                bookingEvent.putCustomAttribute(CONFIRM_BEST_OFFER, sec);
                Answers.getInstance().logCustom(bookingEvent);

                // Success goes to the caller. A car-unavailable reply goes to the static handler
                // instead of the caller. Any other non-success reply creates a confirm error
                // event, and the caller gets no callback.
                if (result != null) {
                    if (result.isSuccess()) {
                        completeInterface.complete(result);
                    } else if (result.isCarUnavailable())
                        mCompleteInterface.error(result);
                    else {
                        // any other failure is posted as a confirm error
                        new EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR(result);
                    }
                }
                else {
                    Debug.info("result is null!!!");
                    // The caller hears of a null result through error(null); a 408 response code
                    // additionally creates a confirm error event with no reply attached.
                    completeInterface.error(result);
                    if (responseCode == 408) {
                        new EVENT_SEARCH_BEST_OFFER_CONFIRM_ERROR(null);
                    }
                }
            }


            @Override
            protected void onCancelled(GetAppBestOfferConfirm result) {
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }


        };

        // getDefaults runs here, on the calling thread, before the task is queued on the shared
        // internet download pool.
        getBestOfferConfirm.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL, GetAppBestOfferConfirm.class, getDefaults(bundle)));

        return getBestOfferConfirm;
    }

    public static Bundle getDefaults(Bundle bundle) {

        // Fills the passed bundle in place and returns that same bundle, so the caller's bundle
        // gains these entries too.
        BaseClass.getDefaults(bundle);
        BaseClass.getToken(bundle);

        // Name and phone are read from the UserProfile singleton at call time.
        UserProfile userProfile = UserProfile.getInstance();
        bundle.putString(MetaData.FULLNAME, userProfile.getFullName());
        bundle.putString(MetaData.PHONE_NUMBER, userProfile.getTelephoneNumber());

        return bundle;
    }

    public boolean isCarUnavailable() {
        // True only for an ERROR status whose first message carries the no-availability code. For
        // example, status ERROR with messages starting with Err007 gives true, while SUCCESS or an
        // empty message list gives false.
        return ((payload != null) && (payload.info != null) &&
                (payload.info.status.contentEquals("ERROR")) &&
                (payload.info.messages != null) && (payload.info.messages.size() > 0)
                && (payload.info.messages.get(0).code.contentEquals(MetaData.NO_SPECIFIC_AVAILABILITY_CODE)));
    }

    /**
     * Returns false if payload has content but no info or no status.
     */
    public boolean isSuccess() {
        // Requires content as well as a SUCCESS status, so a SUCCESS reply without content falls
        // through to the failure branches in performDownload.
        return ((payload != null) && (payload.content != null) && (payload.info != null)
                && (payload.info.status != null) && (payload.info.status.contentEquals("SUCCESS")));
    }
}
