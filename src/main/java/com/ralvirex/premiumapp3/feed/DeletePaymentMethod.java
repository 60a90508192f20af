/*
 * Sends a delete-payment-method request and reports the outcome through a CompleteInterface
 * callback. performDownload builds a Tasks.DownloadJSON task typed to DeletePaymentMethod,
 * prepares the request Bundle through getDefaults, and runs the task on the internet download
 * pool. When the task finishes, isSuccess decides between complete and cancelled. A successful
 * result becomes an EVENT_DELETE_PAYMENT_RESPONSE carrying the deleted method's id and type.
 * MetaData supplies the request keys, the endpoint, and the internal messages for acknowledgement,
 * error, cancellation and timeout.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_DELETE_PAYMENT_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class DeletePaymentMethod extends BaseClass implements Parcelable{
    /**
     * Gson fills this from the "AppDeletePaymentMethodResult" key and leaves it null when the
     * response lacks that key.
     */
    @SerializedName("AppDeletePaymentMethodResult")
    public AppDeletePaymentResult payload;

    @Override
    public MessageTypes.InternalMessages getErrorMessage() {
        return MetaData.ERROR;
    }

    @Override
    public MessageTypes.InternalMessages getTimeoutMessage() {
        return MetaData.TIMEOUT;
    }

    public static class MetaData extends BaseClass.MetaData {
        public static final String PAYMENT_TYPE_OBJECT = "paymentMethod";
        public static final String PAYMENT_TYPE = "Type";
        public static final String PAYMENT_METHOD_ID = "Id";
        public static final MessageTypes.InternalMessages ERROR = MessageTypes.InternalMessages.DELETE_PAYMENT_METHOD_ERROR;
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.DELETE_PAYMENT_METHOD_ACKNOWLEDGE;
        /**
         * CANCELLATION and ERROR both map to the DELETE_PAYMENT_METHOD_ERROR message.
         */
        public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.DELETE_PAYMENT_METHOD_ERROR;
        public static final MessageTypes.InternalMessages TIMEOUT = MessageTypes.InternalMessages.DELETE_PAYMENT_METHOD_TIMEOUT;

        /**
         * Resolved once, when MetaData is first loaded, so the endpoint stays fixed for the life
         * of the process.
         */
        public static final String URL = Utility.getUri("AppDeletePaymentMethod");
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        // Requires isSuccess() to be true, because it reads payload.content.id and
        // payload.content.type without a null check.
        return new EVENT_DELETE_PAYMENT_RESPONSE(payload.content.id, payload.content.type);
    }

    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    /**
     * Runs the request on the internet download pool and returns the task so the caller can cancel
     * it. On failure or cancellation completeInterface.cancelled is called.
     */
    public static AsyncTask performDownload(Bundle parameters, final CompleteInterface completeInterface){
        final Tasks.DownloadJSON<DeletePaymentMethod> task = new Tasks.DownloadJSON<DeletePaymentMethod>() {

            @Override
            protected void onPostExecute(DeletePaymentMethod result, int httpResponseCode) {
                // The response code is only logged. The choice between complete and cancelled
                // rests on the parsed result alone.
                Debug.info("http response = " + httpResponseCode);

                // A null result or a payload without content is logged and reported as cancelled
                // with the error message.
                if (result != null && result.isSuccess()) {
                    completeInterface.complete(result);
                } else {
                    Debug.info("result is null or bad payload returned!!!");
                    completeInterface.cancelled(MetaData.ERROR);
                }
            }

            @Override
            protected void onCancelled(DeletePaymentMethod result){
                // Fires when the task is cancelled through the handle that performDownload
                // returns. After the superclass handling runs, the caller receives the
                // cancellation message.
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled(DeletePaymentMethod.getCancelled());
            }
        };

        // The endpoint, the class to parse the response into, and the prepared parameter Bundle
        // travel to the task together as one ResultType.
        ResultType params = new ResultType(MetaData.URL, DeletePaymentMethod.class, getDefaults(parameters));
        task.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), params);
        return task;
    }

    /**
     * Passes source through BaseClass.getDefaults and BaseClass.getToken and ignores their return
     * values, so any additions they make land in source itself. It returns that same Bundle
     * instance.
     */
    public static Bundle getDefaults(Bundle source){
        BaseClass.getDefaults(source);
        BaseClass.getToken(source);
        return source;
    }

    public boolean isSuccess(){
        // A response counts as successful only when both payload and its content are present. An
        // empty object under the result key therefore fails.
        return payload != null && payload.content != null;
    }

    protected DeletePaymentMethod(Parcel in) {
        // Restores payload with readValue, using AppDeletePaymentResult's class loader. This must
        // mirror the writeValue call in writeToParcel.
        payload = (AppDeletePaymentResult) in.readValue(AppDeletePaymentResult.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(payload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DeletePaymentMethod> CREATOR = new Parcelable.Creator<DeletePaymentMethod>() {
        @Override
        public DeletePaymentMethod createFromParcel(Parcel in) {
            return new DeletePaymentMethod(in);
        }

        @Override
        public DeletePaymentMethod[] newArray(int size) {
            return new DeletePaymentMethod[size];
        }
    };
}
