package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

/**
 * Broadcast event
 *
 * This Otto event bus object is used to request that the progress view is shown or dismissed.
 */
public class EVENT_PROGRESS_VIEW {

    public enum Status {

      PROGRESS_WAITING_SHOW,
      PROGRESS_WAITING_DISMISS

    }

    final Status mProgressViewStatus;

    public Status getProgressViewStatus(){
        return mProgressViewStatus;
    }

    public EVENT_PROGRESS_VIEW(Status progressViewStatus){
        mProgressViewStatus = progressViewStatus;
        ApplicationInstance.mBus.post(this);
    }

}
