/*
 * Two no-argument callbacks, one for each finished start or end animation.
 */
package com.ralvirex.premiumapp3.ui.interfaces;

public interface OnAnimationStateListener {

    void startAnimationFinished();
    void endAnimationFinished();
}
