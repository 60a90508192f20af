/*
 * Shows the loyalty card balance. When the view is created, it slides in from the right and
 * requests card transactions. The balance from the EVENT_GET_LOYALTY_CARD_TRANSACTIONS reply is
 * formatted in the default currency and shown, while an error event brings up a warning dialog
 * instead. Leaving, by the back key or the OK button, marks the pop as manual on the presentation
 * controller and slides the view out to the right. Only when that animation ends does it ask the
 * controller to pop this fragment's tag, and only if the manual flag is still set.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS;
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

import java.util.Date;

@InjectLayout(R.layout.fragment_loyalty)
public class LoyaltyFragment extends BaseFragment {

    private static final String FRAGMENT_TAG = LoyaltyFragment.class.getSimpleName();
    /**
     * Used for both the slide-in and the slide-out.
     */
    private static final int ANIMATION_DURATION_MS = 300;

    @BindView(R.id.loyaltyRootView)
    View mRootView;

    @BindView(R.id.balanceTextView)
    CustomTextView mBalanceTextView;

    @BindView(R.id.rewardsDescriptionTextView)
    TextView mRewardsDescriptionTextView;

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager managerCompat) {
        return managerCompat.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The animation starts before the request is sent, so the balance text may be filled in
        // while the view is still sliding.
        animateIn();

        ServiceAPI.getLoyaltyCardTransactions(new Date(), 0, 0);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager managerCompat) {
        // Pops at once and returns null, so there is no removal transaction to commit.
        managerCompat.popBackStack();
        return null;
    }

    @Override
    public void onBackKeyPressed() {
        // Ignored unless the fragment is visible. okClicked also routes here, so the OK button and
        // the back key share this path.
        if (isVisible()) {
            mPresentationController.setManualPopBackStack();
            animateAway();
        }
    }

    @OnClick(R.id.btnOK)
    public void okClicked() {
        onBackKeyPressed();
    }

    @Override
    public Object getBusContext() {
        return this;
    }

    public void animateAway(AnimatorListener listener) {
        new AnimatorBuilder()
                .with(mRootView)
                    .animateToRight(ANIMATION_DURATION_MS, mRootView)
                    .withAlpha()
                .setTopAnimatorListener(listener)
                .perform();
    }

    public void animateAway() {
        animateAway(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The pop waits for the end of the animation so the slide-out is seen; if the flag
                // has been cleared by then, no pop is made.
                if (mPresentationController.isManualPopBackStack()) {
                    mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                }
            }
        });
    }

    public static void show(PresentationController presentationController) {
        presentationController.showFragment(new LoyaltyFragment());
    }

    public void animateIn() {
        new AnimatorBuilder()
                .with(mRootView)
                .animateFromRight(ANIMATION_DURATION_MS, mRootView)
                .withAlpha()
                .perform();
    }

    @Subscribe
    public void handleLoyaltyUpdated(EVENT_GET_LOYALTY_CARD_TRANSACTIONS loy) {

        // The balance is cast to float before formatting. For example, a balance of 12.5 is passed
        // as 12.5f together with the default currency.
        String price = Utility.getFormattedPrice(Settings.getInstance().getTranslatedSettings().getDefaultCurrency(), (float)loy.content.balance, false);

        mBalanceTextView.setText(price);
    }

    @Subscribe
    public void handleLoyaltyError(EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR error) {

        // The error event's contents are not read; the same fixed warning text is shown for any
        // error.
        new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.error, R.string.loyalty_balance_error, R.string.event_info_dialog_ok_button_text, CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
    }
}
