/*
 * Lets the user enter a promotion code on a screen that slides in from the right with the keyboard
 * raised. The field can be prefilled from a loyalty card number passed to show. Pressing the save
 * button or the keyboard's done action builds an EVENT_UI_PROMOTION_CODE_AVAILABLE from the
 * entered text and then closes the screen. Closing, which the back key also triggers, runs only
 * while the fragment is visible: it marks the pop as manual, slides the screen out and, when that
 * animation ends, hides the keyboard and pops this fragment's back-stack entry by tag.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_PROMOTION_CODE_AVAILABLE;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;

@InjectLayout(R.layout.promotions_screen)
public class PromotionFragment extends BaseFragment
{
    /**
     * Duration in milliseconds of both the slide-in and the slide-out animation.
     */
    private static final int ANIMATION_DURATION_MS = 300;

    private static final String FRAGMENT_TAG = PromotionFragment.class.getSimpleName();
    private static final String SCREEN_NAME = PresentationController.ScreenSets.PROMOTION_CODE_SCREEN.toString();
    @BindString(R.string.promotion_screen_title)
    public String SCREEN_TITLE;

    @BindView(R.id.txtPromotionCode)
    public EditText mPromotionCode;
    @BindView(R.id.bttSavePromotion)
    public CustomButton mButton;

    @BindView(R.id.promotionCodeScreen)
    public View mPromotionCodesScreen;
    @BindView(R.id.topBitmap)
    public ImageView mTopScreenSegment;
    @BindView(R.id.bottomBitmap)
    public ImageView mBottomScreenSegment;

    /**
     * Taken from the application context when the fragment object is built, so it does not depend
     * on the fragment's activity.
     */
    private InputMethodManager mImm = (InputMethodManager) ApplicationInstance.getContext().getSystemService(Activity
            .INPUT_METHOD_SERVICE);

    @OnClick(R.id.bttSavePromotion)
    public void onClickHandler(View view)
    {
        Debug.info();
        Debug.dumpResourceId(view.getId());
        if (view.getId() == R.id.bttSavePromotion)
        {
            saveCode();
        }
    }

    @OnEditorAction(R.id.txtPromotionCode)
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event)
    {
        if (tv.getId() == R.id.txtPromotionCode)
        {
            // This is a bit-mask test, so any action code that contains all the bits of
            // IME_ACTION_DONE passes. Returning false leaves the event unconsumed, so the editor's
            // default handling still runs.
            if ((actionId & EditorInfo.IME_ACTION_DONE) == EditorInfo.IME_ACTION_DONE)
            {
                saveCode();
            }
        }
        return false;
    }

    /**
     * The entered text is captured into the event before the screen starts closing; an empty field
     * gives an event with an empty string.
     */
    public void saveCode()
    {
        EVENT_UI_PROMOTION_CODE_AVAILABLE saveCodeEvent = new EVENT_UI_PROMOTION_CODE_AVAILABLE(mPromotionCode.getText
                ().toString());
        performFragmentCloseDown();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
        // The keyboard is requested again through the presentation controller with 1500, after
        // onViewCreated has already asked for it.
        mPresentationController.showKeyboard(mPromotionCode, 1500);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        Debug.info();
        animateIn();
        // trigger the keyboard
        mPromotionCode.requestFocus();
        mImm.showSoftInput(mPromotionCode, InputMethodManager.SHOW_IMPLICIT);
        // show always stores this key, and getString falls back to an empty string when the stored
        // number is null. The selection moves the cursor to the end, so typing continues after the
        // prefilled text.
        boolean containsKey = mParameters.containsKey("loyaltyCardNumber");
        if (containsKey)
        {
            String loyaltyCardNumber = mParameters.getString("loyaltyCardNumber", "");
            mPromotionCode.setText(loyaltyCardNumber);
            mPromotionCode.setSelection(mPromotionCode.length());
        }
    }



    private void animateIn()
    {
        Debug.info();
        // slide the promotion screen in from the right
        AnimatorBuilder animBuilder = new AnimatorBuilder();
        animBuilder.with(mPromotionCodesScreen).animateFromRight(ANIMATION_DURATION_MS,
                mPromotionCodesScreen).withAlpha().perform();
    }

    private void animateAway()
    {
        Debug.info();
        // The end listener does the removal, so the back stack is popped, and the keyboard hidden,
        // only after the slide-out finishes.
        new AnimatorBuilder().with(mPromotionCodesScreen).animateToRight(ANIMATION_DURATION_MS, mPromotionCodesScreen)
                .withAlpha().setTopAnimatorListener(new AnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                Debug.info();
                Debug.info("C");
                mPresentationController.hideKeyboard(mPromotionCode);
                mPresentationController.dumpBackstack();
                mPresentationController.setBackstackChangeListener();
                mPresentationController.remotePopBackstack(FRAGMENT_TAG);
            }
        }).perform();
    }

    public void performFragmentCloseDown()
    {
        // only close down while visible
        if (isVisible())
        {
            // we need to set our pop state, because our focus might now might be lost
            mPresentationController.setManualPopBackStack();

            animateAway();
        }
    }

    @Override
    public void onBackKeyPressed() {
        Debug.info();
        performFragmentCloseDown();
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager)
    {
        FragmentTransaction ft;
        ft = fragmentManager.beginTransaction().addToBackStack(FRAGMENT_TAG);
        // The back-stack entry uses the same tag that animateAway later passes to
        // remotePopBackstack.
        return ft.replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
    {
        Debug.info();
        Debug.info("Setting pop normal");

        // Pops the top back-stack entry directly and returns null, so there is no transaction for
        // the caller to commit.
        fragmentManager.popBackStack();

        return null;
    }

    public static void show(PresentationController presentationController, String
            loyaltyCardNumber)
    {

        BaseFragment obj = new PromotionFragment();
        Bundle params = new Bundle(1);
        params.putString("loyaltyCardNumber", loyaltyCardNumber);
        obj.setArguments(params);
        presentationController.showFragment(obj);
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
}
