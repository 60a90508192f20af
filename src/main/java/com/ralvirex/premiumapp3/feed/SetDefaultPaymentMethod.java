/*
 * Sends a request that sets the default payment method and wraps the JSON reply. performDownload
 * shows the waiting progress view, completes the Bundle through getDefaults and runs a
 * Tasks.DownloadJSON on the internet download pool, and both end callbacks dismiss the view. The
 * reply reaches CompleteInterface.complete only when isSuccess finds both payload and content.
 * Only the payload is written to a Parcel, so a result can travel in a Bundle or Intent.
 */
package com.ralvirex.premiumapp3.feed;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.MessageTypes.InternalMessages;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class SetDefaultPaymentMethod extends BaseClass implements Parcelable
{
    /**
     * Gson fills this from the reply field named in the annotation. It stays null when the reply
     * lacks that field, which isSuccess checks.
     */
    @SerializedName("SetAppDefaultPaymentMethodResult")
    public SetDefaultPaymentResult payload;

    @Override
    public MessageTypes.InternalMessages getErrorMessage()
    {
        return MetaData.ERROR;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage()
    {
        return MetaData.TIMEOUT;
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess ()
    {
        return new EVENT_SET_DEFAULT_PAYMENT_RESPONSE(this);
    }

    public static MessageTypes.InternalMessages getCancelled()
    {
        return MetaData.CANCELLATION;
    }

    /**
     * Returns the running task so the caller can cancel it; cancelling goes through onCancelled
     * below.
     */
    public static AsyncTask performDownload(Bundle parameters, final CompleteInterface completeInterface)
    {
        new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);

        @SuppressLint("StaticFieldLeak") Tasks.DownloadJSON<SetDefaultPaymentMethod> downloadJSON = new Tasks.DownloadJSON<SetDefaultPaymentMethod>()
        {
            @Override
            protected void onPostExecute(SetDefaultPaymentMethod result, int responseCode)
            {
                Debug.info("http response = " + responseCode);
                new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);

                // When the result is null or has no content, only a log line is written. Neither
                // complete nor cancelled is called, so the caller hears nothing on this path.
                if (result != null && result.isSuccess())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    Debug.info("result is null or bad payload returned!!!");
                }
            }

            @Override
            protected void onCancelled(SetDefaultPaymentMethod result)
            {
                Debug.info();
                // Calls the parent handler first, then dismisses the progress view and reports the
                // cancellation message to the callback.
                super.onCancelled(result);
                new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
                completeInterface.cancelled(SetDefaultPaymentMethod.getCancelled());
            }
        };

        // getDefaults adds the shared defaults and the token to the caller's own Bundle, which is
        // changed in place.
        downloadJSON.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), new ResultType(MetaData.URL, SetDefaultPaymentMethod.class, getDefaults(parameters)));

        return downloadJSON;
    }

    public static Bundle getDefaults(@NonNull Bundle parameters)
    {
        BaseClass.getDefaults(parameters);
        BaseClass.getToken(parameters);

        return parameters;
    }

    /**
     * True only when both payload and payload.content are non-null; both getters below depend on
     * this.
     */
    public boolean isSuccess()
    {
        return payload != null && payload.content!=null;
    }

    /**
     * Reads through payload.content without checks, so call it only after isSuccess returned true;
     * otherwise it throws NullPointerException.
     */
    public int getPaymentMethodId()
    {
        return payload.content.getPaymentMethodId();
    }

    public int getPaymentMethodType()
    {
        return payload.content.getPaymentMethodType();
    }


    /**
     * Reads the payload back with readValue in the same single step that writeToParcel wrote it.
     * The class loader of SetDefaultPaymentResult lets the parcel rebuild that type.
     */
    protected SetDefaultPaymentMethod(Parcel in) {
        payload = (SetDefaultPaymentResult) in.readValue(SetDefaultPaymentResult.class.getClassLoader());
    }

    public static final Creator<SetDefaultPaymentMethod> CREATOR = new Creator<SetDefaultPaymentMethod>() {
        @Override
        public SetDefaultPaymentMethod createFromParcel(Parcel in) {
            return new SetDefaultPaymentMethod(in);
        }

        @Override
        public SetDefaultPaymentMethod[] newArray(int size) {
            return new SetDefaultPaymentMethod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(payload);
    }

    static public class MetaData extends BaseClass.MetaData
    {
        public static final InternalMessages ACKNOWLEDGEMENT = InternalMessages.SET_DEFAULT_PAYMENT_METHOD_ACKNOWLEDGE;
        public static final InternalMessages ERROR = InternalMessages.SET_DEFAULT_PAYMENT_METHOD_REQUEST;
        public static final InternalMessages TIMEOUT = InternalMessages.SET_DEFAULT_PAYMENT_METHOD_TIMEOUT;
        public static final InternalMessages CANCELLATION = InternalMessages.SET_DEFAULT_PAYMENT_METHOD_ERROR;

        public static final String URL = Utility.getUri("SetAppDefaultPaymentMethod");

        public final static String PAYMENT_METHOD_ID = "Id";
        public final static String PAYMENT_TYPE = "Type";
        public final static String PAYMENT_TYPE_OBJECT = "paymentMethod";
    }
}
