package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.feed.Login;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.utils.Utility;

/**
 * Broadcast event
 *
 * This class is an event bus object and is used to return a Login object.
 * It handles the information contained within the login object and saves it.
 * It can then be used by other methods to determine the login status.
 *
 * Login feed object contains all communications and authentication data.
 */
public class EVENT_LOGIN_RESPONSE {

    private final Login mLogin;

    /**
     * These three getters dereference mLogin without a check and throw if the event was built with
     * null.
     */
    public UserProfile getUserProfile(){ return mLogin.getUserProfile(); }

    public String getUrl(){ return mLogin.getUrl(); }

    public boolean isSuccess(){ return mLogin.isSuccess(); }

    /**
     * A null Login is read as a timeout. Otherwise success wins over an out of date version, and
     * anything else is a failure.
     */
    public LoginStatus getLoginStatus(){
        if (mLogin != null){
            if (mLogin.isLoginSuccessful()){
                return LoginStatus.LOGIN_SUCCESSFUL;
            }
            else if (mLogin.isVersionOutOfDate()){
                return LoginStatus.LOGIN_VERSION_OUT_OF_DATE;
            }
            else{
                return LoginStatus.LOGIN_FAILED;
            }
        }
        return LoginStatus.LOGIN_TIME_OUT;
    }

    public enum LoginStatus{

        LOGIN_SUCCESSFUL,
        LOGIN_FAILED,
        LOGIN_VERSION_OUT_OF_DATE,
        LOGIN_TIME_OUT

    }

    /**
     * Only the null-login case posts this event here; in the other cases the event is not posted
     * by its constructor.
     */
    public EVENT_LOGIN_RESPONSE(Login login) {

        Debug.info();
        mLogin = login;
        if (mLogin != null) {
            // Read before any save so the last event update time survives both the session save
            // and the token reset.
            long mLastEventUpdate = UserProfile.getLastEventUpdate();
            if (mLogin.isSuccess()){
                // Save session information
                mLogin.saveSessionInfomation(mLastEventUpdate);
            }
            else if (!Utility.StringIsNullOrEmpty(mLogin.getUrl())) {
                // A failed login that still carries a URL marks the profile as needing an update
                // and leaves the token as it is.
                UserProfile.setUpdateRequired();
            } else {
                // Any other failure clears the stored token while keeping the last event update
                // time, then persists the profile.
                UserProfile.getInstance().setToken(null).setLastEventUpdate(mLastEventUpdate).saveUserProfile();
            }
        } else {
            // Creates an ApplicationInstance before posting, presumably so mBus is set up when no
            // login came back.
            new ApplicationInstance();
            ApplicationInstance.mBus.post(this);
        }
    }
}
