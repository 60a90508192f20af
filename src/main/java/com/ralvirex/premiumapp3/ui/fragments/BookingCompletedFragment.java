/*
 * Shows the screen that appears after a booking. There the passenger picks a one-to-five star
 * rating and types comments, then Finish sends both with the booking id through ServiceAPI and
 * pops the back stack. The static show method packs the booking id and the completion flag into
 * the arguments, and a false flag switches the icon and text to the active-booking form. Tapping a
 * star fills it and every star before it, and also makes the Finish button fully opaque. Finish
 * reads that opacity to decide between sending and showing a toast. The back key slides the screen
 * off to the right, and the back stack is popped when that animation ends.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Settings;

import java.util.List;

@InjectLayout(R.layout.booking_completed)
public class BookingCompletedFragment extends BaseFragment {

    private static final String SCREEN_NAME = PresentationController.ScreenSets.BOOKING_CONFIRMATION.toString();
    /**
     * Serves as both the back-stack entry name and the fragment tag, which lets remotePopBackstack
     * find this screen. It hides the base class's instance field of the same name.
     */
    private static final String FRAGMENT_TAG = "BookingCompletedFragment";
    /**
     * Hides the base class's 500 ms value. The slide animations on this screen run for 300 ms.
     */
    private static final int ANIMATION_DURATION_MS = 300;
    public static final String IS_ON_COMPLETE = "isOnComplete";
    @BindView(R.id.booking_icon)
    public CustomTextView mBookingIcon;
    @BindView(R.id.txtBookingConfirmedText)
    public TextView mBookingCompletedText;
    @BindView(R.id.bttPickupButton)
    public View mBookingIconBackground;

    @BindView(R.id.booking_completed_screen)
    public View mBookingCompletedScreen;
    @BindView(R.id.topBitmap)
    public ImageView mTopScreenSegment;
    @BindView(R.id.bottomBitmap)
    public ImageView mBottomScreenSegment;

    @BindViews({R.id.ratingText1, R.id.ratingText2, R.id.ratingText3, R.id.ratingText4, R.id.ratingText5})
    public List<CustomTextView> mRatingText;
    @BindView(R.id.bttFinishBooking)
    public CustomButton bttFinishBooking;
    @BindView(R.id.txtPassengerComments)
    public EditText mPassengerComments;

    /**
     * Stays -1 until onCreate reads it from the arguments.
     */
    private int mBookingId = -1;


    /**
     * Star glyph strings loaded once in the static block. The rating is never stored; it is
     * rebuilt by comparing each label's text with mStarFull.
     */
    private static String mStarEmpty, mStarFull;

    /**
     * Counts the labels that currently show the full star. For example, after the third star is
     * tapped, labels 0 to 2 are full and the result is 3.
     */
    private int getStarRating() {
        int starRating = 0;
        for (int i = 0; i < mRatingText.size(); i++) {
            if (mRatingText.get(i).getText().toString().contentEquals(mStarFull))
                starRating++;
        }
        return starRating;
    }

    @OnClick({R.id.bttFinishBooking, R.id.ratingText1, R.id.ratingText2, R.id.ratingText3, R.id.ratingText4, R.id.ratingText5})
    public void onClickHandler(View view) {

        int viewId = view.getId();
        Debug.dumpResourceId(viewId);

        switch (viewId) {
            case R.id.bttFinishBooking:
                // In this class, an alpha of exactly 1 is set only by setRating, so any other
                // value means no star has been chosen yet.
                if (bttFinishBooking.getAlpha() == 1.f) {
                    ServiceAPI.sendJourneyRating(mBookingId, getStarRating(), mPassengerComments.getText().toString());
                    mPresentationController.popBackstack();
                } else {
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(), R.string.booking_completed_screen_rating_toast, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;

            case R.id.ratingText1:
            case R.id.ratingText2:
            case R.id.ratingText3:
            case R.id.ratingText4:
            case R.id.ratingText5:
                // The tag holds the star's 0-based position, assigned in onViewCreated.
                Integer index = (Integer) view.getTag();
                setRating(index);
        }
    }

    private void setRating(Integer index) {
        bttFinishBooking.setAlpha(1.f);
        // ButterKnife.apply calls RATING once per label, passing that label's list position
        // together with the tapped index.
        ButterKnife.apply(mRatingText, RATING, index);
    }

    private static final ButterKnife.Setter<CustomTextView, Integer> RATING = new ButterKnife.Setter<CustomTextView, Integer>() {
        @Override
        public void set(@NonNull CustomTextView view, Integer value, int index) {
            // Fills every label up to and including the tapped one. For example, with value 2,
            // labels 0, 1 and 2 get mStarFull, and labels 3 and 4 get mStarEmpty.
            view.setText(index <= value ? mStarFull : mStarEmpty);
        }
    };


    @Override
    public void onBackKeyPressed() {
        Debug.info();
        if (isVisible()) {
            // Sets the manual-pop flag so that the listener in animateAway pops this screen once
            // the slide-out finishes.
            mPresentationController.setManualPopBackStack();
            animateAway(mBookingCompletedScreen);
        }
    }

    public BookingCompletedFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onCreate(savedInstanceState);
        // Requires arguments, which show always provides. If the key is missing, Bundle.getInt
        // falls back to 0.
        mBookingId = getArguments().getInt("bookingId");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Debug.info();

        new EVENT_SET_ACTION_BAR_TITLE(Settings.getInstance().getAppTitle());

        // booking still active: show the active booking icon and text instead
        if (!getArguments().getBoolean(IS_ON_COMPLETE, true)) {    // default true...
            mBookingIconBackground.setBackgroundResource(R.drawable.booking_completed_booking_active_shape_round_circle_button);
            boolean useTaxiIcon = Settings.getInstance().isCentreMarkerIconTaxi();
            mBookingIcon.setText(useTaxiIcon ? R.string.icon_local_taxi : R.string.icon_directions_car);
            mBookingCompletedText.setText(R.string.booking_completed_screen_active_text);
        }

        GradientDrawable shape = (GradientDrawable) bttFinishBooking.getBackground();
        // mutate gives this button its own copy of the drawable state, so recolouring does not
        // change other views that share the same background resource.
        shape.mutate();
        shape.setColor(Settings.getInstance().getEmphasisBGColour());

        animateIn(view);

        //assign the tag for the text, for quick indexing.
        for (int ii = 0; ii < mRatingText.size(); ii++) {
            // Lets onClickHandler turn a tapped label into its star position without searching the
            // list.
            mRatingText.get(ii).setTag(ii);
        }

        mPassengerComments.setRawInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * The only path shown here that supplies the bookingId and IS_ON_COMPLETE arguments that
     * onCreate and onViewCreated read.
     */
    public static void show(PresentationController inPresentationController, int inBookingId, boolean isOnCompleted) {
        Debug.info();
        BaseFragment fragment = new BookingCompletedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bookingId", inBookingId);
        bundle.putBoolean(IS_ON_COMPLETE, isOnCompleted);
        fragment.setArguments(bundle);

        inPresentationController.showFragment(fragment);
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // The transaction is added to the back stack under the same tag it uses for replace, so a
        // pop by that name removes this screen.
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
        return transaction;
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // pops the back stack directly instead of returning a transaction
        Debug.info("popping the backstack...");
        // Pops the back stack directly and returns null, so callers must handle a null
        // transaction.
        mPresentationController.popBackstack();
        return null;
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public Object getBusContext() {
        return this;
    }

    static {
        // Runs when the class is first loaded, so the application context must already be
        // available by then.
        mStarEmpty = ApplicationInstance.getContext().getResources().getString(R.string.iconStarEmpty);
        mStarFull = ApplicationInstance.getContext().getResources().getString(R.string.iconStarFull);
    }

    private void animateIn(View inView) {
        Debug.info();

        new AnimatorBuilder()
                .with(mBookingCompletedScreen)
                .animateFromRight(ANIMATION_DURATION_MS, mBookingCompletedScreen)
                .withAlpha()
                .perform();
    }

    private void animateAway(View inView) {
        Debug.info();

        // Slides the screen out to the right over ANIMATION_DURATION_MS. The end listener removes
        // the fragment only after the animation has played.
        new AnimatorBuilder()
                .with(mBookingCompletedScreen)
                .animateToRight(ANIMATION_DURATION_MS, mBookingCompletedScreen)
                .setTopAnimatorListener(new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Debug.info();
                        // The remote pop happens only when the back-key path set the manual flag
                        // beforehand.
                        if (mPresentationController.isManualPopBackStack()) {
                            mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                        }
                    }
                })
                .perform();
    }
}
