/*
 * Callback contract with a single no-argument method that returns nothing.
 */
package com.ralvirex.premiumapp3.ui.interfaces;

public interface BackKeyPressedListener {

    void onBackKeyPressed();
}
