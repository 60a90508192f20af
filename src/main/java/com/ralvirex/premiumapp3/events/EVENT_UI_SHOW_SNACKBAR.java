/*
 * Describes a snackbar request and publishes it on the application bus. A constructor sets the
 * message and a display time; the message is given either as text or as a string resource resolved
 * through the application context. Chained setters add up to two action labels with click
 * listeners and text colours. build() then posts the object so a bus subscriber can read
 * everything back through the getters, so all setters should run before build().
 */
package com.ralvirex.premiumapp3.events;

import android.support.annotation.StringRes;
import android.view.View;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_UI_SHOW_SNACKBAR {

    private String mPresentationMessage;
    private String mActionText1;
    private String mActionText2;


    /**
     * Colour fields stay 0 when their setter is never called, so an unset colour and an explicit 0
     * read back the same.
     */
    private int mAction2TextColour;
    private int mAction1TextColour;
    private int mMainMessageTextColour;

    /**
     * A null listener means that action was never set; the matching text getter then also returns
     * null.
     */
    private View.OnClickListener mOnClickListener1 = null;
    private View.OnClickListener mOnClickListener2 = null;

    /**
     * Passed through unchanged to getDisplayTime(); no unit or range is checked here.
     */
    private int mSnackBarTimeLimit = 0;


    public EVENT_UI_SHOW_SNACKBAR(String message, int snackBarTimeLimit) {
        mPresentationMessage = message;
        mSnackBarTimeLimit = snackBarTimeLimit;

    }
    public EVENT_UI_SHOW_SNACKBAR setAction1TextColor (int colour) {
        mAction1TextColour = colour;
        return this;
    }

    public EVENT_UI_SHOW_SNACKBAR setAction2TextColor (int colour) {
        mAction2TextColour = colour;
        return this;
    }
    public EVENT_UI_SHOW_SNACKBAR setMainMessageTextColour (int colour) {
        mMainMessageTextColour = colour;
        return this;
    }

    public int getMainMessageTextColour () {
        return mMainMessageTextColour;
    }



    public View.OnClickListener getOnClickListenerAction1 () {
        return mOnClickListener1;
    }


    public View.OnClickListener getOnClickListenerAction2 () {
        return mOnClickListener2;
    }

    public int getAction1TextColour () {
        return mAction1TextColour;
    }
    public int getAction2TextColour () {
        return mAction2TextColour;
    }

    public String getTextAction1 () {
        return mActionText1;
    }
    public String getTextAction2 () {
        return mActionText2;
    }



    public EVENT_UI_SHOW_SNACKBAR setAction1 (String message, View.OnClickListener listener) {
        mOnClickListener1 = listener;
        mActionText1 = message;

        return this;

    }

    public EVENT_UI_SHOW_SNACKBAR setAction1 (int message, View.OnClickListener listener) {
        // Resolves the resource id to text at call time, then delegates to the String overload, so
        // both overloads leave identical state.
        String msg = ApplicationInstance.getContext().getResources().getString(message);


        return setAction1(msg, listener);
    }

    public EVENT_UI_SHOW_SNACKBAR setAction2 (String message, View.OnClickListener listener) {

        mOnClickListener2 = listener;
        mActionText2 = message;
        return this;

    }

    public EVENT_UI_SHOW_SNACKBAR setAction2 (@StringRes int message, View.OnClickListener listener) {
        String msg = ApplicationInstance.getContext().getResources().getString(message);
        return setAction2(msg, listener);

    }



    public EVENT_UI_SHOW_SNACKBAR (@StringRes int message, int  snackBarTimeLimit) {
        // Only the resolved text is kept; the resource id itself is not stored.
        String msg = ApplicationInstance.getContext().getResources().getString(message);
        mPresentationMessage = msg;
        mSnackBarTimeLimit = snackBarTimeLimit;
    }

    /**
     * Posts this same instance on the shared bus; calling it twice posts it twice, and setter
     * calls made afterwards change the object subscribers received.
     */
    public void build() {

        ApplicationInstance.mBus.post(this);

    }



    public String getPresentationMessage () {
        return mPresentationMessage;
    }

    public int getDisplayTime (){

        return mSnackBarTimeLimit;

    }



}
