/*
 * Shows and edits the user's profile. onViewCreated fills the name, email and telephone fields
 * from the UserProfile singleton and splits a known area code off the stored number into the
 * spinner. It also builds the linked terms label and slides the screen in. Save validates the
 * inputs and builds a password-prompt message event; if the MD5 of the typed password matches the
 * stored auto-login password, it sends SAVE_PROFILE_REQUEST to ProcessingService. The reply
 * reaches handleSaveProfileComplete, which copies the fields into UserProfile, persists it and
 * leaves the screen through onBackKeyPressed. The settings and change-password buttons slide the
 * screen out first and open the next screen only when the animation ends.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.feed.UserProfile;
import com.ralvirex.premiumapp3.services.MessageTypes;
import com.ralvirex.premiumapp3.services.ProcessingService;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.adapters.AreaCodesAdapter;
import com.ralvirex.premiumapp3.ui.controls.CustomAutoCompleteTextView;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

import java.util.Map;

/**
 * This fragment is used for entering the credentials for the users profile
 */
@InjectLayout(R.layout.user_profile)
public class UserProfileFragment extends BaseFragment {
    /**
     * Serves as both the back-stack name and the fragment tag, so getFragmentTransaction,
     * getFragmentTag and remotePopBackstack all refer to the same entry.
     */
    private static String FRAGMENT_TAG = "UserProfileFragment";
    /**
     * Length of the slide in and out; the wrong-password path waits twice this, 600 ms, before
     * showing its warning.
     */
    private static int ANIMATION_DURATION_MS = 300;
    @BindView(R.id.txtFirstName) CustomAutoCompleteTextView mTxtFirstName;
    @BindView(R.id.txtLastName) CustomAutoCompleteTextView mTxtLastName;
    @BindView(R.id.txtEmailAddress) CustomAutoCompleteTextView mTxtEmail;
    @BindView(R.id.txtTelephoneNumber) CustomAutoCompleteTextView mTxtTelephone;
    @BindView(R.id.spnAreaCode) Spinner mSpnAreaCode;
    @BindView(R.id.user_profile_screen) View mRootView;
    @BindView(R.id.lblTerms) TextView mLblTerms;
    @BindView(R.id.bttSettings) CustomButton mBttSettings;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTxtFirstName.setText(UserProfile.getInstance().getFirstName());
        mTxtLastName.setText(UserProfile.getInstance().getLastName());
        mTxtEmail.setText(UserProfile.getInstance().getUserName());
        Map<String, String> areaCodes = Settings.getInstance().getTranslatedSettings().getAreaCodes();
        // Must not be null whenever the adapter has entries, because the loop below calls
        // startsWith on it.
        String telephoneNumber = UserProfile.getInstance().getTelephoneNumber();

        // getValue(index) on this adapter supplies the area code string that the loop compares
        // against.
        AreaCodesAdapter adapter = new AreaCodesAdapter(getContext(), R.layout.spinner_item, areaCodes);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mSpnAreaCode.setAdapter(adapter);

        //Now attempt to pre-populate the area code and telephone number
        boolean foundPrefix = false;
        // Stops at the first entry in adapter order that matches, trying the full code and then
        // the code without its first character. With code "+44", the number "+447700" keeps "7700"
        // through the first branch. The number "447700" strips length 3 − 1 = 2 characters through
        // the second branch and also keeps "7700".
        for (int index = 0; index < adapter.getCount() && !foundPrefix; index++) {
            String areaCode = adapter.getValue(index);
            if (telephoneNumber.startsWith(areaCode)) {
                mSpnAreaCode.setSelection(index);
                telephoneNumber = telephoneNumber.substring(areaCode.length());
                foundPrefix = true;
            } else if (telephoneNumber.startsWith(areaCode.substring(1))) {
                mSpnAreaCode.setSelection(index);
                telephoneNumber = telephoneNumber.substring(areaCode.length() - 1);
                foundPrefix = true;
            }
        }
        // If no code matched, the whole stored number is shown and the spinner keeps its default
        // selection.
        mTxtTelephone.setText(telephoneNumber);

        // terms_frame takes six format arguments in this order: part 1, terms URL, part 2, part 3,
        // privacy URL, part 4; Html.fromHtml turns the result into styled spans.
        Spanned terms = Html.fromHtml(getString(R.string.terms_frame
                , getString(R.string.user_profile_terms_part_1), Settings.getInstance().getTermsURL()
                , getString(R.string.user_profile_terms_part_2), getString(R.string.user_profile_terms_part_3)
                , Settings.getInstance().getPrivacyURL(), getString(R.string.user_profile_terms_part_4)));
        // LinkMovementMethod is what makes the links in the spanned text respond to taps.
        mLblTerms.setMovementMethod(LinkMovementMethod.getInstance());
        mLblTerms.setText(terms);

