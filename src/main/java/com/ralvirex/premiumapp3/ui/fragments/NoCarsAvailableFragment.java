/*
 * Shows a waiting screen with three spinning gear icons while the booking looks for a car, then
 * acts on the search result. onCreate reads the published ETA and the prebook flag, onViewCreated
 * picks the title and starts the gears, and the bus handlers update mEta and decide the outcome.
 * When a car is available, an ETA more than 20% above the published one shows the wait with Yes/No
 * buttons; otherwise the booking is confirmed at once. When no car is available, the call panel is
 * shown. The fields am1..am3 hold the current gear animators used by the start, cancel and stop
 * methods.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_AVERAGE_ETA;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_NO_CARS_AVAILABLE_RESPONSE;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

@InjectLayout(R.layout.booking_no_available_cars)
public class NoCarsAvailableFragment extends BaseFragment
{
    /**
     * Bundle keys read in onCreate: ETA holds the published wait in seconds and PREBOOK says
     * whether the booking was already made.
     */
    public static final String ETA = "eta";
    public static final String PREBOOK = "prebook";
    /**
     * Used when the bundle has no ETA; it is in seconds, as updateTimeWaiting divides by 60 to get
     * minutes.
     */
    private static final int DEFAULT_ETA = 3 * 60; // 3 minutes
    private static final String FRAGMENT_TAG = NoCarsAvailableFragment.class.getSimpleName();

    private static final String SCREEN_TITLE = Settings.getInstance().getAppTitle();
    private static final String SCREEN_NAME = PresentationController.ScreenSets.BOOKING_SCREEN.toString();
    /**
     * Latest average ETA in seconds. It starts equal to mPublishedETA and is overwritten by
     * handleVehicleAverageETA.
     */
    private Integer mEta = 0;
    /**
     * The ETA the user was first given and the baseline for the 20% check; it is -1 only until
     * onCreate runs.
     */
    private int mPublishedETA = -1;
    boolean mPrebooked = false;
    @BindView(R.id.bttNo)
    public CustomButton mBttNo;
    @BindView(R.id.bttNoCall)
    public CustomButton mBttNoCall;
    @BindView(R.id.bttYes)
    public CustomButton mBttYes;
    @BindView(R.id.bttYesCall)
    public CustomButton mBttYesCall;
    @BindView(R.id.gearCog1)
    public View mIconGearCog1;
    @BindView(R.id.gearCog2)
    public View mIconGearCog2;
    @BindView(R.id.gearCog3)
    public View mIconGearCog3;
    @BindView(R.id.noAvailableCarsButtonPanel)
    public View mNoAvailableCarsButttonPanel;
    @BindView(R.id.noAvailableCarsMakeCallButtonPanel)
    public View mNoAvailableCarsMakeCallButttonPanel;
    @BindView(R.id.textPanel)
    public View mTextPanel;

    public enum DIRECTION
    {
        CLOCKWISE, ANTICLOCKWISE
    }

    @BindView(R.id.titleText)
    public TextView mTxtTitleText;
    @BindView(R.id.titleTextLong)
    public TextView mTxtTitleTextLong;

    @BindView(R.id.txtWaitingTime)
    public TextView mTxtWaitingTime;

    /**
     * Current animator for each gear. startGearsAnimation replaces them, and stopGearsAnimation's
     * listeners swap each one for its slow-down animator once the spin ends.
     */
    private ObjectAnimator am1;
    private ObjectAnimator am2;
    private ObjectAnimator am3;

    @BindString(R.string.nocarsavailable_screen_finding_you_a_car)
    public String FINDING_YOU_A_CAR;

    @BindString(R.string.nocarsavailable_screen_confirming_your_booking)
    public String CONFIRMING_YOUR_BOOKING;

    @BindString(R.string.nocarsavailable_screen_no_cars)
    public String NO_CARS_AVAILABLE;

    @BindString(R.string.nocarsavailable_screen_no_cars_available)
    public String NO_CARS_AVAILABLE_REQUIREMENTS;

    @BindString(R.string.nocarsavailable_screen_waiting_time)
    public String WAITING_TIME;

    @BindString(R.string.nocarsavailable_screen_confirming)
    public String CONFIRMING;

    /**
     * Yes confirms the booking and reports true. No, No-Call and Yes-Call report false, and
     * Yes-Call first dials the telephone number through the presentation controller. The response
     * is made by constructing EVENT_UI_NO_CARS_AVAILABLE_RESPONSE; the object is not kept.
     */
    @OnClick({R.id.bttNo, R.id.bttYes, R.id.bttNoCall, R.id.bttYesCall})
    @Optional
    public void onClickHandler(View view)
    {
        if (view != null)
        {
            Debug.dumpResourceId(view.getId());
            switch (view.getId())
            {
                case R.id.bttNo:
                {
                    Debug.info("No");
                    new EVENT_UI_NO_CARS_AVAILABLE_RESPONSE(false);
                    break;
                }
                case R.id.bttNoCall:
                {
                    new EVENT_UI_NO_CARS_AVAILABLE_RESPONSE(false);
                    break;
                }
                case R.id.bttYesCall:
                {
                    mPresentationController.callTelephoneNumber(getContext());
                    new EVENT_UI_NO_CARS_AVAILABLE_RESPONSE(false);
                    break;
                }
                case R.id.bttYes:
                {
                    Debug.info("Yes");
                    confirmBooking();
                    break;
                }
            }
        }
    }

    /**
     * Hides the choice buttons and the text panel, shows the confirming title, restarts the gears
     * and reports a positive response. Reached from the Yes button and from the automatic branch
     * of handleSearchBestOfferCarUnavailable.
     */
    private void confirmBooking()
    {
        mNoAvailableCarsButttonPanel.setVisibility(View.GONE);
        mTextPanel.setVisibility(View.GONE);
        mTxtTitleText.setText(CONFIRMING);
        // Replaces am1..am3 with new infinite animators; any earlier ones are cancelled first.
        startGearsAnimation();
        new EVENT_UI_NO_CARS_AVAILABLE_RESPONSE(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getParameters();
        // A missing ETA falls back to 180 seconds, and a missing PREBOOK flag means not prebooked.
        mPublishedETA = bundle.getInt(ETA, DEFAULT_ETA);
        mPrebooked = bundle.getBoolean(PREBOOK, false);
        mEta = mPublishedETA; // for the interim
    }

    /**
     * Slows a gear by turning it a further quarter turn over 1000 ms with deceleration. The start
     * angle is the view's Y rotation reduced modulo 360, so 390 degrees starts at 30 and ends at
     * 120 clockwise or -60 anticlockwise. A null view starts nothing and returns null.
     */
    public ObjectAnimator stopAnimation(View view, DIRECTION dir)
    {
        ObjectAnimator rotationAnimation = null;
        if (view != null)
        {
            float start = view.getRotationY() % 360;
            Debug.info("start = " + start);
            if (dir == DIRECTION.CLOCKWISE)
            {
                rotationAnimation = ObjectAnimator.ofFloat(view, View
                        .ROTATION, start, start + 90);
            }
            else
            {
                rotationAnimation = ObjectAnimator.ofFloat(view, View
                        .ROTATION, start, start - 90);
            }
            rotationAnimation.setInterpolator(new DecelerateInterpolator(0.7f));
            rotationAnimation.setDuration(1000);
            rotationAnimation.start();
        }
        return rotationAnimation;
    }

    /**
     * Starts an endlessly repeating full turn. The first turn takes 4000 ms and accelerates, so
     * the gear spins up; on each repeat the listener switches to a linear 2000 ms turn, giving a
     * steady, faster spin.
     */
    public ObjectAnimator performAnimation(View view, DIRECTION dir)
    {
        ObjectAnimator rotationAnimation;
        if (dir == DIRECTION.CLOCKWISE)
        {
            rotationAnimation = ObjectAnimator.ofFloat(view, View.ROTATION, 0, 360);
        }
        else
        {
            rotationAnimation = ObjectAnimator.ofFloat(view, View.ROTATION, 360, 0);
        }
        rotationAnimation.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimation.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimation.setInterpolator(new AccelerateInterpolator(0.7f));

        rotationAnimation.addListener(new AnimatorListener()
        {
            @Override
            public void onAnimationRepeat(Animator animation)
            {
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(2000);
            }
        });

        rotationAnimation.setDuration(4000);
        rotationAnimation.start();

        return rotationAnimation;
    }

    private interface START_METHOD
    {
        void start();
    }

    /**
     * Gears 1 and 3 turn anticlockwise and gear 2 clockwise, so neighbouring gears turn in
     * opposite directions.
     */
    private void startGearsAnimation()
    {
        cancelGearAnimator(am1);
        cancelGearAnimator(am2);
        cancelGearAnimator(am3);
        am1 = performAnimation(mIconGearCog1, DIRECTION.ANTICLOCKWISE);
        am2 = performAnimation(mIconGearCog2, DIRECTION.CLOCKWISE);
        am3 = performAnimation(mIconGearCog3, DIRECTION.ANTICLOCKWISE);
    }

    private void cancelGearAnimator(ObjectAnimator animator)
    {
        if (animator != null)
        {
            // Listeners are removed before cancel, because cancel also delivers onAnimationEnd.
            // That would run a stop listener added by stopGearsAnimation and start a slow-down
            // turn.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * Adds an end listener to each current animator, then drops its repeat count to 0 so the
     * animator stops repeating. When it ends, it is replaced by a quarter-turn slow-down in the
     * same direction. Expects am1..am3 to have been set by startGearsAnimation.
     */
    private void stopGearsAnimation()
    {
        am1.addListener(new AnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                am1 = stopAnimation(mIconGearCog1, DIRECTION.ANTICLOCKWISE);
            }
        });

        am2.addListener(new AnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                am2 = stopAnimation(mIconGearCog2, DIRECTION.CLOCKWISE);
            }
        });

        am3.addListener(new AnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                am3 = stopAnimation(mIconGearCog3, DIRECTION.ANTICLOCKWISE);
            }
        });


        am1.setRepeatCount(0);
        am2.setRepeatCount(0);
        am3.setRepeatCount(0);
    }

    /**
     * No car can be booked: the short title is swapped for the longer no-cars message.
     */
    private void showCantBookAtm()
    {
        Debug.info();
        mTxtTitleText.setVisibility(View.GONE);
        mTxtTitleTextLong.setText(NO_CARS_AVAILABLE_REQUIREMENTS);
        mTxtTitleTextLong.setVisibility(View.VISIBLE);
    }

    /**
     * The division truncates, so an mEta of 150 seconds shows 2 minutes and 59 seconds shows the
     * 1-minute floor.
     */
    private void updateTimeWaiting()
    {
        Debug.info();
        mTextPanel.setVisibility(View.VISIBLE);
        mTxtTitleText.setText(NO_CARS_AVAILABLE);
        mTxtTitleText.setVisibility(View.VISIBLE);
        if (mTxtWaitingTime != null)
        {
            Integer timeInMins = Utility.maxValue(mEta / 60, 1); // no less than 1 minute.
            mTxtWaitingTime.setText(" " + timeInMins + " Minute(s)");
        }
        else
        {
            Debug.info("not init text");
        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        Debug.info();
        super.onActivityCreated(savedInstanceState);
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        Debug.info();
        if (mPrebooked == true)
        {
            mTxtTitleText.setText(CONFIRMING_YOUR_BOOKING);
        }
        else
        {
            mTxtTitleText.setText(FINDING_YOU_A_CAR);
        }
        // start animating the gears !
        startGearsAnimation();
    }

    /**
     * The addresses are only logged; the bundle gets no entries before the fragment goes to the
     * presentation controller.
     */
    public static void show(PresentationController presentationController, Address addressPickup,
                            Address addressDestination)
    {
        Debug.info("pickup BaseAddress: " + addressPickup + " Destination address first line = " + addressDestination);

        BaseFragment obj = new NoCarsAvailableFragment();
        Bundle params = new Bundle(2);

        obj.setArguments(params);
        presentationController.showFragment(obj);
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager)
    {
        FragmentTransaction ft;
        // The transaction is put on the back stack under FRAGMENT_TAG before it replaces
        // fragment_container's content, so going back returns to the previous fragment.
        ft = fragmentManager.beginTransaction().addToBackStack(FRAGMENT_TAG);
        return ft.replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
    {
        Debug.info("popping the backstack...");
        // Removal is done by the presentation controller's back-stack pop; returning null gives
        // the caller no transaction to commit.
        mPresentationController.popBackstack();
        return null;
    }

    @Override
    public String getFragmentTag()
    {
        return FRAGMENT_TAG;
    }

    @Override
    public Object getBusContext()
    {
        return this;
    }


    @Subscribe
    public void handleVehicleAverageETA(EVENT_GET_VEHICLE_AVERAGE_ETA cbAvgETA)
    {
        Debug.info();
        // mEta is read only when the search result arrives, so this must be received first to
        // affect that decision.
        mEta = cbAvgETA.getAverageETA();
    }

    @Subscribe
    public void handleSearchBestOfferCarUnavailable(EVENT_SEARCH_BEST_OFFER_CAR_UNAVAILABLE searchBestOfferCarResponse)
    {
        // With a car available, the 20% tolerance decides. For a published 180 seconds the limit
        // is 216, so an mEta of 240 shows a 4-minute wait with Yes/No buttons, while 200 books
        // straight away.
        if (searchBestOfferCarResponse.getIsAvailable() == true)
        {
            // Calculate what % difference between what we expected the CB wait time to be and what it is now.

            if (mEta > (mPublishedETA * 1.2))
            {
                updateTimeWaiting();
                mNoAvailableCarsButttonPanel.setVisibility(View.VISIBLE);
            }
            else
            {
                // waiting time increase is no more than 20% - automatically book it.
                confirmBooking();
            }
        }
        else
        {
            showCantBookAtm();
            mNoAvailableCarsMakeCallButttonPanel.setVisibility(View.VISIBLE);
        }
        // Runs on every branch. In the automatic branch, confirmBooking has just replaced
        // am1..am3, so those new animators are the ones slowed to a stop.
        stopGearsAnimation();
    }
}
