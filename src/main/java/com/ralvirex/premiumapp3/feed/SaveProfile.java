/*
 * Saves the user's profile on the server, showing a progress indicator while the request runs.
 * performDownload shows the indicator, then starts a DownloadJSON task with AsyncTask's default
 * execute rather than the download thread pool. The task dismisses the indicator when it finishes
 * or is cancelled. completeInterface is called only when the parsed payload's Content flag is
 * true. getDefaults adds the base defaults and the token directly to the caller's Bundle, so the
 * caller supplies the profile fields itself, under keys such as FULL_NAME, USERNAME and TELEPHONE.
 */
package com.ralvirex.premiumapp3.feed;

import static com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS;
import static com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks.DownloadJSON;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes.InternalMessages;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class SaveProfile extends BaseClass
{
    public static class MetaData extends BaseClass.MetaData
    {
        public static final InternalMessages ACKNOWLEDGEMENT = InternalMessages.SAVE_PROFILE_ACKNOWLEDGEMENT;
        public final static String URL = Utility.getUri("SaveProfile");

        public final static String FULL_NAME = "fullName";
        public final static String USERNAME = "userName";
        public final static String TELEPHONE = "telephone";
    }

    // Sent messages acknowledgement
    @Override
    public InternalMessages getAcknowledgement()
    {
        return MetaData.ACKNOWLEDGEMENT;
    }

    // Message content
    @SerializedName("SaveProfileResult")
    public SaveProfileResult payload;

    @Override
    public Object getEventTypeSuccess()
    {
        // The success event carries this parsed response object.
        return new EVENT_SAVE_PROFILE_RESPONSE(this);
    }

    // Payload
    public class SaveProfileResult extends BaseResult
    {
        @SerializedName("Content")
        public boolean content;
    }

    public static AsyncTask performDownload(final Bundle args, final CompleteInterface completeInterface)
    {
        // The indicator is shown before the task starts; both the finish path and the cancel path
        // dismiss it.
        new EVENT_PROGRESS_VIEW(PROGRESS_WAITING_SHOW);

        // Start a thread to download the data
        DownloadJSON<SaveProfile> task = new DownloadJSON<SaveProfile>()
        {
            @Override
            protected void onPostExecute(SaveProfile result, int status)
            {
                Debug.info("http response = " + status);

                // The dismiss runs whether or not the save succeeded.
                new EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS);

                if ((result != null) && (result.isSuccessful()))
                {
                    completeInterface.complete(result);
                }
            }

            @Override
            protected void onCancelled(SaveProfile result)
            {
                Debug.info();
                super.onCancelled(result);

                new EVENT_PROGRESS_VIEW(PROGRESS_WAITING_DISMISS);
            }
        };

        // Start the async task
        task.execute(new ResultType(MetaData.URL, SaveProfile.class, SaveProfile.getDefaults(args)));

        return task;
    }

    /**
     * Writes the defaults and token into args itself and returns that same Bundle, so the caller's
     * Bundle is modified.
     */
    public static Bundle getDefaults(Bundle args)
    {
        BaseClass.getDefaults(args);
        BaseClass.getToken(args);

        return args;
    }

    private boolean isSuccessful()
    {
        // A missing payload, or a Content value of false, counts as failure.
        return (payload != null) && payload.content;
    }
}
