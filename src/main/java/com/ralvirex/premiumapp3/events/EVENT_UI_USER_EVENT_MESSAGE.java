/*
 * Wraps one or more AppEvent objects and posts itself on the application bus as soon as it is
 * constructed.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.feed.AppEvent;

import java.util.ArrayList;
import java.util.List;

public class EVENT_UI_USER_EVENT_MESSAGE {

    final List<AppEvent> mUserEvents;

    /**
     * A single event is wrapped in a fresh list, so getEvents() returns a List in both constructor
     * forms.
     */
    public EVENT_UI_USER_EVENT_MESSAGE (AppEvent event ) {
        mUserEvents =  new ArrayList<>();
        mUserEvents.add (event);
        ApplicationInstance.mBus.post(this);
    }


    public EVENT_UI_USER_EVENT_MESSAGE (List<AppEvent> events ) {


        mUserEvents = events;

        ApplicationInstance.mBus.post(this);
    }


    public List<AppEvent> getEvents () {

        return mUserEvents;
    }

}
