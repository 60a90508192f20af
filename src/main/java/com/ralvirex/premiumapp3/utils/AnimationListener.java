package com.ralvirex.premiumapp3.utils;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener with empty callbacks, so a subclass overrides only the ones it needs.
 */
public class AnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Does nothing unless overridden.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
