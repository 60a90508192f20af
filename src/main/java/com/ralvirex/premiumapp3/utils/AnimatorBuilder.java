/*
 * Runs slide and fade animations on an optional top view and an optional bottom view, scheduling
 * them through a main screen view's message queue. with must come first: it stores that view and
 * creates the wrapper listeners that the scheduled work attaches to animators. One of the animate
 * or fade methods then sets the top and bottom ANIMATOR_TYPE and builds the runnable. withAlpha
 * may upgrade those types, and perform posts the runnable, which posts once more before
 * performAnimation starts the animators. Types and listeners are read from the fields only when
 * that work runs.
 */
package com.ralvirex.premiumapp3.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.services.ServiceAPI;

public class AnimatorBuilder {

    /**
     * Work built by the most recent animate or fade call. Each such call replaces it, so perform
     * runs only the last one configured.
     */
    private Runnable mAnimateRunnable;
    /**
     * Set by with. Both perform and the built runnable post through it, so calling perform before
     * with throws NullPointerException.
     */
    private View mMainScreenView;

    /**
     * Set by each animate or fade call and possibly upgraded by withAlpha. It is read only when
     * the posted work runs, so a withAlpha call made after perform but before that point still
     * applies.
     */
    private ANIMATOR_TYPE mAnimateTopType;
    private ANIMATOR_TYPE mAnimateBottomType;

    /**
     * Caller listeners, and either may be null. The wrappers look them up at callback time, so
     * setting them before or after the animate call works the same.
     */
    private AnimatorListener mTopViewAnimatorListener;
    private AnimatorListener mBottomViewAnimatorListener;

    /**
     * Wrappers created by with and attached to every animator that carries a listener; they
     * forward events to the caller listeners above.
     */
    private AnimatorListener mTopViewDefaultAnimatorListener;
    private AnimatorListener mBottomViewDefaultAnimatorListener;

    /**
     * Must be called before perform. Each call recreates both wrappers, which read the caller
     * listener fields when an event arrives rather than when they are created.
     */
    public AnimatorBuilder with(View mainScreen) {
        mMainScreenView = mainScreen;

        mTopViewDefaultAnimatorListener = new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Forwarding happens only while ServiceAPI.isRunning() is true. An event raised at
                // any other time is dropped, so a caller can see a start without its end.
                if (ServiceAPI.isRunning()) {
                    if (mTopViewAnimatorListener != null) {
                        mTopViewAnimatorListener.onAnimationStart(animation);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (ServiceAPI.isRunning()) {
                    if (mTopViewAnimatorListener != null) {
                        mTopViewAnimatorListener.onAnimationEnd(animation);
                    }
                }
            }
        };

        // Applies the same forwarding rule to the bottom view's caller listener.
        mBottomViewDefaultAnimatorListener = new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (ServiceAPI.isRunning()) {
                    if (mBottomViewAnimatorListener != null) {
                        mBottomViewAnimatorListener.onAnimationStart(animation);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (ServiceAPI.isRunning()) {
                    if (mBottomViewAnimatorListener != null) {
                        mBottomViewAnimatorListener.onAnimationEnd(animation);
                    }
                }
            }
        };
        return this;
    }

    /**
     * Swaps plain movement types for their _WITH_ALPHA variants: four top types and two bottom
     * types. Fade types, and a bottom ENTER_FROM_RIGHT or EXIT_VIA_RIGHT, keep their type, so the
     * bottom view of animateFromRight or animateToRight gets no alpha. Call it after the animate
     * method, because every animate or fade call resets both types.
     */
    public AnimatorBuilder withAlpha() {
        if(mAnimateTopType == ANIMATOR_TYPE.ENTER_FROM_TOP) mAnimateTopType = ANIMATOR_TYPE.ENTER_FROM_TOP_WITH_ALPHA;
        // Each check sees the value left by the line before it. An upgraded type never matches a
        // later test, so no type changes twice.
        if(mAnimateTopType == ANIMATOR_TYPE.EXIT_VIA_TOP) mAnimateTopType = ANIMATOR_TYPE.EXIT_VIA_TOP_WITH_ALPHA;
        if(mAnimateTopType == ANIMATOR_TYPE.ENTER_FROM_RIGHT) mAnimateTopType = ANIMATOR_TYPE.ENTER_FROM_RIGHT_WITH_ALPHA;
        if(mAnimateTopType == ANIMATOR_TYPE.EXIT_VIA_RIGHT) mAnimateTopType = ANIMATOR_TYPE.EXIT_VIA_RIGHT_WITH_ALPHA;

        if(mAnimateBottomType == ANIMATOR_TYPE.ENTER_FROM_BOTTOM) mAnimateBottomType = ANIMATOR_TYPE.ENTER_FROM_BOTTOM_WITH_ALPHA;
        if(mAnimateBottomType == ANIMATOR_TYPE.EXIT_VIA_BOTTOM) mAnimateBottomType = ANIMATOR_TYPE.EXIT_VIA_BOTTOM_WITH_ALPHA;

        return this;
    }

