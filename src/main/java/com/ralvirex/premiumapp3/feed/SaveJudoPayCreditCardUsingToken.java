/*
 * Saves a card to the server using the tokens from a JudoPay receipt, and reports back to the
 * caller only when the save succeeds. performDownload builds the request fields with getDefaults
 * from a Bundle that holds a Receipt under MetaData.RECEIPT. It then runs a DownloadJSON task on
 * the internet download thread pool. When the task finishes or is cancelled it dismisses the
 * progress view. After a finish it calls completeInterface only if isSuccess finds a non-zero
 * Content value in the parsed payload.
 */
package com.ralvirex.premiumapp3.feed;

import static com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks.DownloadJSON;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_JUDOPAY_CREDIT_CARD_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes.InternalMessages;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;
import com.judopay.model.Receipt;

public class SaveJudoPayCreditCardUsingToken extends BaseClass
{
    // Sent messages acknowledgement
    @Override
    public InternalMessages getAcknowledgement()
    {
        // The acknowledgement value comes from MetaData, so the message type is defined in one
        // place for this request.
        return MetaData.ACKNOWLEDGEMENT;
    }

    // Message content
    @SerializedName("SaveJudoPayCreditCardUsingTokenResult")
    public SaveJudoPayCreditCardUsingTokenResult payload;

    @Override
    public Object getEventTypeSuccess()
    {
        return new EVENT_SAVE_JUDOPAY_CREDIT_CARD_RESPONSE();
    }

    // Payload
    public class SaveJudoPayCreditCardUsingTokenResult extends BaseResult
    {
        @SerializedName("Content")
        public int content;
    }

    /**
     * Returns the started task so the caller can keep or cancel it. The caller gets no callback
     * when the result is null or unsuccessful; completeInterface runs only on success.
     */
    public static AsyncTask performDownload(final Bundle args, final CompleteInterface completeInterface)
    {
        // Start a thread to download the data
        DownloadJSON<SaveJudoPayCreditCardUsingToken> task = new DownloadJSON<SaveJudoPayCreditCardUsingToken>()
        {
            @Override
            protected void onPostExecute(SaveJudoPayCreditCardUsingToken result, int status)
            {
                Debug.info("http response = " + status);

                // The dismiss comes before the result check, so the progress view closes on
                // failure as well as on success.
                new EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS);

                // The null check guards against a missing result before isSuccess is read.
                if ((result != null) && (result.isSuccess()))
                {
                    completeInterface.complete(result);
                }
            }

            @Override
            protected void onCancelled(SaveJudoPayCreditCardUsingToken result)
            {
                Debug.info();
                super.onCancelled(result);

                // Cancellation also dismisses the progress view, so a cancelled save does not
                // leave the indicator showing.
                new EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS);
            }
        };

        // Start the downloading data
        task.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL, SaveJudoPayCreditCardUsingToken.class, SaveJudoPayCreditCardUsingToken.getDefaults(args)));

        return task;
    }

    /**
     * Builds a new Bundle instead of writing into args, so the caller's Receipt bundle is left
     * unchanged. Precondition: args must hold a Receipt under MetaData.RECEIPT, with consumer and
     * card details set. If the receipt is missing, getParcelable returns null and the first getter
     * call throws a NullPointerException.
     */
    public static Bundle getDefaults(Bundle args)
    {
        Bundle defaults = new Bundle();

        // The base defaults and the token go in first, and the receipt-derived fields are added
        // after them.
        BaseClass.getDefaults(defaults);
        BaseClass.getToken(defaults);

        Receipt result = args.getParcelable(MetaData.RECEIPT);
        defaults.putString(MetaData.CURRENCY, result.getCurrency());
        defaults.putString(MetaData.CONSUMER_TOKEN, result.getConsumer().getConsumerToken());
        defaults.putString(MetaData.CREDITCARD_TOKEN, result.getCardDetails().getToken());
        // The month and year are both taken from the same JudoPay end date by the two Utility
        // helpers.
        defaults.putString(MetaData.EXPIRATION_MONTH, Utility.getMonthFromJudoEndDate(result.getCardDetails().getEndDate()));
        defaults.putString(MetaData.EXPIRATION_YEAR, Utility.getYearFromJudoEndDate(result.getCardDetails().getEndDate()));
        defaults.putString(MetaData.CREATED_AT, Utility.getFormattedDateFromDateObject(result.getCreatedAt()));
        defaults.putString(MetaData.CREDITCARD_NUMBER, result.getCardDetails().getLastFour());
        // The integer card type is sent as its decimal string; for example, type 1 becomes "1".
        defaults.putString(MetaData.JUDO_TYPE, Integer.toString(result.getCardDetails().getType()));
        // Description and postcode are always sent, as empty strings.
        defaults.putString(MetaData.DESCRIPTION, "");
        defaults.putString(MetaData.POSTCODE, "");

        return defaults;
    }

    /**
     * Success needs a parsed payload whose Content is non-zero. A missing payload or a Content of
     * 0 gives false.
     */
    public boolean isSuccess()
    {
        return ((payload != null) && (payload.content != 0));
    }

    /**
     * Holds the Bundle keys for this request. RECEIPT names the input value only; getDefaults does
     * not copy it into the request.
     */
    public static class MetaData extends BaseClass.MetaData
    {
        public static final InternalMessages ACKNOWLEDGEMENT = InternalMessages.SAVE_JUDOPAY_CREDIT_CARD_USING_TOKEN_ACKNOWLEDGE;
        /**
         * The URL is resolved once, when the class is initialised.
         */
        public final static String URL = Utility.getUri("SaveJudoPayCreditCardUsingToken");

        public static final String RECEIPT = "judoReceipt";

        // Defaults
        public static final String CONSUMER_TOKEN = "consumerToken";
        public static final String CREDITCARD_TOKEN = "creditCardToken";
        public static final String EXPIRATION_MONTH = "expirationMonth";
        public static final String EXPIRATION_YEAR = "expirationYear";
        public static final String CREDITCARD_NUMBER = "creditCardNumber";
        public static final String JUDO_TYPE = "judoType";
        public static final String DESCRIPTION = "description";
        public static final String POSTCODE = "postcode";

        public static final String CURRENCY = "currency";
        public static final String CREATED_AT = "createdAt";
    }
}
