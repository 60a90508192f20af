package com.ralvirex.premiumapp3.utils;

import android.animation.Animator;

/**
 * Animator.AnimatorListener with empty callbacks, so a subclass overrides only the ones it needs.
 */
public class AnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    /**
     * Does nothing; Android calls onAnimationEnd after a cancel as well, so end listeners still
     * run.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
