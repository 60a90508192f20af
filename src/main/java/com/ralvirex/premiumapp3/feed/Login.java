/*
 * Sends a login request and maps the JSON reply into a payload of status, token, booking id and
 * user profile. performDownload adds an app version and an empty token to the request bundle and
 * runs the download. On success it stores the entered credentials in Prefs, then hands the result
 * to the completion interface. Helpers then read the token, profile or upgrade URL from the
 * payload and persist session data.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.download.Tasks;
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE;
import com.ralvirex.premiumapp3.services.MessageTypes.InternalMessages;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class Login extends BaseClass {

    @SerializedName("LoginResult")
    public LoginResult payload;

    public Login() {

    }

    public class LoginResult extends BaseResult {

        @SerializedName("Content")
        public Content content;
    }

    public class Content {
        @SerializedName("Token")
        public String token;

        @SerializedName("BookingId")
        public String bookingId;

        @SerializedName("MyProfile")
        public UserProfile profile;

        @Override
        public String toString() {

            StringBuilder msg = new StringBuilder();
            return msg.toString();
        }
    }

    @Override
    public InternalMessages getAcknowledgement() {

        return MetaData.ACKNOWLEDGEMENT;
    }

    @Override
    public Object getEventTypeSuccess() {

        return new EVENT_LOGIN_RESPONSE(this);
    }

    public static InternalMessages getCancelled() {

        return MetaData.CANCELLATION;
    }

    /**
     * params is captured and read again in the callback for the username and password.
     */
    public static AsyncTask performDownload(final Bundle params, final CompleteInterface completeInterface) {
        final Tasks.DownloadJSON<Login> downloadJSON = new Tasks.DownloadJSON<Login>() {
            @Override
            protected void onPostExecute(Login login, int response) {

                Debug.info("http response = " + response);

                if (login != null) {

                    // Only a successful reply stores the credentials for auto-login, with empty
                    // strings when the keys are absent; complete is still called when the reply is
                    // not a success.
                    if (login.isSuccess()) {
                        // Save the login credentials if the call was successful.
                        final Prefs prefs = Prefs.getInstance(ApplicationInstance.getContext());
                        prefs.setAutoLoginPassword(params.getString(MetaData.PASSWORD, ""));
                        prefs.setAutoLoginUserName(params.getString(MetaData.USERNAME, ""));
                    }

                    completeInterface.complete(login);
                } else {
                    Debug.info("result is null!!!");
                    // A null result with HTTP 408 never reaches completeInterface; any other null
                    // result is reported through error.
                    if (response == 408)
                        new EVENT_LOGIN_RESPONSE(null);
                    else
                        completeInterface.error(login);
                }
            }

            @Override
            protected void onCancelled(Login login) {

                Debug.info();

                super.onCancelled(login);

                // Cancellation reports the LOGIN_REQUEST_CANCELLED message rather than an error.
                completeInterface.cancelled(Login.getCancelled());
            }
        };

        // Uses the task's default executor, unlike GooglePlaceLookup, which passes a dedicated
        // pool.
        downloadJSON.execute(new ResultType(
                MetaData.URL,
                Login.class,
                getDefaults(params)));
        return downloadJSON;
    }

    public static Bundle getDefaults(final Bundle bundle) {
        bundle.putString(MetaData.APP_VERSION, "32.0.9.0");
        BaseClass.getDefaults(bundle);
        // Put after the base defaults so the request carries an empty token, whatever that call
        // stored under this key.
        bundle.putString(MetaData.TOKEN, "");
        return bundle;
    }

    public boolean isLoginSuccessful() {
        // True only for a SUCCESS status with a non-null token; info and content are read directly
        // once payload is non-null.
        return payload != null && payload.info.status.contentEquals("SUCCESS") && payload.content.token != null;
    }

    public String getUrl() {
        // The first message's URL is taken as the upgrade link; isVersionOutOfDate is true
        // whenever it is non-empty.
        if (payload != null && payload.info.messages != null && payload.info.messages.size() > 0 && payload.info.messages.get(0).url != null)
            return payload.info.messages.get(0).url;
        else
            return null;
    }

    public boolean isVersionOutOfDate() {
        return !Utility.StringIsNullOrEmpty(getUrl());
    }

    private String getSessionToken() {
        if (isLoginSuccessful())
            return payload.content.token;
        return null;
    }

    private String getUserName() {
        if (isLoginSuccessful())
            return payload.content.profile.getUserName();
        return null;
    }

    /**
     * Copies the session token into the returned profile, clears its update flag and saves it with
     * the given session limit.
     */
    public void saveSessionInfomation(long maximum_session) {
        payload.content.profile.setToken(payload.content.token);
        payload.content.profile.setUpdateRequired(false);
        UserProfile.saveUserProfile(payload.content.profile, maximum_session);
    }

    public void saveSessionToken() {

        UserProfile userProfile = UserProfile.getInstance();
        // Stores null as the token when the login was not successful.
        userProfile.setToken(getSessionToken());
        userProfile.saveUserProfile();
    }

    public UserProfile getUserProfile() {
        return payload.content.profile;
    }

    public static class MetaData extends BaseClass.MetaData {
        public final static String APP_VERSION = "appVersion";
        public final static String USERNAME = "userName";
        public final static String PASSWORD = "password";
        public final static InternalMessages ACKNOWLEDGEMENT = InternalMessages.LOGIN_REQUEST_ACKNOWLEDGE;
        public final static InternalMessages CANCELLATION = InternalMessages.LOGIN_REQUEST_CANCELLED;
        /**
         * Computed once, when MetaData is first loaded.
         */
        public final static String URL = Utility.getUri("Login");
    }


    /**
     * Checks payload, content and info for null before comparing the status; performDownload uses
     * this check to decide whether to save credentials.
     */
    public boolean isSuccess() {
        return payload != null && payload.content != null && payload.info != null && "SUCCESS".equals(payload.info.status);
    }
}
