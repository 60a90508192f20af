/*
 * Fetches a booking list and hands the decoded reply to a caller-supplied CompleteInterface.
 * performDownload builds a fixed first-page request through getDefaults, runs a Tasks.DownloadJSON
 * on the internet download thread pool and returns the task. On completion, a reply passing
 * isSuccess goes to complete and every other outcome goes to error. Cancellation calls cancelled
 * with the CANCELLATION message.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class GetAppBookingListForUser extends BaseClass {
    public static class MetaData extends BaseClass.MetaData {
        public static final String URL = Utility.getUri("GetAppBookingListForUser");

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_APP_BOOKING_LIST_FOR_USER_ACKNOWLEDGEMENT;
        public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_APP_BOOKING_LIST_FOR_USER_CANCELLED;

        public static String PAGE_SIZE = "pageSize";
        public static String ORDER_BY_DATE = "orderByDate";
        public static String PAGE = "page";
        public static String RETREIVE_OPTIONS = "retreiveOptions";
    }

    /**
     * Gson fills payload from the GetAppBookingListForUserResult member of the reply.
     */
    @SerializedName("GetAppBookingListForUserResult")
    public GetAppBookingListForUserResult payload;

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_BOOKING_LIST_FOR_USER_RESPONSE(this);
    }

    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    public static AsyncTask performDownload(final Bundle bundle, final CompleteInterface callerCompleteInterface) {

        // setup the url request and ask for the details
        Tasks.DownloadJSON<GetAppBookingListForUser> getBookingListForUser = new Tasks.DownloadJSON<GetAppBookingListForUser>() {

            @Override
            protected void onPostExecute(GetAppBookingListForUser result, int responseCode) {
                Debug.info("http response = " + responseCode);

                // A non-null result that is not a success is reported to the caller through error.
                if (result != null) {
                    if (result.isSuccess()) {
                        callerCompleteInterface.complete(result);
                    } else {
                        callerCompleteInterface.error(result);
                    }
                } else {
                    Debug.info("result is null!!!");
                    // error receives null here, so callback implementations must accept a null
                    // argument.
                    callerCompleteInterface.error(result);
                }
            }

            @Override
            protected void onCancelled(GetAppBookingListForUser result) {
                Debug.info();
                super.onCancelled(result);
                callerCompleteInterface.cancelled(getCancelled());
            }


        };

        // The request bundle is built on the calling thread before the task is queued.
        getBookingListForUser.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL, GetAppBookingListForUser.class, getDefaults(bundle)));

        return getBookingListForUser;
    }

    /**
     * Builds a fresh request bundle; the passed bundle is not used.
     */
    public static Bundle getDefaults(Bundle bundle) {

        // Starts from a new Bundle, so entries the caller put in its own bundle never reach the
        // request; the base defaults and token are chained onto it.
        bundle = BaseClass.getToken(BaseClass.getDefaults(new Bundle()));

        // Paging is fixed: the first page of ten entries, ordered by date, with retrieve options
        // 0, so this method cannot request later pages.
        bundle.putInt(MetaData.PAGE_SIZE, 10);
        bundle.putBoolean(MetaData.ORDER_BY_DATE, true);
        bundle.putInt(MetaData.PAGE, 1);
        bundle.putInt(MetaData.RETREIVE_OPTIONS, 0x000);

        return bundle;
    }

    /**
     * Returns false if payload has content but no info or no status.
     */
    public boolean isSuccess() {
        // Needs non-null content besides a SUCCESS status; an empty content list still counts as
        // success.
        return ((payload != null) && (payload.content != null) && (payload.info != null)
                && (payload.info.status != null) && (payload.info.status.contentEquals("SUCCESS")));
    }
}
