package com.ralvirex.premiumapp3.events;

/**
 * Broadcast event
 *
 * This class contains information regarding the login status which will be sent via Square's
 * Otto Bus.
 */
public class EVENT_LOGIN {
  /**
   * Starts as LOGIN_FAILED, so an event whose status is never set reads as a failed login.
   */
  private LoginStatus mLoginStatus = LoginStatus.LOGIN_FAILED; // Should default to login error

  public enum LoginStatus {

    LOGIN_SUCCESSFULL,
    LOGIN_FAILED,
  }

  public void setLoginStatus(LoginStatus loginSuccessful){
    mLoginStatus = loginSuccessful;
  }

  public LoginStatus getLoginStatus(){
    return mLoginStatus;
  }

  /**
   * Not posted by its constructor; the sender sets the status and posts it.
   */
  public EVENT_LOGIN(){

  }

}
