/*
 * Shows the sign-in screen, where the user types an email (with autocomplete suggestions) and a
 * password. The sign-in button is enabled only while both fields hold text. A click, or the
 * keyboard's next, send or done action, sends a login request with the email and an MD5 digest of
 * the password. The reply arrives later as an EVENT_LOGIN_RESPONSE through the @Subscribe handler,
 * which either clears the fragment stack or shows a warning dialog. A static flag stops show from
 * stacking a second instance until the current one is destroyed.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.adapters.AutoCompleteAdapter;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.squareup.otto.Subscribe;

@InjectLayout(R.layout.login)
public class LoginFragment extends BaseFragment implements TextWatcher {
    /**
     * Passed as the limit to Utility.getEmailAccounts when the email autocomplete list is filled.
     */
    private static final int MAX_NUMBER_OF_ALLOWED_EMAIL_ACCOUNTS = 3;

    private static final String FRAGMENT_TAG = LoginFragment.class.getSimpleName();

    @BindView(R.id.loginScreen)
    public View mCustomRelativeLayout;
    @BindView(R.id.cityImage)
    public ImageView imgCityImage;
    @BindView(R.id.txtEmailAddress)
    public CustomAutoCompleteTextView mTxtEmailAddress;
    @BindView(R.id.txtPassword)
    public EditText mTxtPassword;
    @BindView(R.id.bttSignInButton)
    public CustomButton mBttSignInButton;
    @BindView(R.id.txtForgottenPassword)
    public CustomButton mTxtForgottonPassword;

    /**
     * Static, so it is shared by every instance; it is set by show and cleared only in onDestroy.
     */
    private static boolean mFragmentShown;

    @OnClick({R.id.bttSignInButton, R.id.txtForgottenPassword})
    public void onClickHandler(View v) {
        Debug.dumpResourceId(v.getId());

        switch (v.getId()) {
            case R.id.bttSignInButton:
                ApplicationInstance.setLogin();

                // The password is hashed with Utility.getMD5String before sending, while the email
                // text is sent exactly as typed.
                ServiceAPI.sendLoginRequest(
                        mTxtEmailAddress.getText().toString(),
                        Utility.getMD5String(mTxtPassword.getText().toString()));
                break;

            case R.id.txtForgottenPassword:
                // The dialog is queued on a Handler, but the email request below is issued at
                // once. sendPasswordEmail is therefore called before the dialog runs, and it is
                // called even when the email field is empty; only the dialog text differs in that
                // case.
                presentForgottonPasswordDialog();

                ServiceAPI.sendPasswordEmail(mTxtEmailAddress.getText().toString());
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackKeyPressed() {
        Debug.info();

        // Only constructs an EVENT_UI_HIDE_DIALOG; this method does not pop the fragment itself.
        new EVENT_UI_HIDE_DIALOG();
    }

    private void presentForgottonPasswordDialog() {
        // new Handler() binds to the calling thread's looper, so the runnable runs on a later pass
        // of that loop, after the current click handling has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Debug.info();

                int subTextId = R.string.event_info_dialog_subtext_forgotten_password;
                // With an empty email field, the subtext switches to the no-email message. For
                // example, tapping the link with nothing typed shows that message instead of the
                // forgotten-password one.
                if (mTxtEmailAddress.getText().toString().isEmpty()){
                    subTextId = R.string.event_info_dialog_subtext_no_email_specified;
                }

                new EVENT_UI_SHOW_MESSAGE_DIALOG(
                        R.string.event_info_dialog_maintext_forgotten_password,
                        subTextId,
                        R.string.event_info_dialog_ok_button_text,
                        CustomMessageDialogFragment.DIALOG_PURPOSE.INFORMATION);
            }
        });
    }

    /**
     * Called from mTextWatcher whenever either field is empty; removeBlockSignInAction is its
     * counterpart once both fields have text.
     */
    private void performBlockSignInAction(){
        mBttSignInButton.setEnabled(false);
    }

    private void removeBlockSignInAction(){
        mBttSignInButton.setEnabled(true);
    }

    @Override
    public void onViewCreated(View v, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // Image alpha uses the 0 to 255 range, so 50 leaves the background image at about a fifth
        // of full opacity (50 / 255 ≈ 0.2).
        imgCityImage.setImageAlpha(50);

        // Posted so it runs after the layout pass. Before that pass, the measured width and height
        // of the root layout would still be 0.
        v.post(new Runnable() {
            @Override
            public void run() {
                int width = mCustomRelativeLayout.getMeasuredWidth();
                int height = mCustomRelativeLayout.getMeasuredHeight();

                Utility.LoadImageFromWeb(getContext(),
                        Settings.getInstance().getPrimaryBGImage(),
                        Settings.getInstance().getEmphasisBGColour(),
                        width,
                        height,
                        imgCityImage,
                        Utility.Gravity.BOTTOMCENTRE);
            }
        });

        // A threshold of 1 lets suggestions appear after the first typed character.
        mTxtEmailAddress.setThreshold(1);
        // The fragment itself watches only the email field, to switch its typeface. mTextWatcher
        // is attached to both fields to drive the sign-in button state.
        mTxtEmailAddress.addTextChangedListener(this);

        mTxtEmailAddress.setAdapter(new AutoCompleteAdapter(Utility.getEmailAccounts(MAX_NUMBER_OF_ALLOWED_EMAIL_ACCOUNTS)));

        mTxtEmailAddress.addTextChangedListener(mTextWatcher);

        mTxtPassword.setOnEditorActionListener(mEditorActionListener);

        mTxtPassword.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onDestroy() {
        Debug.info();

        // Reset here so that a later show call can present a new LoginFragment.
        mFragmentShown = false;
        super.onDestroy();
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .setCustomAnimations(R.anim.fade_in2, R.anim.fade_out2, R.anim.fade_in2, R.anim.fade_out2)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // The pop is requested on the manager directly and null is returned, so there is no
        // removal transaction to commit.
        fragmentManager.popBackStack();
        return null;
    }

    public static void show(PresentationController presentationController) {
        // For example, two quick calls to show create one fragment, because the second call sees
        // the flag already set and returns. The flag only goes back to false in onDestroy.
        if(!mFragmentShown) {
            presentationController.showFragment(new LoginFragment());
            mFragmentShown = true;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Debug.info();
        if(s.toString().length() > 0) {
            mTxtEmailAddress.setTypeface(null, Typeface.NORMAL);
        } else {
            mTxtEmailAddress.setTypeface(null, Typeface.BOLD);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {}

        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Both fields are read directly rather than through s, because this watcher is shared
            // by both. For example, an email of "a" with an empty password keeps the button
            // disabled, and typing one password character enables it.
            if(mTxtEmailAddress.getText().length()!=0 && mTxtPassword.getText().length()!=0) {

                Debug.info("sign button enabled ");

                removeBlockSignInAction();

            } else {

                Debug.info("sign in button disabled");

                performBlockSignInAction();

            }
        }
    };

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            boolean handled = false;
            // Next, send and done all count as a submit; any other action falls through and
            // returns false.
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // Only the done action also hides the keyboard.
                    mPresentationController.hideKeyboard(v);

                }

                // performClick goes through the bound click listener to onClickHandler. When the
                // button is disabled, nothing is sent and false is returned, so the editor's
                // default handling still applies.
                if (mBttSignInButton.isEnabled()){

                    mBttSignInButton.performClick();

                    handled = true;

                }

            }

            return handled;
        }

    };

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public Object getBusContext() { return this; }

    @Override
    public String getFragmentTag() { return null; }

    /**
     * Receives login replies from the Otto bus. Any status other than the three checked here is
     * ignored.
     */
    @Subscribe
    public void handleLoginEvent(EVENT_LOGIN_RESPONSE eventLoginResponse) {
        Debug.info("Login status was : " + eventLoginResponse.getLoginStatus());
        if(eventLoginResponse.getLoginStatus() == EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_SUCCESSFUL) {
            Utility.hideKeyboard(getView());

            // prefetch ui state
            ServiceAPI.sendUIStateRequest();

            // try to hide this and let the redraw set what is visible
            new EVENT_UI_HIDE_DIALOG();

            // Clears every fragment, this one included, after the UI state request and the
            // hide-dialog event have been issued.
            mPresentationController.popAllFragments();

            // logging login event
            Crashlytics.setUserName(eventLoginResponse.getUserProfile().getFullName());
            // Crashlytics receives the profile's user name as the email and the numeric user id as
            // a string.
            Crashlytics.setUserEmail(eventLoginResponse.getUserProfile().getUserName());
            Crashlytics.setUserIdentifier(String.valueOf(eventLoginResponse.getUserProfile().getUserId()));

            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod("SIGN_IN")
                    .putSuccess(true));
        } else if(eventLoginResponse.getLoginStatus() == EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_FAILED) {
            Debug.info("setting up post delayed...");
            // A failed login posts its dialog to a later loop pass, whereas a time-out shows its
            // dialog directly in the branch below.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Debug.info();

                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("SIGN_IN")
                            .putSuccess(false));

                    new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.event_error_dialog_maintext_login_credentials_incorrect, R.string.event_error_dialog_subtext_login_credentials_incorrect, R.string.event_error_dialog_ok_button_text, CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
                }
            });
        } else if(eventLoginResponse.getLoginStatus() == EVENT_LOGIN_RESPONSE.LoginStatus.LOGIN_TIME_OUT) {
            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod("SIGN_IN")
                    .putSuccess(false));

            // Uses the login title with a connection error subtext rather than the
            // incorrect-credentials message.
            new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.landing_page_option_login, R.string.connection_error, R.string.event_error_dialog_ok_button_text, CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
        }
    }
}
