/*
 * Sends a top-up of loyalty balance charged to a credit card and wraps the JSON reply.
 * performDownload shows the progress view, adds the defaults, the token and a vendor id to the
 * request, and runs a Tasks.DownloadJSON. A reply passes only when isSuccessful finds content and
 * a SUCCESS status, and is then given to CompleteInterface.complete; otherwise an error event is
 * created. getEventTypeSuccess picks the plain top-up event or the 3-D Secure event, depending on
 * whether the reply carries SagePay authentication data.
 */
package com.ralvirex.premiumapp3.feed;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_TOP_UP_LOYALTY;
import com.ralvirex.premiumapp3.events.EVENT_TOP_UP_LOYALTY_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_TOP_UP_THREE_D_SECURE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.MessageTypes.InternalMessages;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class TopUpLoyaltyTransaction extends BaseClass
{
    @SerializedName("TopUpLoyaltyWithCreditCardTransactionResult")
    public TopUpLoyaltyWithCreditCardTransactionResult payload;

    @Override
    public MessageTypes.InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    /**
     * Reads payload.content without null checks, so it relies on a reply that passed isSuccessful.
     * A null sagePayAuth means the top-up finished; any object there, even one with empty fields,
     * chooses the 3-D Secure event.
     */
    @Override
    public Object getEventTypeSuccess()
    {
        if (this.payload.content.sagePayAuth == null)
        {
            return new EVENT_TOP_UP_LOYALTY(this);
        }
        else
        {

            return new EVENT_TOP_UP_THREE_D_SECURE(this);
        }
    }

    /**
     * Returns the running task so the caller can cancel it.
     */
    public static AsyncTask performDownload(Bundle parameters, final CompleteInterface completeInterface)
    {
        new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);

        @SuppressLint("StaticFieldLeak") Tasks.DownloadJSON<TopUpLoyaltyTransaction> downloadJSON = new Tasks.DownloadJSON<TopUpLoyaltyTransaction>()
        {
            @Override
            protected void onPostExecute(TopUpLoyaltyTransaction result, int responseCode)
            {
                new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);

                Debug.info("http response = " + responseCode );

                if (result != null && result.isSuccessful())
                {
                    completeInterface.complete(result);
                }
                else
                {
                    Debug.info("Result is null!");
                    // On failure the callback is not called, and the error event is the only
                    // signal.
                    new EVENT_TOP_UP_LOYALTY_ERROR();
                }
            }

            @Override
            protected void onCancelled(TopUpLoyaltyTransaction result)
            {
                Debug.info();

                // On cancel only the progress view is dismissed; the callback hears nothing.
                super.onCancelled(result);

                new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
            }
        };

        // Runs with plain execute, so the task uses AsyncTask's default executor rather than the
        // internet download pool that SetDefaultPaymentMethod uses.
        downloadJSON.execute(new ResultType(MetaData.URL, TopUpLoyaltyTransaction.class, getDefaults(parameters)));

        return downloadJSON;
    }

    /**
     * Changes the given Bundle in place and returns it. It adds the shared defaults, the token,
     * then a fixed vendor id under the vendorId key.
     */
    public static Bundle getDefaults(@NonNull Bundle parameters)
    {
        BaseClass.getDefaults(parameters);
        BaseClass.getToken(parameters);

        parameters.putString(MetaData.VENDOR_ID, "YOUR_VENDOR_ID");

        return parameters;
    }

    private boolean isSuccessful()
    {
        // Also needs info and info.status to be non-null; if either is missing, this returns
        // false. The status must exactly equal "SUCCESS", including case.
        return payload != null && payload.content != null && payload.info != null && "SUCCESS".equals(payload.info.status);
    }

    /**
     * Gson fills these nested types from the reply's Content object and its children.
     */
    public class TopUpLoyaltyWithCreditCardTransactionResult extends BaseResult
    {
        @SerializedName("Content")
        public TopUpLoyaltyTransactionResultContent content;
    }

    public class TopUpLoyaltyTransactionResultContent
    {
        @SerializedName("Balance")
        public TopUpLoyaltyTransactionResultBalance balance;

        @SerializedName("Email")
        public String email;

        @SerializedName("SagePayThreeDAuthResult")
        public TopUpLoyaltyTransactionSagePayThreeDAuthResult sagePayAuth;
    }

    public class TopUpLoyaltyTransactionResultBalance
    {
        @SerializedName("Currency")
        public String currency;

        /**
         * Parsed as a double, so an absent Value reads as 0.0 rather than null.
         */
        @SerializedName("Value")
        public double value;
    }

    public class TopUpLoyaltyTransactionSagePayThreeDAuthResult
    {
        @SerializedName("AcsUrl")
        public String acsUrl;

        @SerializedName("PaReq")
        public String paReq;

        @SerializedName("ThreeDSecurePostPge")
        public String threeDSecurePostPage;
    }

    /**
     * Holds the keys for the request Bundle and the endpoint URL built from the method name.
     */
    static public class MetaData extends BaseClass.MetaData
    {
        public static final InternalMessages ACKNOWLEDGEMENT = InternalMessages.TOP_UP_LOYALTY_WITH_CREDIT_CARD_TRANSACTION_ACKNOWLEDGE;
        public static final String URL = Utility.getUri("TopUpLoyaltyWithCreditCardTransaction");

        public final static String CREDIT_CARD_ID = "creditCardId";
        public static final String CV2 = "cv2";
        public static final String AMOUNT = "amount";
        public static final String FRIENDS_EMAIL = "friendsEmail";
        public static final String VENDOR_ID = "vendorId";
    }
}
