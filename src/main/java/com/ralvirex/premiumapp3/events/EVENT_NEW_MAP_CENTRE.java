/*
 * Carries an android Point as the new map centre, copying its integer x and y into floats, then
 * posts itself on the event bus.
 */
package com.ralvirex.premiumapp3.events;

import android.graphics.Point;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_NEW_MAP_CENTRE {

    private float x;
    private float y;

    public EVENT_NEW_MAP_CENTRE(Point centre){

        this.x = centre.x;
        this.y = centre.y;
        ApplicationInstance.mBus.post(this);

    }

    public float getX(){

        return x;

    }

    public float getY(){

        return y;

    }

}
