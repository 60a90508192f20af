/*
 * Contract exposing an AppCompatActivity and a void, no-argument lateCloseDown method.
 */
package com.ralvirex.premiumapp3.ui.interfaces;

import android.support.v7.app.AppCompatActivity;

public interface PresentationInterface {

    AppCompatActivity getActivityContext();

    void lateCloseDown();

}
