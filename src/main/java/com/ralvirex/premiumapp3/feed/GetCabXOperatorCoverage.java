/*
 * Describes the coverage request sent to the server and the response parsed from its JSON, and
 * starts the download. performDownload completes the caller's Bundle through BaseClass.getDefaults
 * and BaseClass.getToken. It then runs a Tasks.DownloadJSON on the internet download pool and
 * hands the outcome to the CompleteInterface as complete, timeout, error or cancelled. The message
 * and event getters let whoever receives that callback map the object to internal messages and
 * event objects. The Parcelable part lets a parsed response travel inside Android Parcels.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAB_X_OPERATOR_COVERAGE_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAB_X_OPERATOR_COVERAGE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAB_X_OPERATOR_COVERAGE_TIMEOUT;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class GetCabXOperatorCoverage extends BaseClass implements Parcelable {
    /**
     * Gson fills this from the top-level JSON key. It stays null when the key is absent, or when
     * the object comes from the no-argument constructor, as on the timeout and error paths below.
     */
    @SerializedName("GetCabXOperatorCoverageResult")
    public GetCabXOperatorCoverageResult payload;

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage() {
        return MetaData.TIMEOUT;
    }

    /**
     * Per-request constants. URL is computed once, when MetaData is first loaded, from the
     * endpoint name passed to Utility.getUri.
     */
    public static class MetaData extends BaseClass.MetaData {
        public static final int RETRY_TIME = 30000;
        public final static MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_CAB_X_OPERATOR_COVERAGE_ACKNOWLEDGE;
        public final static MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_CAB_X_OPERATOR_COVERAGE_CANCELLED;
        public final static MessageTypes.InternalMessages TIMEOUT = MessageTypes.InternalMessages.GET_CAB_X_OPERATOR_COVERAGE_TIMEOUT;
        public final static String URL = Utility.getUri("GetCabXOperatorCoverage");
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        // The success event carries this object so listeners can read payload. The error and
        // timeout events below carry it too, but on those paths it is a new empty instance.
        return new EVENT_GET_CAB_X_OPERATOR_COVERAGE_RESPONSE(this);
    }

    @Override
    public Object getEventTypeError() {
        return new EVENT_GET_CAB_X_OPERATOR_COVERAGE_ERROR(this);
    }

    @Override
    public Object getEventTypeTimeout() {return new EVENT_GET_CAB_X_OPERATOR_COVERAGE_TIMEOUT(this);}

    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    /**
     * Returns the started task so the caller can cancel it; a cancellation is reported through
     * onCancelled below.
     */
    public static AsyncTask performDownload(final Bundle args, final CompleteInterface completeInterface) {
        Tasks.DownloadJSON<GetCabXOperatorCoverage> task = new Tasks.DownloadJSON<GetCabXOperatorCoverage>() {

            @Override
            protected void onPostExecute(GetCabXOperatorCoverage result, int responseCode) {
                Debug.info("http response = " + responseCode);
                // A null parse and a response whose payload or content is missing are handled
                // alike: the caller never sees the bad result, only a fresh empty instance.
                if ((result == null) || !result.isSuccess()) {
                    Debug.info("result is null or bad payload returned!!!");
                    // HTTP 408 (Request Timeout) selects the timeout callback. Every other code
                    // goes to error, including a 200 whose body lacks content.
                    if (responseCode == 408) {
                        completeInterface.timeout(new GetCabXOperatorCoverage());
                    } else {
                        completeInterface.error(new GetCabXOperatorCoverage());
                    }

                } else {
                    completeInterface.complete(result);
                }
            }

            @Override
            protected void onCancelled(GetCabXOperatorCoverage result) {
                Debug.info();
                // super.onCancelled runs first. The caller is then told with the CANCELLATION
                // message rather than with a result object.
                super.onCancelled(result);
                completeInterface.cancelled(getCancelled());
            }
        };
        // getDefaults changes the args Bundle in place before it is packed into the ResultType
        // with the URL and the class Gson should build.
        task.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL,
                        GetCabXOperatorCoverage.class, getDefaults(args)));
        return task;
    }

    /**
     * Adds the BaseClass defaults and then the token to the same Bundle and returns it, so the
     * caller's args object itself is modified.
     */
    public static Bundle getDefaults(Bundle args) {
        BaseClass.getDefaults(args);
        BaseClass.getToken(args);
        return args;
    }

    /**
     * True only when both the result wrapper and its content list exist; an empty list still
     * counts as success.
     */
    public boolean isSuccess() {
        return ((payload != null) && (payload.content != null));
    }

    /**
     * Android rebuilds instances through CREATOR, which delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<GetCabXOperatorCoverage> CREATOR = new Parcelable.Creator<GetCabXOperatorCoverage>() {
        @Override
        public GetCabXOperatorCoverage createFromParcel(Parcel in) {
            return new GetCabXOperatorCoverage(in);
        }

        @Override
        public GetCabXOperatorCoverage[] newArray(int size) {
            return new GetCabXOperatorCoverage[size];
        }
    };

    public GetCabXOperatorCoverage() {
    }

    protected GetCabXOperatorCoverage(Parcel in) {
        // Must mirror writeToParcel by reading exactly one value. The result class's loader lets
        // the nested Parcelable be recreated, and the value is null if payload was null when
        // written.
        payload = (GetCabXOperatorCoverageResult) in.readValue(GetCabXOperatorCoverageResult.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(payload);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
