/*
 * Lets the user change their password and slides the screen in from and out to the right. On save
 * it checks that the new password is not empty and matches the confirmation. It then compares the
 * getMD5String digest of the current entry with the stored auto-login value, and on a match sends
 * a CHANGE_PASSWORD_REQUEST to ProcessingService. The outcome arrives through the two @Subscribe
 * handlers. Every exit goes through onBackKeyPressed, which flags a manual pop on the
 * PresentationController and animates away; the back stack is popped by tag when that animation
 * ends.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_PASSWORD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

@InjectLayout(R.layout.change_password_screen)
public class ChangePasswordFragment extends BaseFragment {

    /**
     * The same tag serves as the back-stack name and the fragment tag, so
     * remotePopBackstack(FRAGMENT_TAG) refers to the entry this transaction adds.
     */
    private static String FRAGMENT_TAG = "ChangePasswordFragment";

    /**
     * Sets both slide animations and, doubled to 600 ms, the waiting-screen delay shown after a
     * wrong current password.
     */
    private static int ANIMATION_DURATION_MS = 300;

    @BindView(R.id.change_password_screen)
    View mRootView;

    @BindView(R.id.txtCurrentPassword)
    CustomAutoCompleteTextView mTxtCurrentPassword;
    @BindView(R.id.txtNewPassword)
    CustomAutoCompleteTextView mTxtNewPassword;
    @BindView(R.id.txtConfirmPassword)
    CustomAutoCompleteTextView mTxtConfirmPassword;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animateIn();
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // The transaction is added to the back stack, so a pop restores the fragment that was
        // replaced in fragment_container.
        return fragmentManager.beginTransaction().
                addToBackStack(FRAGMENT_TAG).
                replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // Removal pops the back stack right away and hands no transaction back to the caller.
        fragmentManager.popBackStack();
        return null;
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    /**
     * Cancel leaves through the same animated path as the back key.
     */
    @OnClick({R.id.bttCancel, R.id.bttSave})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bttCancel:
                onBackKeyPressed();
                break;
            case R.id.bttSave:
                Utility.hideKeyboard(mRootView);
                // The current password is digested before the checks so it can be compared with
                // the digest stored in Prefs.
                String md5Password = Utility.getMD5String(mTxtCurrentPassword.getText().toString());

                // Checks run in order: empty new password, then mismatch with the confirmation,
                // and only then the stored-password comparison, so each failure builds one warning
                // dialog event.
                if (mTxtNewPassword.length() == 0) {
                    new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.password_error, R.string.change_password_empty_password_message, R.string.change_password_dialogue_ok, CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
                } else if(!(mTxtNewPassword.getText().toString().equals(mTxtConfirmPassword.getText().toString()))) {
                    new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.password_error, R.string.change_password_no_match_title, R.string.change_password_dialogue_ok, CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
                } else {
                    // The stored auto-login value is the digest kept by handleChangePasswordResult
                    // or set elsewhere, so equal digests mean the typed current password is
                    // correct.
                    Prefs prefs = Prefs.getInstance(ApplicationInstance.getContext());
                    String password = prefs.getAutoLoginPassword();

                    if (password.equals(md5Password)) {
                        Bundle bundle = new Bundle();
                        // The request carries both the digest under "password" and the plain text
                        // under "clearPassword".
                        bundle.putString("password", Utility.getMD5String(mTxtNewPassword.getText().toString()));
                        bundle.putString("clearPassword", mTxtNewPassword.getText().toString());
                        ProcessingService.sendMessage(MessageTypes.InternalMessages.CHANGE_PASSWORD_REQUEST, bundle);
                    } else {
                        // On a wrong password the waiting screen is shown, and 600 ms later it is
                        // dismissed and the invalid-password warning event is built.
                        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);

                        mRootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
                                new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.password_error, R.string.invalid_password, R.string.change_password_dialogue_ok, CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
                            }
                        }, ANIMATION_DURATION_MS * 2);
                    }
                }
                break;
        }
    }

    private void animateIn() {
        Debug.info();

        final ViewTreeObserver viewTreeObserver = mRootView.getViewTreeObserver();
        // The root stays invisible until the first layout pass, so it never shows at its final
        // place before sliding in.
        mRootView.setVisibility(View.INVISIBLE);
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so later layout passes do not replay the entry
                // animation.
                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                new AnimatorBuilder().with(mRootView).animateFromRight(ANIMATION_DURATION_MS, mRootView).withAlpha().perform();
            }
        });
    }

    /**
     * Animates the given view out to the right, with mRootView as the reference for the distance.
     * The listener is set as the top listener so the caller can act when the animation ends.
     */
    private void animateAway(View viewToAnimate, AnimatorListener topAnimatorListener) {
        Debug.info();
        new AnimatorBuilder().with(viewToAnimate).animateToRight(ANIMATION_DURATION_MS, mRootView).withAlpha().setTopAnimatorListener(topAnimatorListener).perform();
    }

    private void animateAway(View viewToAnimate) {
        animateAway(viewToAnimate, new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Debug.info();
                // Pops only when the controller flagged a manual pop, which onBackKeyPressed sets
                // just before it starts this animation.
                if (mPresentationController.isManualPopBackStack())
                    mPresentationController.remotePopBackstack(FRAGMENT_TAG);
            }
        });
    }

    /**
     * This code can be used for announcing this fragment to the controller.
     */
    public static void show(PresentationController presentationController) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        presentationController.showFragment(fragment);
    }

    @Override
    public void onBackKeyPressed() {
        // When the fragment is not visible the call does nothing, so no exit animation or pop is
        // started.
        if (isVisible()) {
            mPresentationController.setManualPopBackStack();
            animateAway(mRootView);
        }
    }

    @Subscribe
    public void handleChangePasswordResult(EVENT_CHANGE_PASSWORD_RESPONSE event) {
        Prefs prefs = Prefs.getInstance(ApplicationInstance.getContext());
        // Stores the digest of the field's current text, so the next current-password check in
        // onClick compares against the new password.
        prefs.setAutoLoginPassword(Utility.getMD5String(mTxtNewPassword.getText().toString()));
        onBackKeyPressed();
    }

    @Subscribe
    public void handleChangePasswordError(EVENT_CHANGE_PASSWORD_ERROR event) {
        String message = getString(R.string.change_password_failed);
        // The server's own summary is shown when it gives one.
        if (event.mContent != null && event.mContent.payload != null && event.mContent.payload.info != null
                && !Utility.StringIsNullOrEmpty(event.mContent.payload.info.getSummary())) {
            message = event.mContent.payload.info.getSummary();
        }
        new EVENT_UI_SHOW_MESSAGE_DIALOG(getString(R.string.password_error), message, getString(R.string.change_password_dialogue_ok), CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
    }

    @Override
    public Object getBusContext() {
        // Gives the fragment itself as the bus context, the object that holds the @Subscribe
        // handlers above.
        return this;
    }
}