    /**
     * Stores the caller's top listener; passing null stops forwarding for the top view.
     */
    public AnimatorBuilder setTopAnimatorListener(AnimatorListener animatorListener) {
        mTopViewAnimatorListener = animatorListener;
        return this;
    }

    public AnimatorBuilder setBottomAnimatorListener(AnimatorListener animatorListener) {
        mBottomViewAnimatorListener = animatorListener;
        return this;
    }

    /**
     * Starts the animators for one view and type, on the main screen view's queue. The listener
     * goes only on the movement or fade animator. Any fall-through alpha animator runs alongside
     * it with the same duration and no listener, so callbacks track the movement.
     */
    private void performAnimation(ANIMATOR_TYPE type, final View viewToAnimate, final int animationDuration, final AnimatorListener animationListener) {
        Debug.info("animationType: " + type.toString());

        // The *_WITH_ALPHA cases start an alpha animation and fall through to their movement case
        switch (type) {

            case ENTER_FROM_TOP_WITH_ALPHA:

                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, 0F, 1F);
                alphaAnimator.setDuration(animationDuration);
                alphaAnimator.start();

            case ENTER_FROM_TOP:

                float start = 0;
                float end;

                // The view is made visible before the slide, so the entering view is drawn while
                // it moves.
                viewToAnimate.setVisibility(View.VISIBLE);

                // A view whose bottom edge is at or above 0 counts as off-screen and slides to 0;
                // otherwise it slides down into its current Y. For example, Y -200 with height 200
                // gives end 0 and start -200, while Y 50 with height 200 gives end 50 and start
                // -150.
                if (viewToAnimate.getY() + viewToAnimate.getHeight() <= 0) {
                    end = 0;
                } else {
                    end = viewToAnimate.getY();
                }

                start = end - viewToAnimate.getHeight();

                // Animating View.Y works through translationY, so the layout position is left
                // unchanged.
                ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(viewToAnimate, View.Y, start, end);
                enterAnimator.setDuration(animationDuration);

                if (animationListener != null) {
                    enterAnimator.addListener(animationListener);
                }

                enterAnimator.start();
                break;

            case EXIT_VIA_TOP_WITH_ALPHA:

                ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, 1F, 0F);
                alphaAnimator2.setDuration(animationDuration);
                alphaAnimator2.start();

            case EXIT_VIA_TOP:

                // The view stays VISIBLE and is only moved up by its own height, so Y 0 with
                // height 120 ends at -120. It is not hidden when the slide ends.
                viewToAnimate.setVisibility(View.VISIBLE);

                float fromPointTop = viewToAnimate.getY();
                float toPointTop = viewToAnimate.getY() - viewToAnimate.getHeight();

                ObjectAnimator exitAnimator = ObjectAnimator.ofFloat(viewToAnimate, View.Y, fromPointTop, toPointTop);
                exitAnimator.setDuration(animationDuration);

                if (animationListener != null) {
                    exitAnimator.addListener(animationListener);
                }

                exitAnimator.start();
                break;

