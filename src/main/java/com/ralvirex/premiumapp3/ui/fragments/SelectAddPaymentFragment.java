/*
 * Shows a screen of add-payment options and starts the add flow for the one the user taps. The
 * buttons come from payment-method types delivered over the event bus, or only the card button in
 * loyalty mode. Card and account taps slide the screen out first, then open the configured card
 * provider or the add-account screen. PayPal starts a Braintree authorization behind a waiting
 * screen. Activity results and bus events lead back out through the presentation controller, whose
 * manual-pop flag gates each remotePopBackstack call. updateUI needs the fragment resumed and a
 * method list, so both onResume and the bus handler call it.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_ADD_VZERO_PAYMENT_METHOD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_ACCOUNT_ERROR;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsResult;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.common.base.Strings;
import com.judopay.model.Receipt;
import com.squareup.otto.Subscribe;

import java.util.List;

@InjectLayout(R.layout.select_add_payment_method)
public class SelectAddPaymentFragment extends BaseFragment {
    /**
     * Used as the back stack entry name, as the fragment tag and as the key passed to
     * remotePopBackstack.
     */
    private static final String FRAGMENT_TAG = "SelectAddPaymentFragment";
    /**
     * Bundle key under which mIsLoyalty survives re-creation.
     */
    private static final String STATE_IS_LOYALTY = "isLoyalty";
    /**
     * Passed with the drop-in intent. onActivityResult sends the returned nonce, then reaches
     * popNoAnimate().
     */
    private static final int VZERO_REQUEST_CODE = 500;
    /**
     * One duration shared by the slide-in and the slide-out.
     */
    private static final int ANIMATION_DURATION_MS = 300;

    @BindView(R.id.rlSelectPayment)
    LinearLayout mRootView;

    @BindView(R.id.add_credit_card)
    LinearLayout mBttAddCard;

    @BindView(R.id.add_account)
    LinearLayout mBttAddAccount;

    @BindView(R.id.add_paypal)
    LinearLayout mBttAddPayPal;

    @BindString(R.string.select_add_payment_method_screen_title)
    public String SCREEN_TITLE;

    /**
     * Stays null until handlePaymentMethodsAvailable gets a non-null result; while null, updateUI
     * returns early and the buttons keep the layout's visibility.
     */
    private List<GetPaymentMethodsContent> mAvailableMethods = null;

    /**
     * Set in show() before the fragment is attached. It is kept in the saved state, so a fragment
     * rebuilt by the system gets it back in onCreate.
     */
    private boolean mIsLoyalty;

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // Replaces the container's content and records it on the back stack under FRAGMENT_TAG, so
        // popping restores the previous fragment.
        return fragmentManager.beginTransaction().addToBackStack(FRAGMENT_TAG).replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // Pops the top back stack entry right away and returns null, so the caller gets no
        // transaction to commit.
        fragmentManager.popBackStack();
        return null;
    }

    /**
     * Slides the root in from the right with a fade; called once the view exists.
     */
    private void animateIn() {
        Debug.info();
        new AnimatorBuilder()
                .with(mRootView)
                .animateFromRight(ANIMATION_DURATION_MS, mRootView)
                .withAlpha()
                .perform();
    }

    /**
     * The caller's listener goes to the builder as the top listener; every caller here acts in its
     * onAnimationEnd.
     */
    private void animateAway(View startView, AnimatorListener topAnimatorListener) {
        Debug.info();

        new AnimatorBuilder()
                .with(startView)
                .animateToRight(ANIMATION_DURATION_MS, mRootView)
                .withAlpha()
                .setTopAnimatorListener(topAnimatorListener)
                .perform();
    }

    /**
     * Slide-out used by the back key; when it ends, it pops this fragment only if the manual-pop
     * flag is set.
     */
    private void animateAway(View startView) {
        animateAway(startView, new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Debug.info();
                if (mPresentationController.isManualPopBackStack()) {
                    mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                }
            }
        });
    }

    /**
     * Leaves without the slide-out, for when an external activity has already covered the screen;
     * it sets the flag before the same check the animated paths use.
     */
    private void popNoAnimate() {
        mPresentationController.setManualPopBackStack();
        if (mPresentationController.isManualPopBackStack()) {
            mPresentationController.remotePopBackstack(FRAGMENT_TAG);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Assigned here because the back, click and bus handlers below all go through
        // mPresentationController.
        mPresentationController = ApplicationInstance.getPresentationController();
        super.onViewCreated(view, savedInstanceState);
        // Does nothing on first creation, since the fragment is not yet resumed; onResume repeats
        // the call.
        updateUI();
        animateIn();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on re-creation; the default keeps whatever show() set.
        if (savedInstanceState != null) {
            mIsLoyalty = savedInstanceState.getBoolean(STATE_IS_LOYALTY, mIsLoyalty);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_IS_LOYALTY, mIsLoyalty);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    public void onBackKeyPressed() {
        // A hidden fragment ignores the call, so no slide-out or pop starts. The cancel listener
        // and the add-method response also arrive here.
        if (isVisible()) {
            // The flag must be set before the animation, because the end listener in animateAway
            // pops only when it is set.
            mPresentationController.setManualPopBackStack();
            animateAway(mRootView);
        }
    }

    @Override
    public Object getBusContext() {
        // Hands this fragment to the base class as the bus context; the @Subscribe handlers below
        // are declared on it.
        return this;
    }

    /**
     * Sets the loyalty mode before the fragment is shown, so onCreate and the first updateUI
     * already see it.
     */
    public static void show(PresentationController presentationController, boolean isLoyalty) {
        SelectAddPaymentFragment fragment = new SelectAddPaymentFragment();
        fragment.mIsLoyalty = isLoyalty;
        presentationController.showFragment(fragment);
    }

    /**
     * Hides all three buttons, then reveals them by mode. For example, a list with types 2 and 4
     * shows card and account but leaves PayPal gone, while loyalty mode shows only card whatever
     * the list holds.
     */
    private void updateUI() {
        // Requires bound views and data; the two callers cover the case where either arrives
        // second.
        if (!isResumed() || mAvailableMethods == null) {
            return;
        }

        mBttAddAccount.setVisibility(View.GONE);
        mBttAddCard.setVisibility(View.GONE);
        mBttAddPayPal.setVisibility(View.GONE);

        if (mIsLoyalty) {
            mBttAddCard.setVisibility(View.VISIBLE);
            return;
        }

        if (mAvailableMethods == null || mAvailableMethods.size() <= 0)
            return;

        // Payment method types: 2 = credit card, 3 = PayPal, 4 = account
        for (GetPaymentMethodsContent aMethod : mAvailableMethods) {
            if (aMethod.getPaymentMethodType() == 2) {
                mBttAddCard.setVisibility(View.VISIBLE);
            } else if (aMethod.getPaymentMethodType() == 3) {
                mBttAddPayPal.setVisibility(View.VISIBLE);
            } else if (aMethod.getPaymentMethodType() == 4) {
                mBttAddAccount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One handler serves all three buttons and dispatches on the view id.
     */
    @OnClick({R.id.add_credit_card, R.id.add_account, R.id.add_paypal})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_credit_card:
                // The provider is chosen only after the slide-out ends, so the next screen opens
                // over a finished animation.
                animateAway(mRootView, new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Debug.info();
                        // Custom opens the in-app card screen, Braintree launches the drop-in
                        // activity with the stored token, and JudoPay hands off to Utility; any
                        // other value does nothing.
                        switch (Settings.getInstance().getTranslatedSettings().getCreditCardProvider()) {
                            case Custom:
                                mPresentationController.showAddCustomCreditCard();
                                break;
                            case Braintree:
                                DropInRequest dropInRequest = new DropInRequest().clientToken(Prefs.getInstance(ApplicationInstance.getContext()).getVZeroToken());
                                Intent intent = dropInRequest.getIntent(getContext());
                                startActivityForResult(intent, VZERO_REQUEST_CODE);
                                break;
                            case JudoPay:
                                // Its result comes back to onActivityResult under
                                // Utility.JUDO_REQUEST_CODE.
                                Utility.judoAddCard(SelectAddPaymentFragment.this);
                                break;
                        }
                    }
                });
                break;
            case R.id.add_paypal:
                try {
                    // Shows the waiting screen until the nonce, error or cancel callback answers.
                    // Only the error, cancel and exception paths dismiss it here.
                    new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);

                    final BraintreeFragment btFragment = BraintreeFragment.newInstance(getActivity(), Prefs.getInstance(ApplicationInstance.getContext()).getVZeroToken());

                    btFragment.addListener(new PaymentMethodNonceCreatedListener() {
                        @Override
                        public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
                            // Clears every listener on btFragment, so this set of callbacks
                            // answers only once.
                            removeBTListeners(btFragment);
                            // The server's reply arrives as
                            // EVENT_ADD_VZERO_PAYMENT_METHOD_RESPONSE, which leaves this screen.
                            ServiceAPI.sendAddVZeroPaymentMethodRequest(paymentMethodNonce.getNonce(), paymentMethodNonce.getDescription());
                        }
                    });

                    btFragment.addListener(new BraintreeErrorListener() {
                        @Override
                        public void onError(Exception error) {
                            new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
                            removeBTListeners(btFragment);
                        }
                    });

                    btFragment.addListener(new BraintreeCancelListener() {
                        @Override
                        public void onCancel(int requestCode) {
                            new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
                            removeBTListeners(btFragment);
                            // Leaves through the same animated back path as the back key.
                            SelectAddPaymentFragment.this.onBackKeyPressed();
                        }
                    });
                    // If the fragment or token is rejected, the waiting screen shown above is
                    // dismissed in the catch below.
                    PayPal.authorizeAccount(btFragment);
                } catch (InvalidArgumentException e) {
                    Debug.info("PayPal authorization failed: " + e.getMessage());
                    new EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
                }
                break;
            case R.id.add_account:
                // After the slide-out, it pops this fragment if the flag is set and then opens the
                // add-account screen.
                animateAway(mRootView, new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Debug.info();
                        if (mPresentationController.isManualPopBackStack()) {
                            mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                        }
                        mPresentationController.showAddAccount();
                    }
                });
                break;
        }
    }

    /**
     * Detaches everything registered on btFragment, including listeners not added here.
     */
    private void removeBTListeners(BraintreeFragment btFragment) {
        List<BraintreeListener> listeners = btFragment.getListeners();
        for (BraintreeListener aListener : listeners) {
            btFragment.removeListener(aListener);
        }
    }

    /**
     * On an account validation error, it pops this screen only when the manual-pop flag is set.
     */
    @Subscribe
    public void handleValidateAccountError(EVENT_VALIDATE_ACCOUNT_ERROR e) {
        if (mPresentationController.isManualPopBackStack()) {
            mPresentationController.remotePopBackstack(FRAGMENT_TAG);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posts the title event; the view binding has filled SCREEN_TITLE from resources by this
        // point.
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.info("requestCode " + requestCode + " resultCode = " + resultCode);

        switch (requestCode) {
            // JUDO_REQUEST_CODE is the JudoPay request code and VZERO_REQUEST_CODE the drop-in one;
            // results with any other code go straight to the pop below. Inside the JudoPay case, 2 is
            // handled as a decline, and other result codes are ignored.
            case VZERO_REQUEST_CODE:
                // The drop-in nonce is sent only on RESULT_OK with data and a nonce present. A
                // cancel or a missing nonce skips straight to the pop.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    DropInResult dropInResult = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
                    if (dropInResult != null && dropInResult.getPaymentMethodNonce() != null) {
                        PaymentMethodNonce nonce = dropInResult.getPaymentMethodNonce();
                        ServiceAPI.sendAddVZeroPaymentMethodRequest(nonce.getNonce(), nonce.getDescription());
                    }
                }
                break;
            case Utility.JUDO_REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Debug.info("Success!");
                        // The receipt goes to the server to save the card, and the waiting screen
                        // covers the wait for its reply.
                        Receipt receipt = data.getParcelableExtra("JudoPay-receipt");
                        ServiceAPI.sendSaveJudoPayCreditCardUsingToken(receipt);

                        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);

                        break;
                    case Activity.RESULT_FIRST_USER:
                        Debug.info("Error!");
                        Receipt errorReceipt = null;
                        String errorExplanation;
                        // The read sits in a try, so a failing read leaves errorReceipt null.
                        try {
                            errorReceipt = data.getParcelableExtra("JudoPay-receipt");
                        } catch (Exception e) {
                        }

                        // A receipt with a non-empty explanation supplies the message. A null
                        // receipt, or an empty or null explanation, falls back to the default card
                        // error text.
                        if (errorReceipt != null && !Strings.isNullOrEmpty(errorReceipt.getErrorExplanation()))
                            errorExplanation = errorReceipt.getErrorExplanation();
                        else
                            errorExplanation = ApplicationInstance.getContext().getResources().getString(R.string.credit_card_error_default_text);

                        ServiceAPI.handleJudoPayCreditCardError(errorExplanation);
                        break;
                    case 2:
                        Debug.info("Declined!");
                        ServiceAPI.handleJudoPayCreditCardDeclined();
                        break;
                }
                break;
        }

        // Every request code reaches this line, so any activity result closes the screen without
        // animation.
        popNoAnimate();
    }

    @Subscribe
    public void handleAddVZeroPaymentMethodResult(EVENT_ADD_VZERO_PAYMENT_METHOD_RESPONSE e) {
        // Leaves only if the fragment is visible, since onBackKeyPressed checks isVisible.
        onBackKeyPressed();
    }

    @Subscribe
    public void handlePaymentMethodsAvailable(EVENT_PAYMENT_METHODS_AVAILABLE e) {
        Debug.info();
        GetPaymentMethodsResult result = e.getPaymentMethods();

        // A null result is ignored and the earlier list stays in place.
        if (result != null) {
            mAvailableMethods = result.content;
            updateUI();
        }
    }

}
