/*
 * Checks an account against the server by running an asynchronous JSON download and handing the
 * parsed reply to a CompleteInterface. getDefaults adds the shared defaults and the session token
 * to the caller's bundle. performDownload posts that bundle to MetaData.URL and parses the reply
 * into this class, whose payload wraps a ValidateAccountResult. Any non-null reply goes to
 * complete(); a null reply posts an error event on the application bus and also calls error().
 * Cancellation hands back the CANCELLATION message.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_ACCOUNT_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_ACCOUNT_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class ValidateAccount extends BaseClass {
    /**
     * Filled from the reply's JSON key. It stays null when that key is absent, even though the
     * download itself counts as complete.
     */
    @SerializedName("ValidateNonPurseBookingAccountResult")
    public ValidateAccountResult payload;

    public ValidateAccount() {
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        // The event wraps this instance, so subscribers can read the payload from it.
        return new EVENT_VALIDATE_ACCOUNT_RESPONSE(this);
    }

    @Override
    public Object getEventTypeError() {
        return new EVENT_VALIDATE_ACCOUNT_ERROR(this);
    }


    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }


    public static AsyncTask performDownload(
            Bundle bundle, final CompleteInterface completeInterface ) {
        Tasks.DownloadJSON<ValidateAccount> download = new Tasks.DownloadJSON<ValidateAccount>() {
            @Override
            protected void onPostExecute(ValidateAccount result, int res) {
                // Any non-null result counts as complete, even when the payload reports a failure,
                // so callers must check the payload themselves.
                if( result != null ) {
                    Debug.info( "http response = " + res );
                    completeInterface.complete( result );
                } else {
                    Debug.info( "result is null!!!" );
                    // Posts the error event directly, in addition to the error() callback. Both
                    // carry null here.
                    ApplicationInstance.mBus.post( new EVENT_VALIDATE_ACCOUNT_ERROR( null ) );
                    completeInterface.error( result );
                }
            }

            @Override
            protected void onCancelled(ValidateAccount result) {
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled( getCancelled() );
            }
        };
        // The task starts before it is returned, so the caller can cancel it; cancellation then
        // reaches onCancelled and the CANCELLATION message.
        download.execute(
                new ResultType(
                        MetaData.URL,
                        ValidateAccount.class,
                        getDefaults(bundle)));

        return download;
    }

    /**
     * Unlike the unregister request, no app version is added; only the shared defaults and the
     * token.
     */
    public static Bundle getDefaults(Bundle bundle) {
        BaseClass.getDefaults(bundle);
        BaseClass.getToken(bundle);
        return bundle;
    }


    /**
     * Reply body whose Content text comes from the JSON key; the status fields come from
     * BaseResult.
     */
    public class ValidateAccountResult extends BaseResult {
        @SerializedName("Content")
        public String content;
    }


    /**
     * Holds the endpoint, two bundle key names, and the acknowledgement and cancellation messages
     * for this request.
     */
    public static class MetaData extends BaseClass.MetaData {
        public static final String URL = Utility.getUri("ValidateNonPurseBookingAccount");
        public static final String ACCOUNT_PASSWORD = "password";
        public static final String ACCOUNT_AGENT_ID = "cabExchangeIdentifier";
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT =
                MessageTypes.InternalMessages.VALIDATE_ACCOUNT_ACKNOWLEDGEMENT;
        public static final MessageTypes.InternalMessages CANCELLATION =
                MessageTypes.InternalMessages.VALIDATE_ACCOUNT_CANCELLED;
    }
}