        //Only display journey PREFERENCES button if it's enabled in the settings
        mBttSettings.setVisibility(Settings.getInstance().getTranslatedSettings().isShowJourneyPreferences()?View.VISIBLE:View.GONE);

        animateIn();
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // Replaces whatever is in fragment_container and records the transaction under
        // FRAGMENT_TAG so a back-stack pop can undo it.
        return fragmentManager.beginTransaction().addToBackStack(FRAGMENT_TAG).replace(
                R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // Pops the top back-stack entry directly and returns null, so callers get no transaction
        // to commit; any exception from the pop is swallowed.
        try {
            fragmentManager.popBackStack();
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @OnClick({R.id.bttSave,R.id.bttChangePassword,R.id.bttSettings})
    public void onClick(View view) {

        switch( view.getId() ) {
            case R.id.bttSettings:
                // Navigation runs in onAnimationEnd so the next screen opens only after this one
                // has slid out.
                animateAway(mRootView, new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ServiceSettingsFragment.show(mPresentationController);
                    }
                });
                break;
            case R.id.bttSave:
                // An empty string means every check in validateUserInfo passed.
                String errorMessage = validateUserInfo();
                if( errorMessage.length() == 0 )
                {
                    // Asks for the account password before saving anything; the text the user
                    // enters arrives as value in onConfirm.
                    new EVENT_UI_SHOW_MESSAGE_DIALOG(
                            getString(R.string.authorisation_message),
                            "",
                            getString(R.string.auth_box_ok_button_text),
                            getString(R.string.auth_box_cancel_button_text),
                            CustomMessageDialogFragment.DIALOG_STYLE.TWO_BUTTON,
                            CustomMessageDialogFragment.DIALOG_PURPOSE.QUESTION,
                            (byte)5,
                            0,0,
                            getString(R.string.password_hint),
                            new CustomMessageDialogFragment.OnConfirmListener() {
                                @Override
                                public void onConfirm(String value) {
                                    // The stored auto-login password must hold an MD5 string in
                                    // the same form Utility.getMD5String returns, or every attempt
                                    // takes the wrong-password branch.
                                    if( Prefs.getInstance(ApplicationInstance.getContext()).getAutoLoginPassword().equals(Utility.getMD5String(value)) )
                                    {
                                        // The fragment may have left the screen while the dialog
                                        // was open; in that case nothing is sent.
                                        if(!isVisible())
                                            return;

                                        Bundle bundle = new Bundle();
                                        // The bundle keys must match what the SAVE_PROFILE_REQUEST
                                        // handler reads; fullName joins the first and last names
                                        // with a single space.
                                        bundle.putString("userName", mTxtEmail.getText().toString());
                                        bundle.putString("fullName", mTxtFirstName.getText().toString()+" "+mTxtLastName.getText().toString());
                                        // getTelephoneNumber appends the text field, with leading
                                        // zeros removed, to the value of the selected spinner
                                        // entry; code "+44" with "07700" gives "+447700".
                                        bundle.putString("telephone", getTelephoneNumber());
                                        // Saving is asynchronous; the outcome comes back as
                                        // EVENT_SAVE_PROFILE_RESPONSE to
                                        // handleSaveProfileComplete.
                                        ProcessingService.sendMessage(MessageTypes.InternalMessages.SAVE_PROFILE_REQUEST, bundle);
                                    }
                                    else
                                    {
                                        // On a wrong password the progress screen stays up for 600
                                        // ms, then it is dismissed and the warning event is built.
                                        mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW);
                                        mRootView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mPresentationController.setProgressWaitingScreenStatus(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS);
                                                new EVENT_UI_SHOW_MESSAGE_DIALOG(
                                                        R.string.invalid_password,
                                                        R.string.invalid_password_message,
                                                        R.string.change_password_dialogue_ok,
                                                        CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING
                                                );
                                            }
                                        },ANIMATION_DURATION_MS * 2);
                                    }
                                }
                            }
                            ,null
                    );
                }
                else
                {
                    new EVENT_UI_SHOW_MESSAGE_DIALOG(
                            getString(R.string.user_profile_error)
                            , errorMessage
                            , getString(R.string.registration_error_close_button)
                            , CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING
                    );
                }
                break;
            case R.id.bttChangePassword:
                animateAway(mRootView, new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mPresentationController.showChangePassword();
                    }
                });
                break;
        }
    }

    /**
     * Used to validate the user details
     * @return the error messages, or an empty String if the details are valid
     */
    private String validateUserInfo()
    {
        // newLine stays empty until the first error, so messages are separated by "\n" and the
        // result never starts with one. An empty last name and a bad email give "<last name
        // message>\n<email message>".
        StringBuilder sb=new StringBuilder();
        String newLine = "";
        if(mTxtFirstName.getText().toString().equals(""))
        {
            sb.append(getString(R.string.registration_invalid_first_name));
            newLine = "\n";
        }

        if(mTxtLastName.getText().toString().equals(""))
        {
            sb.append(newLine);
            sb.append(getString(R.string.registration_invalid_last_name));
            newLine = "\n";
        }

        if(mTxtTelephone.getText().toString().equals(""))
        {
            sb.append(newLine);
            sb.append(getString(R.string.registration_invalid_telephone));
            newLine = "\n";
        }

        // Unlike the other checks, this uses Utility.isValidEmail rather than an empty test, so a
        // non-empty but malformed address also fails.
        if(!Utility.isValidEmail(mTxtEmail.getText().toString()))
        {
            sb.append(newLine);
            sb.append(getString(R.string.registration_invalid_email));
        }

        return sb.toString();
    }

    /**
     * Get the selected area code and join it to the telephone number
     * @return Telephone Number String
     */
    private String getTelephoneNumber() {
        //noinspection unchecked
        return ((Map.Entry<String,String>) mSpnAreaCode.getSelectedItem()).getValue()
                + mTxtTelephone.getText().toString().replaceAll("^0*","");
    }

    /**
     * Simple animation used to animate this fragment into view.
     */
    private void animateIn() {
        Debug.info();
        if (mRootView != null) {
            // The view stays hidden until the first layout pass; the listener then removes itself,
            // so the slide-in runs only once.
            mRootView.setVisibility(View.INVISIBLE);
            ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    new AnimatorBuilder().with(mRootView).animateFromRight(ANIMATION_DURATION_MS, mRootView).withAlpha().perform();
                }
            };
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * The second argument to animateToRight is always mRootView, whatever target is passed;
     * callers use the listener's onAnimationEnd to continue after the slide-out.
     */
    private void animateAway(View target, AnimatorListener listener) {
        Debug.info();
        new AnimatorBuilder().with(target).animateToRight(ANIMATION_DURATION_MS, mRootView).withAlpha().setTopAnimatorListener(listener).perform();
    }

    /**
     * Back-navigation variant: after the slide-out it pops this fragment's entry only if the
     * controller was flagged for a manual pop, which onBackKeyPressed sets before calling here.
     */
    private void animateAway(View target) {
        animateAway(target, new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Debug.info();
                if (mPresentationController.isManualPopBackStack()) {
                    mPresentationController.remotePopBackstack(UserProfileFragment.FRAGMENT_TAG);
                }
            }
        });
    }

    /**
     * Static method used to show the fragment
     *
     * @param presentationController PresentationController
     */
    public static void show(PresentationController presentationController) {
        // Each call creates a new instance and leaves it to the controller to show.
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        presentationController.showFragment(userProfileFragment);
    }

    @Override
    public Object getBusContext() {
        // Supplies this fragment itself as the bus context; its @Subscribe method is
        // handleSaveProfileComplete.
        return this;
    }

    @Override
    public void onBackKeyPressed() {
        // Acts only while the fragment is visible; otherwise the back key is ignored here.
        if (isVisible()) {
            mPresentationController.setManualPopBackStack();
            animateAway(mRootView);
        }
    }

    @SuppressWarnings("UnusedParameters")
    @Subscribe
    public void handleSaveProfileComplete(EVENT_SAVE_PROFILE_RESPONSE event) {
        // The edited names and the lower-cased telephone are copied into the profile whatever the
        // response says.
        final UserProfile profile = UserProfile.getInstance();
        profile.setFirstName(mTxtFirstName.getText().toString());
        profile.setLastName(mTxtLastName.getText().toString());
        profile.setTelephone(getTelephoneNumber().toLowerCase());
        // On a warning the email is left unchanged and a toast names the email as in use;
        // otherwise the new email becomes both the profile user name and the saved auto-login
        // name.
        if( !event.getResult().payload.isWarning() )
        {
            profile.setUserName(mTxtEmail.getText().toString());
            Prefs.getInstance(ApplicationInstance.getContext()).setAutoLoginUserName(mTxtEmail.getText().toString());
        }
        else
            Toast.makeText(getActivity(), R.string.email_in_use,Toast.LENGTH_LONG).show();
        // The profile is persisted in both cases, and the screen then closes through the same path
        // as the back key.
        profile.saveUserProfile();

        onBackKeyPressed();
    }
}
