/*
 * Shows a snackbar-style bar with a message and up to two action buttons in response to bus
 * events. It hides the bar again after a timeout or on request. handleUIShowSnackBar maps the
 * event's display length to milliseconds and calls animateIn. animateIn first animates away a bar
 * already on screen, then fills and animates in the new one. A single Handler holds the pending
 * auto-hide, so each completed show replaces the previous timeout.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_SNACKBAR;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_SNACKBAR;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.squareup.otto.Subscribe;

@InjectLayout(R.layout.snackbar_layout)
public class CustomSnackBarFragment extends DialogFragment {
    /**
     * Duration in milliseconds of each in and away animation.
     */
    private static final int ANIMATION_SNACKBAR_DURATION = 500;

    /**
     * 0 means no auto-hide, because animateIn posts the hide only for positive times.
     */
    private static final int SNACK_VISUALISATION_INDEFINATE = 0;
    private static final int SNACK_VISUALISATION_SHORT = 5000;
    private static final int SNACK_VISUALISATION_LONG = 10000;

    @BindView(R.id.snackbarViewGroup)
    public ViewGroup mSnackbarViewGroup;

    @BindView(R.id.textField)
    public TextView txtTextView;

    @BindView(R.id.bttButton1)
    public CustomButton bttButton1;

    @BindView(R.id.bttButton2)
    public CustomButton bttButton2;

    private MainThreadBus mBus = ApplicationInstance.mBus;

    /**
     * Runs animateAwayRunnable once the display time has passed.
     */
    private Handler mHandler = new Handler();

    /**
     * Skips the animation when the fragment is no longer visible.
     */
    private Runnable animateAwayRunnable = new Runnable() {
        public void run() {
            if (isVisible()) {
                animateAway();
            }
        }
    };

    /**
     * Reads the layout id from the InjectLayout annotation. Because it takes the first declared
     * annotation, InjectLayout must stay the first annotation on the class.
     */
    public int getAnnotation() {
        return ((InjectLayout) getClass().getDeclaredAnnotations()[0]).value();
    }

    public View bindButterKnife(View rootView) {
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void animateAway() {
        Debug.info();
        new AnimatorBuilder().with(mSnackbarViewGroup)
                .animateAway(ANIMATION_SNACKBAR_DURATION, null, mSnackbarViewGroup)
                .perform();
    }

    /**
     * A visible bar is first animated away and set INVISIBLE, and then animateIn calls itself with
     * the same arguments, which now takes the else branch. Otherwise the content is applied, the
     * bar becomes visible when the animation starts, and when it ends any earlier pending hide is
     * removed and a new one is posted. For example, LENGTH_SHORT gives 5000 ms, so the bar hides 5
     * s after sliding in.
     */
    private void animateIn(final long timeToDisplayAfterAnimation, final EVENT_UI_SHOW_SNACKBAR snackTypeEvent) {
        Debug.info();
        if (mSnackbarViewGroup.getVisibility() == View.VISIBLE) {
            new AnimatorBuilder().with(mSnackbarViewGroup)
                    .animateAway(ANIMATION_SNACKBAR_DURATION, null, mSnackbarViewGroup)
                    .setBottomAnimatorListener(new AnimatorListener() {
                        public void onAnimationEnd(Animator animator) {
                            Debug.info();
                            mSnackbarViewGroup.setVisibility(View.INVISIBLE);
                            animateIn(timeToDisplayAfterAnimation, snackTypeEvent);
                        }
                    }).perform();
        } else {
            setupAttributes(snackTypeEvent);
            new AnimatorBuilder().with(mSnackbarViewGroup)
                    .animateIn(ANIMATION_SNACKBAR_DURATION, null, mSnackbarViewGroup)
                    .setBottomAnimatorListener(new AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            Debug.info();
                            mSnackbarViewGroup.setVisibility(View.VISIBLE);
                        }

                        public void onAnimationEnd(Animator animator) {
                            Debug.info();
                            mHandler.removeCallbacks(animateAwayRunnable);
                            if (timeToDisplayAfterAnimation > 0) {
                                mHandler.postDelayed(animateAwayRunnable, timeToDisplayAfterAnimation);
                            }
                        }
                    }).perform();
        }
    }

    @Override
    public void onCreate(Bundle instance) {
        Debug.info();
        super.onCreate(instance);
        // Registered for the fragment's whole lifetime, until onDestroy unregisters it.
        mBus.registerNow(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle instance) {
        Debug.info();
        // Inflated without a parent, using the layout id from the class annotation.
        return bindButterKnife(inflater.inflate(getAnnotation(), null));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is an AlertDialog with one positive button labelled help, whose click handler
        // does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setPositiveButton("help", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        Debug.info();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Debug.info();
        mBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Hides both buttons and clears their listeners first. It then shows the message and only
     * those buttons whose listener is non-null, so a button from an earlier event does not stay
     * visible.
     */
    public void setupAttributes(EVENT_UI_SHOW_SNACKBAR eventShowSnackbar) {
        txtTextView.setVisibility(View.GONE);
        bttButton1.setVisibility(View.GONE);
        bttButton1.setOnClickListener(null);
        bttButton2.setVisibility(View.GONE);
        bttButton2.setOnClickListener(null);

        if (txtTextView != null) {
            txtTextView.setVisibility(View.VISIBLE);
            txtTextView.setText(eventShowSnackbar.getPresentationMessage());
            txtTextView.setTextColor(eventShowSnackbar.getMainMessageTextColour());
        }
        if (bttButton1 != null && eventShowSnackbar.getOnClickListenerAction1() != null) {
            bttButton1.setVisibility(View.VISIBLE);
            bttButton1.setOnClickListener(eventShowSnackbar.getOnClickListenerAction1());
            bttButton1.setTextColor(eventShowSnackbar.getAction1TextColour());
            bttButton1.setText(eventShowSnackbar.getTextAction1());
        }
        if (bttButton2 != null && eventShowSnackbar.getOnClickListenerAction2() != null) {
            bttButton2.setVisibility(View.VISIBLE);
            bttButton2.setOnClickListener(eventShowSnackbar.getOnClickListenerAction2());
            bttButton2.setTextColor(eventShowSnackbar.getAction2TextColour());
            bttButton2.setText(eventShowSnackbar.getTextAction2());
        }
    }

    /**
     * LENGTH_INDEFINITE maps to 0 (no auto-hide) and LENGTH_SHORT to 5000 ms; any other value,
     * including LENGTH_LONG, maps to 10000 ms.
     */
    private long getSnackbarTimeDuration(final EVENT_UI_SHOW_SNACKBAR eventShowSnackbar) {
        long timeToDisplay;

        switch (eventShowSnackbar.getDisplayTime()) {
            case Snackbar.LENGTH_INDEFINITE:
                timeToDisplay = SNACK_VISUALISATION_INDEFINATE;
                break;
            case Snackbar.LENGTH_SHORT:
                timeToDisplay = SNACK_VISUALISATION_SHORT;
                break;
            default:
                timeToDisplay = SNACK_VISUALISATION_LONG;
                break;
        }

        return timeToDisplay;
    }

    @Subscribe
    public void handleUIShowSnackBar(EVENT_UI_SHOW_SNACKBAR eventShowSnackbar) {
        Debug.info();
        animateIn(getSnackbarTimeDuration(eventShowSnackbar), eventShowSnackbar);
    }

    @Subscribe
    public void handleUIHideSnackBar(EVENT_UI_HIDE_SNACKBAR eventHideSnackbar) {
        Debug.info();
        // Hides immediately without waiting for the display time; a pending auto-hide stays posted
        // and checks only isVisible when it fires.
        animateAway();
    }
}
