/*
 * Serves as the base for the app's screen fragments. onCreateView inflates the layout named by the
 * subclass's InjectLayout annotation, binds it with ButterKnife and keeps it as mRootView, and
 * onDestroyView releases the bindings and the back-key observer. Bus registration follows the same
 * two modes as the dialog base: from onStart to onStop by default, or from onCreate to onDestroy
 * when the background flag is set beforehand. Each lifecycle step is logged through Debug.info.
 * performAnimation offers slide and fade animations, where each _WITH_ALPHA variant starts a fade
 * and then falls through into its matching slide.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.interfaces.BackKeyPressedListener;
import com.ralvirex.premiumapp3.ui.interfaces.BackKeyPressedObserver;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.ui.interfaces.ParameterInterface;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.MainThreadBus;

public abstract class BaseFragment extends Fragment implements ParameterInterface, BackKeyPressedListener, Handler.Callback {

    protected View mRootView;
    protected MainThreadBus mBus = ApplicationInstance.mBus;
    protected PresentationController mPresentationController = null;
    protected String FRAGMENT_TAG;
    protected Unbinder mUnbinder;
    protected Bundle mParameters;
    private boolean mBusRegisterBackgroundEvents = false;
    private BackKeyPressedObserver backKeyPressedObserver;

    /**
     * Default animation length of 500 ms. Subclasses can declare their own constant, as
     * BookingCompletedFragment does with 300 ms.
     */
    protected int ANIMATION_DURATION_MS = 500;


    protected PresentationController getPresentationController() {
        return mPresentationController;
    }

    /**
     * Returns the fragment arguments, or an empty bundle if there are none.
     */
    protected Bundle getParameters() {
        // Without arguments, each call returns a new empty Bundle that is never stored, so values
        // put into it are lost.
        return (mParameters == null) ? new Bundle() : mParameters;
    }

    @Override
    public Context getContext() {
        // Always returns the application-wide context, even when the fragment is not attached to
        // an activity.
        return ApplicationInstance.getContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onCreate(savedInstanceState);
        // May be null. Use getParameters to get an empty Bundle instead.
        mParameters = this.getArguments();
        // background registration lasts from onCreate until onDestroy
        if (mBusRegisterBackgroundEvents)
            mBus.registerNow(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Debug.info();
    }

    /**
     * Layout resource taken from the subclass's InjectLayout annotation.
     */
    public int getAnnotation() {
        // Reads the first declared annotation, so InjectLayout must be the first one declared on
        // the concrete class, or the cast or the array index fails.
        return ((InjectLayout) this.getClass().getDeclaredAnnotations()[0]).value();
    }

    public View bindButterKnife(View view) {
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.info();
        backKeyPressedObserver = new BackKeyPressedObserver(this);
        // The layout is inflated with no parent. The stored unbinder is released in onDestroyView.
        mRootView = bindButterKnife(inflater.inflate(getAnnotation(), null));
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Debug.info();
        // Assigned before the super call, so the controller is already available to anything the
        // super call triggers.
        mPresentationController = ApplicationInstance.getPresentationController();
        super.onActivityCreated(savedInstanceState);
    }

//////////////////////////////////////////////////////////////////////////////////////////////
//  Lifecycle overrides
//////////////////////////////////////////////////////////////////////////////////////////////

    public void setBusRegisterBackgroundEvents(boolean busRegisterBackgroundEvents) {
        mBusRegisterBackgroundEvents = busRegisterBackgroundEvents;
    }

    @Override
    public void onStart() {
        Debug.info();
        // In foreground mode, registration happens before super.onStart, so events are delivered
        // from the moment the fragment starts.
        if (!this.mBusRegisterBackgroundEvents) {
            mBus.registerNow(this);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        Debug.info();

        super.onResume();
    }

    @Override
    public void onPause() {
        Debug.info();
        super.onPause();
    }

    @Override
    public void onStop() {
        Debug.info();
        // In foreground mode, unregistration happens before super.onStop, so no event arrives
        // while the fragment is stopping.
        if (!this.mBusRegisterBackgroundEvents)
            mBus.unregisterNow(this);

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Debug.info();
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        Debug.info();
        super.onDestroyView();
        backKeyPressedObserver.cleanup(this);
        // mUnbinder was set in onCreateView, so each destroyed view releases exactly the bindings
        // made for it.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        Debug.info();
        if (mBusRegisterBackgroundEvents) {
            mBus.unregisterNow(this);
        }
        super.onDestroy();
    }

//////////////////////////////////////////////////////////////////////////////////////////////
//  Local message handler
//////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean handleMessage(Message message) {
        // Returning false reports every message as unhandled. Subclasses override this to handle
        // their own messages.
        return false;
    }

    @Override
    public void onBackKeyPressed() {
        // The base class only logs the key press. Subclasses override this to close or animate
        // away.
        Debug.info();
    }

    protected enum STARTED_VIA {STARTED_VIA_BACKBUTTON, OTHER}

//////////////////////////////////////////////////////////////////////////////////////////////
//  Animations
//////////////////////////////////////////////////////////////////////////////////////////////

    protected enum ANIMATION_TYPE {
        ENTER_FROM_TOP, ENTER_FROM_TOP_WITH_ALPHA,
        EXIT_VIA_TOP, EXIT_VIA_TOP_WITH_ALPHA,
        ENTER_FROM_BOTTOM, ENTER_FROM_BOTTOM_WITH_ALPHA,
        EXIT_VIA_BOTTOM, EXIT_VIA_BOTTOM_WITH_ALPHA,
        FADE_IN_ALPHA, FADE_OUT_ALPHA };

    /**
     * The duration argument controls the slide and the FADE_ cases. The extra fade in the
     * _WITH_ALPHA variants uses a fixed 300 ms, or 1000 ms for EXIT_VIA_TOP_WITH_ALPHA. The
     * listener is attached only to the slide animator, so the FADE_ cases never call it.
     */
    public void performAnimation(ANIMATION_TYPE inAnimationType, View view, int duration, AnimatorListener animatorListener) {
        ObjectAnimator animator;

        switch (inAnimationType) {
            case ENTER_FROM_TOP_WITH_ALPHA:
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.f, 1.f);
                animator.setDuration(300);
                animator.start();

            // NOTE...!
            // no break here. so we fall through to enter from top....
            case ENTER_FROM_TOP:
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    Debug.info(" mSnackbarViewGroup getY = " + view.getY());
                    Debug.info(" mSnackbarViewGroup getheight = " + view.getHeight());
                    // Slides the Y position from one view-height above its current position down
                    // to 0. For example, with getY 100 and height 200, it animates from -100 to 0,
                    // so the view always ends at the top of its parent.
                    animator = ObjectAnimator.ofFloat(view, View.Y, view.getY() - view.getHeight(), 0);
                    animator.setDuration(duration);
                    if (animatorListener != null)
                        animator.addListener(animatorListener);
                    animator.start();
                }
                break;

            case EXIT_VIA_TOP_WITH_ALPHA:
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.f, 0.f);
                animator.setDuration(1000);
                animator.start();
            // NOTE...!
            // no break here. so we fall through to exit via top....
            case EXIT_VIA_TOP:
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    // Moves the view up by its own height from where it is. For example, with Y 0
                    // and height 200, it animates from 0 to -200, which takes it fully out above
                    // the top edge.
                    animator = ObjectAnimator.ofFloat(view, View.Y, view.getY(), view.getY() - view.getHeight());
                    animator.setDuration(duration);
                    if (animatorListener != null)
                        animator.addListener(animatorListener);
                    animator.start();
                }
                break;

            case ENTER_FROM_BOTTOM_WITH_ALPHA:
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.f, 1.f);
                animator.setDuration(300);
                animator.start();
            // NOTE...!
            // no break here. so we fall through to enter from bottom.
            case ENTER_FROM_BOTTOM:
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    // Uses translation rather than absolute Y. The view starts shifted down by its
                    // own height, for example 300 px for a 300 px view, and settles back at its
                    // layout position.
                    animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getHeight(), 0.f);
                    animator.setDuration(duration);
                    if (animatorListener != null)
                        animator.addListener(animatorListener);
                    animator.start();
                }
                break;

            case EXIT_VIA_BOTTOM_WITH_ALPHA:
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.f, 0.f);
                animator.setDuration(300);
                animator.start();
            // NOTE...!
            // no break here. so we fall through to exit via bottom.
            case EXIT_VIA_BOTTOM:
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    // Moves the view down by its own height. For example, with Y 50 and height
                    // 200, it animates from 50 to 250.
                    animator = ObjectAnimator.ofFloat(view, View.Y, view.getY(), view.getY() + view.getHeight());
                    animator.setDuration(duration);
                    if (animatorListener != null)
                        animator.addListener(animatorListener);
                    animator.start();
                }
                break;
            case FADE_IN_ALPHA:
                Debug.info("fade in....");
                // The fade cases do not check the view for null and do not attach the listener.
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.f, 1.f);
                animator.setDuration(duration);
                animator.start();
                break;
            case FADE_OUT_ALPHA:
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.f, 0.f);
                animator.setDuration(duration);
                animator.start();
                break;
        }

    }

    public abstract Object getBusContext();

    public abstract FragmentTransaction getFragmentTransaction(FragmentManager manager);

    public abstract String getFragmentTag();

}
