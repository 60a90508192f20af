/*
 * Saves a credit card on the server from card details carried in the request bundle as a
 * CustomCreditCardData. performDownload shows the waiting progress view before starting, and the
 * task dismisses it when it finishes or is cancelled. A successful payload goes to the caller's
 * complete callback. A missing or failed reply and a cancellation each build the save-card error
 * event, and the caller's error callback is not used.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class SaveCreditCard extends BaseClass {
    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @SerializedName("SaveCreditCardUsingTransactionResult")
    public SaveCreditCardResult payload;

    public class SaveCreditCardResult extends BaseResult {
        @SerializedName("Content")
        public int content;
    }

    public static class MetaData extends BaseClass.MetaData {
        public static final String URL = Utility.getUri("SaveCreditCardUsingTransaction");

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.SAVE_CREDIT_CARD_ACKNOWLEDGEMENT;

        public static final String CREDIT_CARD_TYPE = "creditCardType";
        public static final String CREDIT_CARD_NUMBER = "creditCardNumber";
        public static final String EXPIRATION_MONTH = "expirationMonth";
        public static final String EXPIRATION_YEAR = "expirationYear";
        public static final String CVC_CODE = "CVCCode";
        public static final String FIRST_NAME = "firstName";
        public static final String LAST_NAME = "lastName";
        public static final String ADDRESS1 = "address1";
        public static final String ADDRESS2 = "address2";
        public static final String CITY = "city";
        public static final String STATE = "state";
        public static final String POSTCODE = "postCode";
        public static final String COUNTRY = "country";
        public static final String PHONE = "phone";
        public static final String IS_DEFAULT = "isDefault";
        public static final String DESCRIPTION = "description";

        /**
         * Bundle key under which the caller stores the CustomCreditCardData that getDefaults
         * reads.
         */
        public static final String CREDIT_CARD_DATA = "CREDIT_CARD_DATA";

    }

    /**
     * Expects a CustomCreditCardData under CREDIT_CARD_DATA in the caller's bundle. After the base
     * defaults and token are added, whatever bundle its writeToBundle returns becomes the request
     * parameters.
     */
    public static Bundle getDefaults(Bundle bundle) {
        BaseClass.getDefaults(bundle);
        getToken(bundle);

        CustomCreditCardData data =
                (CustomCreditCardData) bundle.getParcelable(MetaData.CREDIT_CARD_DATA);
        return data.writeToBundle(bundle);
    }

    public static AsyncTask performDownload(Bundle data,
                                            final CompleteInterface completeInterface) {
        // Built before the task is created, so the waiting view appears before the download
        // starts; each exit of the task below builds the matching dismiss.
        new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);

        Tasks.DownloadJSON<SaveCreditCard> task = new Tasks.DownloadJSON<SaveCreditCard>() {
            @Override
            protected void onPostExecute(SaveCreditCard result, int httpResponse) {
                Debug.info("http response = " + httpResponse);

                new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);

                if (result != null) {
                    // A reply without the result object, or with a failed result, builds the error
                    // event with the reply itself, and the early return keeps complete from
                    // running.
                    if (result.payload == null || !result.payload.isSuccess()) {
                        new EVENT_SAVE_CREDIT_CARD_ERROR(result);
                        return;
                    }
                    completeInterface.complete(result);
                } else {
                    Debug.info("Result is null!");
                    // With no parsed reply, an empty SaveCreditCard is passed so error listeners
                    // still receive a non-null object.
                    new EVENT_SAVE_CREDIT_CARD_ERROR(new SaveCreditCard());
                }
            }

            @Override
            protected void onCancelled(SaveCreditCard result) {
                Debug.info();

                super.onCancelled(result);

                new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);

                // Cancellation is reported like a failed save, with an empty instance in place of
                // a result.
                new EVENT_SAVE_CREDIT_CARD_ERROR(new SaveCreditCard());
            }
        };

        task.execute(new ResultType(MetaData.URL, SaveCreditCard.class, getDefaults(data)));
        return task;
    }

    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_SAVE_CREDIT_CARD_RESPONSE(this);
    }
}
