package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYMENT_METHODS_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class GetPaymentMethods extends BaseClass {

    // Icons (including fallback).
    private static final String iconCash = ApplicationInstance.getContext().getString(R.string.icon_cash);
    private static final String iconCreditCard = ApplicationInstance.getContext().getString(R.string.icon_ic_fa_credit_card);
    private static final String iconPaypal = ApplicationInstance.getContext().getString(R.string.icon_paypal);
    private static final String iconVisa = ApplicationInstance.getContext().getString(R.string.icon_visa);
    private static final String iconAmex = ApplicationInstance.getContext().getString(R.string.icon_amex);
    private static final String iconDinersClub = ApplicationInstance.getContext().getString(R.string.icon_diners_club);
    private static final String iconMasterCard = ApplicationInstance.getContext().getString(R.string.icon_mastercard);
    private static final String iconDiscover = ApplicationInstance.getContext().getString(R.string.iconDiscover);

    public static final String payWithCash = ApplicationInstance.getContext().getString(R.string.select_payment_methods_screen_payment_cash);
    private static final String iconCorporateAccount = ApplicationInstance.getContext().getString(R.string.icon_corporate_account);
    private static final String iconPersonalAccount = ApplicationInstance.getContext().getString(R.string.icon_personal_account);

    // Payload data.
    @SerializedName("GetPaymentMethodsResult")
    public GetPaymentMethodsResult payload;

    /**
     * Define constants for this class.
     * The URL and state relationship to Class relationship is held here.
     */
    public static class MetaData extends BaseClass.MetaData {
        // Results.
        public static final String GET_PAYMENT_METHODS_RESULT = "GetPaymentMethodsResult";

        // URL to use when calling this service.
        public static final String URL = Utility.getUri("GetPaymentMethods");

        // Messages used by this service.
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT = MessageTypes.InternalMessages.GET_PAYMENT_METHODS_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION = MessageTypes.InternalMessages.GET_PAYMENT_METHODS_CANCELLED;
    }

    /**
     * Card types not listed here give null, so callers must handle a missing icon.
     */
    private static String getCreditCardIcon(CreditCardData.CardTypes cardType) {
        switch (cardType) {
            case MASTERCARD:
                return iconMasterCard;
            case VISA:
                return iconVisa;
            case AMEX:
                return iconAmex;
            case DISCOVER:
                return iconDiscover;
            case DINERS_CLUB:
                return iconDinersClub;
            default:
                return null;
        }
    }

    /**
     * INVALID, as used by the dummy method, shows the generic card icon. Any type not listed falls
     * back to cash.
     */
    public static String getPaymentMethodIcon(GetPaymentMethodsContent method) {
        switch (method.getPaymentType()) {
            case INVALID:
                return iconCreditCard;
            case CREDIT_CARD:
                // Only this branch reads card data, so a CREDIT_CARD method must have
                // creditCardData set.
                return getCreditCardIcon(method.getCreditCardDataCardType());
            case PAYPAL:
                return iconPaypal;
            case PERSONAL_ACCOUNT:
                return iconPersonalAccount;
            case PURSE_ACCOUNT:
                return iconCorporateAccount;
            case CASH:
            default:
                return iconCash;
        }
    }

    /**
     * Gives 0 for anything that is not a credit card, so the length alone tells whether a CV2 is
     * needed.
     */
    public static int getCV2Length(GetPaymentMethodsContent method) {
        if (method.getPaymentType() == PaymentMethod.PaymentType.CREDIT_CARD) {
            return method.getCreditCardDataCardType().getCv2Length();
        } else {
            return 0;
        }
    }

    /**
     * Those operations are specific for this and all derived classes.
     */
    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        // Construct the event type.
        return new EVENT_GET_PAYMENT_METHODS_RESPONSE(this);
    }

    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    public static void sendGetPaymentMethods() {
        Debug.info();
        ServiceAPI.sendGetPaymentMethodsRequest();
    }

    /**
     * Starts the download of the payment methods.
     *
     * @return the running download task.
     */
    public static AsyncTask performDownload(Bundle defaults, CompleteInterface completeInterface) {

        Tasks.DownloadJSON<GetPaymentMethods> download = new Tasks.DownloadJSON<GetPaymentMethods>() {
            @Override
            protected void onPostExecute(GetPaymentMethods result, int httpStatusCode) {

                // A null result or payload, or a payload without a content list, goes to error().
                if (result != null && result.payload != null) {
                    Debug.info("Size of result = " + (result.payload.content == null ? 0 : result.payload.content.size()));
                    Debug.info("http response = " + httpStatusCode);

                    // Any present list, even an empty one, is passed on to complete().
                    if (result.payload.content != null) {
                        completeInterface.complete(result);
                    } else {
                        completeInterface.error(result);
                    }
                } else {
                    Debug.info("Result or payload is null!");
                    completeInterface.error(result);
                }
            }

            @Override
            protected void onCancelled(GetPaymentMethods result) {
                Debug.info();

                super.onCancelled(result);
                completeInterface.cancelled(GetPaymentMethods.getCancelled());
            }
        };
        // Runs on the shared internet download pool. getDefaults writes into the caller's bundle.
        download.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(), new ResultType(MetaData.URL, GetPaymentMethods.class, getDefaults(defaults)));

        return download;
    }

    /**
     * @return last payment method
     */
    public GetPaymentMethodsContent getLastPaymentMethodForEvent() {

        GetPaymentMethodsContent defaultPaymentMethod = null;
        GetPaymentMethodsContent lastPaymentMethod = Prefs.getInstance(ApplicationInstance.getContext()).getLastPaymentMethod();

        //no last payment method stored, look for the default one
        if (lastPaymentMethod == null) {

            // Returns null when nothing is stored and no method is marked default.
            for (int i = 0; i < payload.content.size(); i++) {
                defaultPaymentMethod = payload.content.get(i);

                if (defaultPaymentMethod.isDefault) {
                    //set this one as a last payment method as it was default
                    Prefs.getInstance(ApplicationInstance.getContext()).setLastPaymentMethod(defaultPaymentMethod);
                    lastPaymentMethod = defaultPaymentMethod;
                    break;
                }
            }

        }

        return lastPaymentMethod;
    }

    /**
     * Get specific parameters for this API call.
     * These are the defaults of the application that are used to instantiate the model.
     * They can be overridden and added to later once this routine completes.
     *
     * @return Bundle of URL parameters.
     */
    public static Bundle getDefaults(Bundle bundle) {
        BaseClass.getDefaults(bundle);
        BaseClass.getToken(bundle);
        return bundle;
    }
}
