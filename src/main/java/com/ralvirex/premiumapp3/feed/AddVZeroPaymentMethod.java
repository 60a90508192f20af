/*
 * Sends an add-payment-method request and models its JSON reply, which Gson parses into payload.
 * performDownload shows a waiting indicator and merges the shared defaults and a token into the
 * caller's Bundle. It then runs a DownloadJSON task on the internet-download executor against
 * MetaData.URL. When the task ends it hides the indicator and routes the parsed object to the
 * caller's complete or error callback. getAcknowledgement and getEventTypeSuccess supply the
 * acknowledgement message type and a response event wrapping this object.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_ADD_VZERO_PAYMENT_METHOD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class AddVZeroPaymentMethod extends BaseClass {
    @SerializedName("AddVZeroPaymentMethodResult")
    public AddVZeroPaymentMethodResult payload;

    public static class MetaData {
        /**
         * Key names for request values; getDefaults does not set them, so any that are needed have
         * to be put in the Bundle by the caller.
         */
        public static final String DESCRIPTION = "description";
        public static final String PAYMENT_METHOD_NONCE = "paymentMethodNonce";

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT =
                MessageTypes.InternalMessages.ADD_VZERO_PAYMENT_METHOD_ACKNOWLEDGE;
        /**
         * Resolved once, when MetaData is first initialised.
         */
        public static final String URL =
                Utility.getUri ("AddVZeroPaymentMethod");
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement () {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess () {
        // Each call builds a new event around this whole object.
        return new EVENT_ADD_VZERO_PAYMENT_METHOD_RESPONSE (this);
    }

    public boolean isSuccess () {
        // A missing payload counts as failure; otherwise the result's own isSuccess decides.
        return (payload != null && payload.isSuccess ());
    }

    public static AsyncTask performDownload (final Bundle defaults, final CompleteInterface completeInterface) {
        // Shown before the task starts; both the completion and the cancellation handlers dismiss
        // it.
        new EVENT_PROGRESS_VIEW (EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
        Tasks.DownloadJSON<AddVZeroPaymentMethod> task = new Tasks.DownloadJSON<AddVZeroPaymentMethod> () {
            @Override
            protected void onPostExecute (AddVZeroPaymentMethod postset, int responseCode) {
                Debug.info ("http response = " + responseCode);
                new EVENT_PROGRESS_VIEW (EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
                // On failure or a null result the error callback is invoked instead.
                if (postset != null && postset.isSuccess ()) {
                    completeInterface.complete (postset);
                } else {
                    // postset may be null here, so the error callback has to accept null.
                    completeInterface.error (postset);
                }
            }

            @Override
            protected void onCancelled (AddVZeroPaymentMethod postset) {
                Debug.info();
                super.onCancelled (postset);
                new EVENT_PROGRESS_VIEW (EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
            }
        };
        // getDefaults mutates and returns the same Bundle, so the caller's Bundle also gains the
        // defaults and the token.
        task.executeOnExecutor (ThreadPoolManager.getInternetDownloadThreadPoolExecutor (),
                new ResultType (MetaData.URL, AddVZeroPaymentMethod.class, getDefaults (defaults)));
        return task;
    }

    /**
     * Get all defaults that need to be included in the post
     * @param defaults pre-set defaults
     * @return aggregated defaults
     */
    public static Bundle getDefaults (Bundle defaults) {
        // Both helpers are called for their effect on the Bundle; any return values are ignored.
        BaseClass.getDefaults (defaults);
        BaseClass.getToken (defaults);
        return defaults;
    }

    public class AddVZeroPaymentMethodResult extends BaseResult {
        // payment method returned in the Content value
        @SerializedName ("Content")
        private PaymentMethod mPaymentId;

        /**
         * Returns the whole PaymentMethod object, not a separate id value.
         */
        public PaymentMethod getPaymentId () {
            return mPaymentId;
        }
    }
}
