/*
 * Lets the user pick a preferred driver rating of one to five stars and a vehicle age, both stored
 * through Prefs. onCreate loads both values, and onViewCreated fills the age spinner and draws the
 * stars. Star clicks change only the in-memory rating, and Save writes both values back before
 * leaving. Save and the back key both leave through onBackKeyPressed, which slides the screen out
 * and pops the back stack when the animation ends.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;

import java.util.Calendar;

@InjectLayout(R.layout.service_preferences_screen)
public class ServiceSettingsFragment extends BaseFragment {

    private static final String FRAGMENT_TAG = ServiceSettingsFragment.class.getSimpleName();
    private static final int ANIMATION_DURATION_MS = 300;
    @BindView(R.id.llServicePreferenceScreen)
    LinearLayout mRootView;
    @BindView(R.id.spnVehicleAge)
    Spinner mVehicleAge;
    @BindView(R.id.ratingText1)
    CustomTextView mRating1;
    @BindView(R.id.ratingText2)
    CustomTextView mRating2;
    @BindView(R.id.ratingText3)
    CustomTextView mRating3;
    @BindView(R.id.ratingText4)
    CustomTextView mRating4;
    @BindView(R.id.ratingText5)
    CustomTextView mRating5;
    /**
     * A rating of 0 draws no full stars; the age is a spinner position, not a year.
     */
    private int mRating = 0;
    private int mAge = 0;
    private ArrayAdapter<String> mAgeList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Prefs prefs = Prefs.getInstance(ApplicationInstance.getContext());
        mRating = prefs.getPreferredDriverRating();
        mAge = prefs.getPreferredVehicleAge();
    }

    /**
     * Clicking star n sets the rating to n; nothing is stored until Save.
     */
    @OnClick({R.id.ratingText1, R.id.ratingText2, R.id.ratingText3, R.id.ratingText4, R.id.ratingText5})
    public void onRatingClick(View view) {
        switch (view.getId()) {
            case R.id.ratingText1:
                mRating = 1;
                break;
            case R.id.ratingText2:
                mRating = 2;
                break;
            case R.id.ratingText3:
                mRating = 3;
                break;
            case R.id.ratingText4:
                mRating = 4;
                break;
            case R.id.ratingText5:
                mRating = 5;
                break;
        }
        updateUI();
    }

    @OnClick(R.id.bttSave)
    public void onSaveClick(View view) {
        Prefs prefs = Prefs.getInstance(ApplicationInstance.getContext());
        // The spinner position is stored, not the year: 0 means unspecified, and position i stands
        // for the current year minus i.
        prefs.setPreferredVehicleAge(mVehicleAge.getSelectedItemPosition());
        prefs.setPreferredDriverRating(mRating);
        onBackKeyPressed();
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // Pops directly through the fragment manager, so no transaction is returned.
        fragmentManager.popBackStack();
        return null;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // Replaces the container content and adds a back-stack entry under FRAGMENT_TAG.
        return fragmentManager.beginTransaction().addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public void onBackKeyPressed() {
        // The manual-pop flag is set before animating so the end listener in animateAway pops the
        // back stack.
        if (isVisible()) {
            mPresentationController.setManualPopBackStack();
            animateAway(mRootView);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // Six entries: 'unspecified' first, then the five previous years, newest first. For
        // current year Y, entry 1 is Y - 1 and entry 5 is Y - 5.
        String[] ageRestrictions = new String[6];
        // Force unspecified as first option.
        ageRestrictions[0] = getString(R.string.service_settings_screen_unspecified_year);
        for (int i = 1; i < ageRestrictions.length; i++) {
            ageRestrictions[i] = String.valueOf(currentYear - i);
        }
        mAgeList = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, ageRestrictions);
        mAgeList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mVehicleAge.setAdapter(mAgeList);
        // mAge was loaded as a spinner position in onCreate, so it selects the matching row
        // directly.
        mVehicleAge.setSelection(mAge);
        updateUI();
        animateIn();
    }

    public static void show(PresentationController presentationController) {
        ServiceSettingsFragment fragment = new ServiceSettingsFragment();
        presentationController.showFragment(fragment);
    }

    /**
     * Clears all five stars, then relies on switch fall-through to fill every star from the rating
     * down to one: rating 3 fills stars 3, 2 and 1. Values outside 1 to 5 leave all stars empty.
     */
    private void updateUI() {
        mRating1.setText(R.string.iconStarEmpty);
        mRating2.setText(R.string.iconStarEmpty);
        mRating3.setText(R.string.iconStarEmpty);
        mRating4.setText(R.string.iconStarEmpty);
        mRating5.setText(R.string.iconStarEmpty);

        switch (mRating) {
            case 5:
                mRating5.setText(R.string.iconStarFull);

            case 4:
                mRating4.setText(R.string.iconStarFull);

            case 3:
                mRating3.setText(R.string.iconStarFull);

            case 2:
                mRating2.setText(R.string.iconStarFull);

            case 1:
                mRating1.setText(R.string.iconStarFull);
                break;
        }
    }

    @Override
    public Object getBusContext() {
        return this;
    }

    /**
     * Hides the root first so it only appears through the fading slide-in from the right.
     */
    private void animateIn() {
        Debug.info();
        if (mRootView != null) {
            mRootView.setVisibility(View.INVISIBLE);
        }
        new AnimatorBuilder().with(mRootView)
                .animateFromRight(ANIMATION_DURATION_MS, mRootView).withAlpha().perform();
    }

    private void animateAway(View view, AnimatorListener topAnimatorListener) {
        Debug.info();
        new AnimatorBuilder().with(view).animateToRight(ANIMATION_DURATION_MS, mRootView).withAlpha()
                .setTopAnimatorListener(topAnimatorListener).perform();
    }

    /**
     * Default exit: the end listener pops FRAGMENT_TAG only when the manual-pop flag is set.
     */
    private void animateAway(View view) {
        AnimatorListener topAnimatorListener = new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Debug.info();
                // Need to manually pop the back stack...
                if (mPresentationController.isManualPopBackStack()) {
                    mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                }
            }
        };

        animateAway(view, topAnimatorListener);
    }
}
