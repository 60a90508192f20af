/*
 * Shows a reusable in-layout message dialog in response to bus events. The dialog has a title, a
 * purpose icon, an optional message, optional text entry and one or two buttons.
 * handleUIShowDialog and handleUIHideDialog drive a small state machine in currentState.
 * showDialog fills the views through setupAttributes and fades mMainHolder in, hideDialog fades it
 * out, and the animation listeners finish each transition. A show request that arrives during a
 * hide is stored in newTransitionDialogInfo and replayed after the fade-out, and results go back
 * through the listeners carried by the show event.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.otto.Subscribe;

public class CustomMessageDialogFragment extends DialogFragment
        implements View.OnKeyListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * Length in milliseconds of every fade; fadeOutListener also uses it as the delay before a
     * queued show is replayed.
     */
    private static final int DIALOG_ANIMATION_DURATION = 300;
    private MainThreadBus mBus = ApplicationInstance.mBus;
    /**
     * Only set in onCreateView, so it stays null until the fragment's view has been created.
     */
    private AnimatorBuilder animTransition;
    /**
     * Show event waiting for the running fade-out to finish; it is cleared when a show starts
     * directly or when either fade ends.
     */
    private EVENT_UI_SHOW_MESSAGE_DIALOG newTransitionDialogInfo;

    /**
     * Starts as HIDDEN in onCreate. hideDialog sets HIDING, showDialog or a queued show sets
     * SHOWING, and the fade listeners move it to SHOWN or HIDDEN.
     */
    private DIALOG_STATE currentState;

    @BindView(R.id.background)
    protected View mBackground;

    @BindView(R.id.mainHolder)
    protected View mMainHolder;

    @BindView(R.id.message_scroll_view)
    protected View messageScrollView;

    @BindView(R.id.messageTextView)
    protected TextView mMessageTextView;

    @BindView(R.id.titleTextView)
    protected TextView mTitleTextView;

    @BindView(R.id.editTextView)
    protected EditText mEditTextView;

    @BindView(R.id.textMainIcon)
    protected CustomTextView mTextMainIcon;

    @BindView(R.id.imageView)
    protected RoundedImageView mImageView;

    @BindView(R.id.confirmButton)
    protected CustomButton mConfirmButton;

    @BindView(R.id.cancelButton)
    protected CustomButton mCancelButton;

    private View mParentView;

    private OnConfirmListener mOnConfirmListener;
    private OnCancelListener mOnCancelListener;

    /**
     * Copied from each show event in setupAttributes; when false, confirmPressed sends an empty
     * string instead of the typed text.
     */
    private boolean mIsTextEntry;
    /**
     * Exact text length needed before confirm is accepted; 0 means no requirement, and it is
     * forced to 0 when there is no text entry.
     */
    private int mTextMinRequiredLength;

    /**
     * Set by fadeOut so that fadeOutListener knows whether the hide came from the cancel button
     * and must call mOnCancelListener.
     */
    private boolean mIsCancel;

    public interface OnConfirmListener {
        public void onConfirm(String aTextReply);
    }

    public interface OnCancelListener {
        public void onCancel();
    }

    public enum DIALOG_PURPOSE {
        QUESTION,
        WARNING,
        INFORMATION,
    }

    public enum DIALOG_STYLE {
        ONE_BUTTON,
        TWO_BUTTON
    }

    /**
     * Runs when the fade-in ends. It marks the dialog SHOWN and drops any queued show, and for
     * text entry it moves focus to the field and asks the input method to show the keyboard.
     */
    AnimatorListener fadeInListener = new AnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            currentState = DIALOG_STATE.SHOWN;
            newTransitionDialogInfo = null;

            if (mIsTextEntry) {
                mEditTextView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditTextView, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    };

    /**
     * Runs when the fade-out ends. In the HIDING case it completes the hide; in the SHOWING case a
     * show arrived during the fade, and that show is deferred by DIALOG_ANIMATION_DURATION through
     * animTransitionDelayed.
     */
    AnimatorListener fadeOutListener = new AnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (currentState == DIALOG_STATE.HIDING) {
                currentState = DIALOG_STATE.HIDDEN;
                newTransitionDialogInfo = null;
                // mParentView is removed from layout entirely, while mMainHolder is made visible
                // again by setupAttributes on the next show.
                mParentView.setVisibility(View.GONE);
                mMainHolder.setVisibility(View.INVISIBLE);
                // Only the cancel button passes true, so the back key, hide events and confirm
                // never reach the cancel listener.
                if (mIsCancel && mOnCancelListener != null) {
                    mOnCancelListener.onCancel();
                }
            } else if (currentState == DIALOG_STATE.SHOWING) {
                // A Handler created with no arguments binds to the looper of the thread running
                // this animation callback.
                Handler handler = new Handler();
                handler.postDelayed(animTransitionDelayed, DIALOG_ANIMATION_DURATION);
            }
        }
    };

    /**
     * Re-checks the state, because a hide during the 300 ms delay sets HIDING and the queued show
     * is then not replayed.
     */
    Runnable animTransitionDelayed = new Runnable() {
        @Override
        public void run() {
            if (currentState == DIALOG_STATE.SHOWING) {
                showDialog(newTransitionDialogInfo);
            }
        }
    };

    public CustomMessageDialogFragment() {
    }

    enum DIALOG_STATE {
        SHOWING,
        SHOWN,
        HIDING,
        HIDDEN
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the @Subscribe handlers receive show and hide events until onDestroy unregisters
        // the fragment.
        mBus.registerNow(this);
        currentState = DIALOG_STATE.HIDDEN;
    }

    @Override
    public void onDestroy() {
        mBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; ButterKnife then fills the @BindView fields
        // from this same root.
        mParentView = inflater.inflate(R.layout.fragment_custom_single_dialog, container, false);

        animTransition = new AnimatorBuilder().with(mParentView);

        ButterKnife.bind(this, mParentView);

        return mParentView;
    }

    /**
     * Reads the text first because hideDialog clears mEditTextView. With a length requirement, the
     * length must match exactly. For example, with 4 required, "1234" closes the dialog, while
     * "123" returns early and leaves the dialog open with the keyboard hidden. The dialog starts
     * hiding before onConfirm is called.
     */
    @OnClick(R.id.confirmButton)
    public void confirmPressed() {
        String textReply = mEditTextView.getText().toString();
        hideKeyboard();
        if (mIsTextEntry && mTextMinRequiredLength != 0) {
            if (mEditTextView.length() != mTextMinRequiredLength) {
                return;
            }
        }
        hideDialog(false);

        if (mOnConfirmListener != null) {
            if (mIsTextEntry == false) {
                textReply = "";
            }
            mOnConfirmListener.onConfirm(textReply);
        }
    }

    /**
     * Passes isCancel true so that the cancel listener runs once the fade-out finishes.
     */
    @OnClick(R.id.cancelButton)
    public void cancelButton() {
        hideDialog(true);
    }

    /**
     * When the fragment is not visible, or is hidden, no animation runs and the state jumps
     * straight to HIDDEN. In that case fadeOutListener and the cancel callback are both skipped.
     */
    private void fadeOut(boolean isCancel) {
        if (isVisible() && !isHidden()) {
            mIsCancel = isCancel;
            animTransition.fadeOut(DIALOG_ANIMATION_DURATION, mMainHolder).setTopAnimatorListener(fadeOutListener).perform();
        } else {
            currentState = DIALOG_STATE.HIDDEN;
        }
    }

    /**
     * Resets every view and listener from the event so that nothing from an earlier dialog carries
     * over; mIsCancel is cleared so a new dialog starts as not cancelled.
     */
    private void setupAttributes(EVENT_UI_SHOW_MESSAGE_DIALOG eventShowMessageDialog) {
        mIsCancel = false;

        mBackground.setOnKeyListener(this);

        mMainHolder.setVisibility(View.VISIBLE);

        mTitleTextView.setText(eventShowMessageDialog.getTitle());

        switch (eventShowMessageDialog.getPurpose()) {
            case WARNING:
                mTextMainIcon.setText(R.string.icon_ic_fa_problem_tri);
                break;
            case INFORMATION:
                mTextMainIcon.setText(R.string.icon_ic_fa_info);
                break;
            case QUESTION:
                mTextMainIcon.setText(R.string.icon_ic_fa_question);
                break;
        }

        mMessageTextView.setText(eventShowMessageDialog.getMessage());
        // The scroll view is removed from layout when the message is empty.
        messageScrollView.setVisibility(mMessageTextView.length() > 0 ? View.VISIBLE : View.GONE);

        mIsTextEntry = eventShowMessageDialog.isTextEntry();
        if (mIsTextEntry) {
            // The input type combines a class with a variation bit; for example, a secure numeric
            // entry becomes TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD.
            int inputType;
            if (eventShowMessageDialog.isNumericEntry()) {
                inputType = InputType.TYPE_CLASS_NUMBER;
                if (eventShowMessageDialog.isSecureTextEntry()) {
                    inputType |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                }
            } else {
                inputType = InputType.TYPE_CLASS_TEXT;
                if (eventShowMessageDialog.isSecureTextEntry()) {
                    inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
            }
            mEditTextView.setInputType(inputType);
            mEditTextView.setHint(eventShowMessageDialog.getTextEntryPlaceholder());
            mEditTextView.setVisibility(View.VISIBLE);
            mEditTextView.setOnKeyListener(this);

            mEditTextView.setOnFocusChangeListener(this);
            mTextMinRequiredLength = eventShowMessageDialog.getMinRequiredTextLength();
            // A positive requirement starts with confirm dimmed to half alpha and disabled, and
            // onTextChanged re-enables it when the length matches.
            if (mTextMinRequiredLength > 0) {
                mConfirmButton.setAlpha(0.5f);
                mConfirmButton.setEnabled(false);
                mEditTextView.addTextChangedListener(this);
            } else {
                mConfirmButton.setAlpha(1.f);
                mConfirmButton.setEnabled(true);
                mEditTextView.removeTextChangedListener(this);
            }

            // A maximum of 0 or less installs an empty filter array, which removes any length
            // limit left by an earlier dialog.
            if (eventShowMessageDialog.getMaxTextLength() > 0) {
                mEditTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(eventShowMessageDialog.getMaxTextLength())});
            } else {
                mEditTextView.setFilters(new InputFilter[]{});
            }
        } else {
            mTextMinRequiredLength = 0;

            mConfirmButton.setAlpha(1.f);
            mConfirmButton.setEnabled(true);
            mEditTextView.setHint(null);
            mEditTextView.setVisibility(View.GONE);
            mEditTextView.setOnKeyListener(null);

            mEditTextView.setOnFocusChangeListener(null);
        }

        mConfirmButton.setText(eventShowMessageDialog.getConfirmString());
        mOnConfirmListener = eventShowMessageDialog.getConfirmListener();

        mCancelButton.setText(eventShowMessageDialog.getCancelString());
        // ONE_BUTTON removes the cancel button from layout; TWO_BUTTON shows it.
        mCancelButton.setVisibility(eventShowMessageDialog.getStyle() == DIALOG_STYLE.ONE_BUTTON ? View.GONE : View.VISIBLE);
        mOnCancelListener = eventShowMessageDialog.getCancelListener();

        // Moves focus to mBackground, where this fragment's onKey was registered above.
        mBackground.requestFocus();
    }

    /**
     * Acts only on key release. Back hides without cancelling and enter behaves like the confirm
     * button; both are consumed, while any other key returns false so default handling continues.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hideDialog(false);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                confirmPressed();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus on the text field closes the soft keyboard.
        if (!hasFocus) {
            hideKeyboard();
        }
    }

    // TextWatcher methods
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Only registered when mTextMinRequiredLength is positive. Confirm is enabled only at exactly
     * that length; for example, with 6 required, both 5 and 7 characters leave it disabled.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == mTextMinRequiredLength) {
            mConfirmButton.setAlpha(1.f);
            mConfirmButton.setEnabled(true);
        } else {
            mConfirmButton.setAlpha(0.5f);
            mConfirmButton.setEnabled(false);
        }
    }

    public void afterTextChanged(Editable s) {
    }

    // Otto Event Handlers

    @Subscribe
    public void handleUIShowDialog(EVENT_UI_SHOW_MESSAGE_DIALOG eventShowMessageDialog) {
        // During a hide, the event is queued instead of shown, and the state becomes SHOWING so
        // that fadeOutListener replays it. Otherwise any queued event is dropped and this one is
        // shown at once, even over a visible dialog.
        if (currentState != DIALOG_STATE.HIDING) {
            newTransitionDialogInfo = null;
            showDialog(eventShowMessageDialog);
        } else {
            currentState = DIALOG_STATE.SHOWING;
            newTransitionDialogInfo = eventShowMessageDialog;
        }
    }

    /**
     * A null event does nothing; animTransitionDelayed passes one if the queue was cleared before
     * it ran.
     */
    private void showDialog(EVENT_UI_SHOW_MESSAGE_DIALOG eventShowMessageDialog) {
        if (eventShowMessageDialog != null) {
            setupAttributes(eventShowMessageDialog);

            currentState = DIALOG_STATE.SHOWING;
            hideKeyboard();
            // Undoes the visibility changes made by hideDialog and fadeOutListener before the
            // fade-in starts.
            mBackground.setVisibility(View.VISIBLE);
            mParentView.setVisibility(View.VISIBLE);
            animTransition.fadeIn(DIALOG_ANIMATION_DURATION, mMainHolder).setTopAnimatorListener(fadeInListener).perform();
        }
    }

    @Subscribe
    public void handleUIHideDialog(EVENT_UI_HIDE_MESSAGE_DIALOG eventHideMessageDialog) {
        hideDialog(false);
    }

    /**
     * HIDING is set before fading so that handleUIShowDialog queues any show arriving during the
     * fade; clearing the text also leaves the next text entry empty.
     */
    private void hideDialog(boolean isCancel) {
        currentState = DIALOG_STATE.HIDING;
        mBackground.setVisibility(View.INVISIBLE);
        mEditTextView.setText("");
        fadeOut(isCancel);
    }

    /**
     * Does nothing before the fragment is attached or once its view is gone, since the window
     * token comes from getView.
     */
    public void hideKeyboard() {
        FragmentActivity activity = getActivity();
        View view = getView();
        if ((activity == null) || (view == null)) {
            return;
        }

        InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
