/*
 * Requests a page of loyalty-card transactions and parses the reply into a balance, a total count
 * and a transaction list. performDownload fills the bundle with base defaults and a token, then
 * runs the request on the internet download pool. It reports through CompleteInterface: complete
 * when content is present, error otherwise, and cancelled with this class's cancellation message.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS;
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class  GetLoyaltyCardTransactionsFromDate extends BaseClass {
    public static class MetaData extends BaseClass.MetaData {
        /**
         * Bundle keys for paging and the end date. performDownload does not read them, so callers
         * put them in the bundle passed with the request.
         */
        public static final String PAGE_SIZE = "pageSize";
        public static final String PAGE = "page";
        public static final String TO_DATE = "toDate";

        /**
         * Computed once, when MetaData is first loaded, by passing this method name to
         * Utility.getUri.
         */
        public static final String URL = Utility.getUri("GetLoyaltyCardTransactionsFromDate");

        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_LOYALTY_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_LOYALTY_CARD_TRANSACTIONS_CANCELLATION;
    }

    public static AsyncTask performDownload(Bundle bundle, final CompleteInterface completeInterface) {
        Tasks.DownloadJSON<GetLoyaltyCardTransactionsFromDate> task = new Tasks.DownloadJSON<GetLoyaltyCardTransactionsFromDate>() {
            @Override
            protected void onPostExecute(GetLoyaltyCardTransactionsFromDate result, int httpErrorCode) {
                Debug.info("http response = " + httpErrorCode);
                // A reply missing its result, wrapper or content block counts as an error. The
                // result, possibly null, is passed to error unchanged.
                if (result == null
                        || result.payload == null
                        || result.payload.content == null) {
                    Debug.info("result is null!!!");
                    completeInterface.error(result);
                } else {
                    completeInterface.complete(result);
                }
            }

            @Override
            protected void onCancelled(GetLoyaltyCardTransactionsFromDate result) {
                Debug.info();
                super.onCancelled(result);
                // The cancellation message is this class's own CANCELLATION constant.
                completeInterface.cancelled(MetaData.CANCELLATION);
            }
        };

        // getDefaults changes the caller's bundle in place before the task receives it.
        task.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), new ResultType(MetaData.URL, GetLoyaltyCardTransactionsFromDate.class, getDefaults(bundle)));
        return task;
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        return (new EVENT_GET_LOYALTY_CARD_TRANSACTIONS(this));
    }

    public Object getEventTypeError() {
        return (new EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR());
    }

    /**
     * Adds the base defaults and then the token to the same bundle and returns that bundle.
     */
    public static Bundle getDefaults(Bundle bundle) {
        BaseClass.getDefaults(bundle);
        getToken(bundle);
        return bundle;
    }

    /**
     * Null when the reply lacks this wrapper key, which onPostExecute treats as an error.
     */
    @SerializedName("GetLoyaltyCardTransactionsFromDateResult")
    public GetLoyaltyCardTransactionsFromDateResult payload;

    public class GetLoyaltyCardTransactionsFromDateResult extends BaseResult {
        @SerializedName("Content")
        public GetLoyaltyCardTransactionsContent content;
    }

    public class GetLoyaltyCardTransactionsContent {
        @SerializedName("Balance")
        public double balance;

        @SerializedName("TotalCount")
        public int totalCount;

        @SerializedName("Transactions")
        public ArrayList<GetLoyaltyCardTransactionsTransaction> transactions;
    }

    public class GetLoyaltyCardTransactionsTransaction {
        @SerializedName("Amount")
        public double amount;

        @SerializedName("Balance")
        public double balance;

        /**
         * Local and server times are both kept as the raw strings from the reply, with no parsing
         * here.
         */
        @SerializedName("LocalTime")
        public String localTime;

        @SerializedName("Time")
        public String serverTime;

        @SerializedName("Description")
        public String transactionDescription;

        @SerializedName("Type")
        public String transactionType;
    }
}
