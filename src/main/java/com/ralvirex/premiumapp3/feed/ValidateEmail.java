/*
 * Models the ValidateEmail service's JSON reply and starts the request that fetches it.
 * performDownload adds default parameters to the caller's bundle, runs a Tasks.DownloadJSON
 * against MetaData.URL that parses into ValidateEmail, and reports the outcome through a
 * CompleteInterface. The outcome is complete with the parsed object, error when the result is
 * null, or cancelled with MetaData.CANCELLATION. The "ValidateEmailResult" object is mapped into
 * payload, and its "Content" boolean into content.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_EMAIL_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class ValidateEmail extends BaseClass {
    @SerializedName("ValidateEmailResult")
    public ValidateEMailResult payload;

    public ValidateEmail() {
    }

    @Override
    public MessageTypes.InternalMessages getAcknowledgement() {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {
        return new EVENT_VALIDATE_EMAIL_RESPONSE(this);
    }


    public static MessageTypes.InternalMessages getCancelled() {
        return MetaData.CANCELLATION;
    }

    /**
     * The task is returned already executing; cancelling it leads to onCancelled rather than
     * onPostExecute.
     */
    public static AsyncTask performDownload(
            Bundle bundle, final CompleteInterface completeInterface ) {
        Tasks.DownloadJSON<ValidateEmail> download = new Tasks.DownloadJSON<ValidateEmail>() {
            @Override
            protected void onPostExecute(ValidateEmail result, int res) {
                // A null result is passed to error itself, so error handlers get null, not an
                // object.
                if( result != null ) {
                    Debug.info( "http response = " + res );
                    completeInterface.complete( result );
                } else {
                    Debug.info( "result is null!!!" );
                    completeInterface.error( result );
                }
            }

            @Override
            protected void onCancelled(ValidateEmail result) {
                Debug.info();
                super.onCancelled(result);
                completeInterface.cancelled( getCancelled() );
            }
        };
        download.execute(
                new ResultType(
                        MetaData.URL,
                        ValidateEmail.class,
                        getDefaults(bundle)));

        return download;
    }

    /**
     * Changes and returns the same bundle. Base defaults run first, so the empty TOKEN set here
     * replaces any value stored under that key by them or by the caller.
     */
    public static Bundle getDefaults(Bundle bundle) {
        BaseClass.getDefaults(bundle);
        bundle.putString( MetaData.TOKEN, "" );
        return bundle;
    }


    /**
     * content is package-private, so only code in this package reads the service's boolean answer
     * directly.
     */
    public class ValidateEMailResult extends BaseResult {
        @SerializedName("Content")
        boolean content;
    }


    public static class MetaData extends BaseClass.MetaData {
        /**
         * Computed once, when MetaData is first initialized.
         */
        public static final String URL = Utility.getUri("ValidateEmail");
        public static final String EMAIL = "emailAddress";
        public static final String VALIDATATION_CODE = "validationCode";
        public static final String PHONE_NUMBER = "phoneNumber";
        public static final MessageTypes.InternalMessages ACKNOWLEDGEMENT =
                MessageTypes.InternalMessages.VALIDATE_EMAIL_ACKNOWLEDGE;
        public static final MessageTypes.InternalMessages CANCELLATION =
                MessageTypes.InternalMessages.VALIDATE_EMAIL_CANCELLED;
    }
}
