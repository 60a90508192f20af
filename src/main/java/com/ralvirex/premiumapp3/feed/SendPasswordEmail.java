/*
 * Asks the server to send a password email. performDownload runs a DownloadJSON task on the
 * internet download thread pool, using the caller's Bundle after getDefaults adds the base
 * defaults and the token. It shows no progress indicator. On finish it calls completeInterface
 * only when the parsed payload's Content flag is true; otherwise it just logs. The caller places
 * the address in the Bundle under the EMAIL_ADDRESS key ("email").
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks.DownloadJSON;
import com.ralvirex.premiumapp3.services.MessageTypes.InternalMessages;
import com.ralvirex.premiumapp3.utils.ThreadPoolManager;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class SendPasswordEmail extends BaseClass
{
    public static class MetaData extends BaseClass.MetaData
    {
        public static final InternalMessages ACKNOWLEDGEMENT = InternalMessages.DELETE_PAYMENT_METHOD_ACKNOWLEDGE;
        public final static String URL = Utility.getUri("SendPasswordEmail");

        public static final String EMAIL_ADDRESS = "email";
    }

    // Message content
    @SerializedName("SendPasswordEmailResult")
    public SendPasswordEmailResult payload;

    // Sent messages acknowledgement
    @Override
    public InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess()
    {
        // Returns null; this request builds no success event object.
        return null;
    }

    public static AsyncTask performDownload(final Bundle args, final CompleteInterface completeInterface)
    {
        // Start a thread to download the data
        DownloadJSON<SendPasswordEmail> task = new DownloadJSON<SendPasswordEmail>()
        {
            @Override
            protected void onPostExecute(SendPasswordEmail result, int status)
            {
                Debug.info("http response = " + status);

                if ((result != null) && (result.isSuccess()))
                {
                    completeInterface.complete(result);
                }
                else
                {
                    // A failure is only logged; the caller receives no callback.
                    Debug.info("result is null or bad payload returned!!!");
                }
            }

            @Override
            protected void onCancelled(SendPasswordEmail result)
            {
                Debug.info();
                // A cancelled request only logs and defers to the superclass; there is no progress
                // view to dismiss here.
                super.onCancelled(result);
            }
        };

        // Start the downloading data
        task.executeOnExecutor(ThreadPoolManager.getInternetDownloadThreadPoolExecutor(),
                new ResultType(MetaData.URL, SendPasswordEmail.class, SendPasswordEmail.getDefaults(args)));

        return task;
    }

    /**
     * Adds the defaults and token to the given Bundle itself and returns it, so the caller's
     * Bundle is modified.
     */
    public static Bundle getDefaults(Bundle defaults)
    {
        BaseClass.getDefaults(defaults);
        BaseClass.getToken(defaults);

        return defaults;
    }

    public boolean isSuccess()
    {
        // True only when a payload was parsed and its Content flag is true.
        return (payload != null) && payload.content;
    }
}