            case ENTER_FROM_BOTTOM_WITH_ALPHA:

                ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, 0F, 1F);
                alphaAnimator3.setDuration(animationDuration);
                alphaAnimator3.start();

            case ENTER_FROM_BOTTOM:

                // translationY is reset first so that getY returns the layout top. The view then
                // rises from one height below it; top 400 with height 100 runs from 500 to 400.
                viewToAnimate.setVisibility(View.VISIBLE);
                viewToAnimate.setTranslationY(0);

                float fromPoint = viewToAnimate.getY() + viewToAnimate.getHeight();
                float toPoint = viewToAnimate.getY();

                ObjectAnimator animatorUp = ObjectAnimator.ofFloat(viewToAnimate, View.Y, fromPoint, toPoint);
                animatorUp.setDuration(animationDuration);

                if (animationListener != null) {
                    animatorUp.addListener(animationListener);
                }

                animatorUp.start();
                break;

            case EXIT_VIA_BOTTOM_WITH_ALPHA:

                ObjectAnimator alphaAnimator4 = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, 1F, 0F);
                alphaAnimator4.setDuration(animationDuration);
                alphaAnimator4.start();

            case EXIT_VIA_BOTTOM:

                // No translation reset happens here, so the slide starts from the current Y: Y 400
                // with height 100 moves to 500. Visibility is left VISIBLE.
                viewToAnimate.setVisibility(View.VISIBLE);

                float fromPointBottom = viewToAnimate.getY();
                float toPointBottom = viewToAnimate.getY() + viewToAnimate.getHeight();

                ObjectAnimator animatorDown = ObjectAnimator.ofFloat(viewToAnimate, View.Y, fromPointBottom, toPointBottom);
                animatorDown.setDuration(animationDuration);

                if (animationListener != null) {
                    animatorDown.addListener(animationListener);
                }

                animatorDown.start();
                break;

            case FADE_IN_ALPHA:

                // The view is made visible first so that a GONE or INVISIBLE view can be seen
                // fading in. Alpha always restarts at 0.
                viewToAnimate.setVisibility(View.VISIBLE);

                ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, 0.0f, 1f);
                fadeInAnimator.setDuration(animationDuration);

                if (animationListener != null) {
                    fadeInAnimator.addListener(animationListener);
                }

                fadeInAnimator.start();
                break;

            case FADE_OUT_ALPHA:

                // Visibility is not changed. The view ends VISIBLE with alpha 0 and still occupies
                // its layout space.
                ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, 1F, 0F);
                fadeOutAnimator.setDuration(animationDuration);

                if (animationListener != null) {
                    fadeOutAnimator.addListener(animationListener);
                }

                fadeOutAnimator.start();
                break;

            case ENTER_FROM_RIGHT_WITH_ALPHA:

                ObjectAnimator alphaAnimator5 = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, 0F, 1F);
                alphaAnimator5.setDuration(animationDuration);
                alphaAnimator5.start();

            case ENTER_FROM_RIGHT:

                viewToAnimate.setVisibility(View.VISIBLE);
                // Only translationY is reset. X slides from one width past the current X to an
                // absolute 0, whatever X was; X 20 with width 300 runs from 320 to 0.
                viewToAnimate.setTranslationY(0);

                float fromPointRight = viewToAnimate.getX() + viewToAnimate.getWidth();
                float toPointRight = 0;

                ObjectAnimator enterFromRightAnimator = ObjectAnimator.ofFloat(viewToAnimate, View.X, fromPointRight, toPointRight);
                enterFromRightAnimator.setDuration(animationDuration);

                if (animationListener != null) {
                    enterFromRightAnimator.addListener(animationListener);
                }

                enterFromRightAnimator.start();
                break;

            case EXIT_VIA_RIGHT_WITH_ALPHA:

                ObjectAnimator alphaAnimator6 = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, 1F, 0F);
                alphaAnimator6.setDuration(animationDuration);
                alphaAnimator6.start();

            case EXIT_VIA_RIGHT:

                viewToAnimate.setVisibility(View.VISIBLE);
                viewToAnimate.setTranslationY(0);

                // Start and end ignore the current X. The view jumps to X 0 and slides to an X
                // equal to its width, so width 300 runs from 0 to 300, and it stays VISIBLE.
                float fromPointRight2 = 0;
                float toPointRight2 = viewToAnimate.getWidth();

                ObjectAnimator exitFromRightAnimator = ObjectAnimator.ofFloat(viewToAnimate, View.X, fromPointRight2, toPointRight2);
                exitFromRightAnimator.setDuration(animationDuration);

                if (animationListener != null) {
                    exitFromRightAnimator.addListener(animationListener);
                }

                exitFromRightAnimator.start();
                break;
        }
    }

    /**
     * Animates the top view only; the bottom view is null and is skipped.
     */
    public AnimatorBuilder animateAway(final int animationDuration, final View topView) {
        return animateAway(animationDuration, topView, null);
    }

    /**
     * Both views exit at once, within the same posted task, each over half the duration. Integer
     * division makes 500 give 250 ms and 301 give 150 ms.
     */
    public AnimatorBuilder animateAway(final int animationDuration, final View topView, final View bottomView) {

        mAnimateTopType = ANIMATOR_TYPE.EXIT_VIA_TOP;
        mAnimateBottomType = ANIMATOR_TYPE.EXIT_VIA_BOTTOM;

        // perform posts this runnable, which posts the real work again. Animations therefore start
        // two passes of the main screen view's queue later and read view positions at that time.
        mAnimateRunnable = new Runnable() {
            @Override
            public void run() {
                mMainScreenView.post(new Runnable() {
                    @Override
                    public void run() {

                        // A null view is skipped, so either view may be omitted.
                        if (topView != null) {
                            performAnimation(mAnimateTopType, topView, animationDuration / 2, mTopViewDefaultAnimatorListener);
                        }

                        if (bottomView != null) {
                            performAnimation(mAnimateBottomType, bottomView, animationDuration / 2, mBottomViewDefaultAnimatorListener);
                        }
                    }
                });
            }
        };
        return this;
    }

    public AnimatorBuilder animateIn(final int animationDuration, final View topView) {
        return animateIn(animationDuration, topView, null);
    }

    /**
     * Unlike animateAway, each view uses the full duration. The top view enters from above and the
     * bottom view from below.
     */
    public AnimatorBuilder animateIn(final int animationDuration, final View topView, final View bottomView) {
        mAnimateTopType = ANIMATOR_TYPE.ENTER_FROM_TOP;
        mAnimateBottomType = ANIMATOR_TYPE.ENTER_FROM_BOTTOM;

        mAnimateRunnable = new Runnable() {
            @Override
            public void run() {
                mMainScreenView.post(new Runnable() {
                    @Override
                    public void run() {

                        if (topView != null) {
                            performAnimation(mAnimateTopType, topView, animationDuration, mTopViewDefaultAnimatorListener);
                        }

                        if (bottomView != null) {
                            performAnimation(mAnimateBottomType, bottomView, animationDuration, mBottomViewDefaultAnimatorListener);
                        }
                    }
                });
            }
        };
        return this;
    }

    public AnimatorBuilder animateFromRight(final int animationDuration, final View topView) {
        return animateFromRight(animationDuration, topView, null);
    }

    /**
     * Both views share ENTER_FROM_RIGHT and the full duration.
     */
    public AnimatorBuilder animateFromRight(final int animationDuration, final View topView, final View bottomView) {
        mAnimateTopType = ANIMATOR_TYPE.ENTER_FROM_RIGHT;
        mAnimateBottomType = ANIMATOR_TYPE.ENTER_FROM_RIGHT;

        mAnimateRunnable = new Runnable() {
            @Override
            public void run() {
                mMainScreenView.post(new Runnable() {
                    @Override
                    public void run() {

                        if (topView != null) {
                            performAnimation(mAnimateTopType, topView, animationDuration, mTopViewDefaultAnimatorListener);
                        }

                        if (bottomView != null) {
                            performAnimation(mAnimateBottomType, bottomView, animationDuration, mBottomViewDefaultAnimatorListener);
                        }
                    }
                });
            }
        };
        return this;
    }

    public AnimatorBuilder fadeIn(final int animationDuration, final View topView) {
        return fadeIn(animationDuration, topView, null);
    }

    /**
     * Both views fade from transparent to opaque over the full duration; withAlpha leaves these
     * types alone.
     */
    public AnimatorBuilder fadeIn(final int animationDuration, final View topView, final View bottomView) {
        mAnimateTopType = ANIMATOR_TYPE.FADE_IN_ALPHA;
        mAnimateBottomType = ANIMATOR_TYPE.FADE_IN_ALPHA;

        mAnimateRunnable = new Runnable() {
            @Override
            public void run() {
                mMainScreenView.post(new Runnable() {
                    @Override
                    public void run() {

                        if (topView != null) {
                            performAnimation(mAnimateTopType, topView, animationDuration, mTopViewDefaultAnimatorListener);
                        }

                        if (bottomView != null) {
                            performAnimation(mAnimateBottomType, bottomView, animationDuration, mBottomViewDefaultAnimatorListener);
                        }
                    }
                });
            }
        };
        return this;
    }

    public AnimatorBuilder fadeOut(final int animationDuration, final View topView) {
        return fadeOut(animationDuration, topView, null);
    }

    /**
     * Both views fade to transparent over the full duration but are not hidden afterwards.
     */
    public AnimatorBuilder fadeOut(final int animationDuration, final View topView, final View bottomView) {
        mAnimateTopType = ANIMATOR_TYPE.FADE_OUT_ALPHA;
        mAnimateBottomType = ANIMATOR_TYPE.FADE_OUT_ALPHA;

        mAnimateRunnable = new Runnable() {
            @Override
            public void run() {
                mMainScreenView.post(new Runnable() {
                    @Override
                    public void run() {

                        if (topView != null) {
                            performAnimation(mAnimateTopType, topView, animationDuration, mTopViewDefaultAnimatorListener);
                        }

                        if (bottomView != null) {
                            performAnimation(mAnimateBottomType, bottomView, animationDuration, mBottomViewDefaultAnimatorListener);
                        }
                    }
                });
            }
        };
        return this;
    }

    public AnimatorBuilder animateToRight(final int animationDuration, final View topView) {
        return animateToRight(animationDuration, topView, null);
    }

    /**
     * Both views slide right, from X 0 to their width, over the full duration.
     */
    public AnimatorBuilder animateToRight(final int animationDuration, final View topView, final View bottomView) {
        mAnimateTopType = ANIMATOR_TYPE.EXIT_VIA_RIGHT;
        mAnimateBottomType = ANIMATOR_TYPE.EXIT_VIA_RIGHT;

        mAnimateRunnable = new Runnable() {
            @Override
            public void run() {
                mMainScreenView.post(new Runnable() {
                    @Override
                    public void run() {

                        if (topView != null) {
                            performAnimation(mAnimateTopType, topView, animationDuration, mTopViewDefaultAnimatorListener);
                        }

                        if (bottomView != null) {
                            performAnimation(mAnimateBottomType, bottomView, animationDuration, mBottomViewDefaultAnimatorListener);
                        }
                    }
                });
            }
        };
        return this;
    }

    /**
     * Posts the runnable from the latest animate or fade call. Calling it again reposts the same
     * runnable, which rereads the types and view positions at that time.
     */
    public void perform() {
        this.mMainScreenView.post(this.mAnimateRunnable);
    }

    /**
     * Six movements, each with a _WITH_ALPHA twin that adds a parallel fade, plus two pure fades.
     * performAnimation has a case for all fourteen.
     */
    private enum ANIMATOR_TYPE {

        ENTER_FROM_TOP,
        ENTER_FROM_TOP_WITH_ALPHA,

        EXIT_VIA_TOP,
        EXIT_VIA_TOP_WITH_ALPHA,

        ENTER_FROM_BOTTOM,
        ENTER_FROM_BOTTOM_WITH_ALPHA,

        EXIT_VIA_BOTTOM,
        EXIT_VIA_BOTTOM_WITH_ALPHA,

        FADE_IN_ALPHA,
        FADE_OUT_ALPHA,

        ENTER_FROM_RIGHT,
        ENTER_FROM_RIGHT_WITH_ALPHA,

        EXIT_VIA_RIGHT,
        EXIT_VIA_RIGHT_WITH_ALPHA

    }
}
