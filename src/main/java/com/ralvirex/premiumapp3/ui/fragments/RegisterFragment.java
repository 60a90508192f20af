/*
 * Runs a three-page swipeable registration wizard whose child pages post navigation events on the
 * bus. Their parameters are merged into one Bundle, and the pager is moved accordingly. When
 * details are submitted it asks ServiceAPI to validate the phone or email, or to register
 * directly. It then reacts to the register response: with JudoPay it fetches payment methods and
 * may offer to add a card through the JudoPay flow; otherwise it requests UI state and pops all
 * fragments. A static flag stops show from stacking a second instance until onDestroy clears it.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_NAVIGATION_EVENT;
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.PaymentMethod;
import com.ralvirex.premiumapp3.feed.TranslatedSettings;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomRelativeLayout;
import com.ralvirex.premiumapp3.ui.controls.LockableViewPager;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.common.base.Strings;
import com.judopay.model.Receipt;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

@InjectLayout(R.layout.registerparent)
public class RegisterFragment extends BaseFragment {

    /**
     * Static so it outlives instances; set by show and cleared in onDestroy, which limits the app
     * to one wizard on screen at a time.
     */
    private static boolean mFragmentShown = false;
    public final static String FRAGMENT_TAG = "RegisterFragment";
    // For layout and processing purposes we only have the
    // following 3 pages, these are defined below
    private final static int PAGE_NAME_DETAILS = 0;
    private final static int PAGE_TELEPHONE = 1;
    private final static int PAGE_CONFIRMATION_CODE = 2;
    // Number of registration pages
    private final static int CURRENT_REGISTRATION_PAGES = 3;
    /**
     * Accumulates every key posted by the pages; later reads use fullName, email, clearPassword,
     * password, phoneNo and the two confirmation code keys.
     */
    private Bundle mParameters = new Bundle();
    /**
     * The phone number sent for validation before the current one; together with
     * mCurrentPhoneNumber it drives the CODE_NOT_RECEIVED bypass. Both start empty, so they
     * compare equal until a validation request is sent.
     */
    private String mPreviousPhoneNumber = "";
    private String mCurrentPhoneNumber = "";
    /**
     * Set when the add-card dialog is raised, so a later payment methods update pops the fragments
     * instead of asking again.
     */
    private boolean isCreditCardRequestShown = false;
    private RegistrationAdapter mAdapter = null;
    /**
     * The pager widget, which handles animation and allows
     * swiping horizontally to access previous and next wizard steps.
     */
    @BindView(R.id.pager)
    public LockableViewPager mPager;
    /**
     * The pager indicator, which displays a line of bullets
     * that denote current and total steps.
     */
    @BindView(R.id.indicator)
    public CirclePageIndicator mIndicator;

    @BindView(R.id.loginScreen)
    public CustomRelativeLayout mCustomRelativeLayout;

    @BindView(R.id.cityImage)
    public ImageView imgCityImage;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Debug.info();
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Debug.info();
        // Pages are created through the child fragment manager, so they live as nested fragments
        // of this one.
        mAdapter = new RegistrationAdapter(getChildFragmentManager(), mParameters);

        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);

        // Alpha runs 0 to 255, so 50 leaves the background image about one fifth opaque.
        imgCityImage.setImageAlpha(50);

        // Posted so it runs after layout, when the container has real width and height; read
        // directly here, both could still be 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                int nScreenWidth = mCustomRelativeLayout.getWidth();
                int nScreenHeight = mCustomRelativeLayout.getHeight();

                Utility.LoadImageFromWeb(getContext(),
                        Settings.getInstance().getPrimaryBGImage(),
                        Settings.getInstance().getEmphasisBGColour(),
                        nScreenWidth,
                        nScreenHeight,
                        imgCityImage,
                        Utility.Gravity.BOTTOMCENTRE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        Debug.info();
        super.onDestroyView();
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fm) {
        // Added to the back stack under FRAGMENT_TAG, with the same fade pair used for entering,
        // exiting and popping.
        return fm.beginTransaction().addToBackStack(FRAGMENT_TAG).setCustomAnimations(R.anim.fade_in2, R.anim.fade_out2, R.anim.fade_in2, R.anim.fade_out2).replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fm) {
        // Pops the back stack immediately instead of building a transaction, hence the null
        // return.
        fm.popBackStack();
        return null;
    }

    @Override
    public void onDestroy() {
        Debug.info();
        // Clears the static guard so a later show call can create a fresh wizard.
        mFragmentShown = false;
        super.onDestroy();
    }

    @Override
    public Object getBusContext() {
        return this;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    /**
     * This sends a message to the ServiceAPI asking it to send a
     * register request, this requires that the caller has prior to
     * this correctly filled out the registration parameters.
     */
    public void performRegistration() {
        // Bundle.getString yields null for any key no page has posted yet, and those nulls are
        // passed on as they are.
        ServiceAPI.sendRegisterRequest(mParameters.getString("fullName"),
                mParameters.getString("email"),
                mParameters.getString("clearPassword"),
                mParameters.getString("password"),
                mParameters.getString("phoneNo"));
    }

    @Subscribe
    public void handleRegisterNextScreenEvent(EVENT_REGISTER_NAVIGATION_EVENT registerFragment) {
        Debug.info("navigation event = " + registerFragment.getNavigationEvent());

        Bundle parameters = registerFragment.getParameters();
        // putAll overwrites keys of the same name, so the most recently posted page values win.
        mParameters.putAll(parameters);

        if (mParameters.containsKey("email")) {
            // The adapter hands this email to the confirmation page only when it creates that
            // page, so a page already created keeps its old argument.
            mAdapter.setEmail(mParameters.getString("email"));
        }

        switch (registerFragment.getNavigationEvent()) {
            case NEXT_DIRECTION:
                // The modulo wraps the last page forward to the first: from page 2, (2 + 1) % 3 =
                // 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % CURRENT_REGISTRATION_PAGES, true);
                break;

            case PREVIOUS_DIRECTION:
                mPager.setCurrentItem((mPager.getCurrentItem() - 1) % CURRENT_REGISTRATION_PAGES, true);
                break;
            case CODE_CONFIRM:
                String ExpectedCode = mParameters.getString("CONFIRMATION_CODE_AUTO_GENERATED");
                String userEnteredCode = mParameters.getString("CONFIRMATION_CODE_USER_ENTERED");


                // Registration needs both codes present and equal by content; any other case only
                // builds a warning dialog event.
                if (userEnteredCode != null
                        && ExpectedCode != null
                        && ExpectedCode.contentEquals(userEnteredCode)) {
                    performRegistration();
                } else {
                    final EVENT_UI_SHOW_MESSAGE_DIALOG msg = new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.registration_error, R.string.registration_error_wrong_code, R.string.registration_error_close_button, CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
                }

                break;

            case SUBMIT:
                // Validation is only performed if required by settings.
                TranslatedSettings.ValidationMethod validationMethod = Settings.getInstance().getTranslatedSettings().getValidationMethod();
                // If the phone number is not the same as at the last check,
                // trigger the validation service in the backend.
                if (validationMethod != TranslatedSettings.ValidationMethod.None &&
                        (mCurrentPhoneNumber == null || !mCurrentPhoneNumber.equals(mParameters.getString("phoneNo")))) {
                    // SMS validation sends only the phone number and the generated code; any other
                    // non-None method sends the email request with the same code.
                    if (validationMethod == TranslatedSettings.ValidationMethod.SMS) {
                        ServiceAPI.sendValidPhoneNumberRequest(mParameters.getString("phoneNo"),
                                mParameters.getString("CONFIRMATION_CODE_AUTO_GENERATED"));
                    } else {
                        ServiceAPI.sendValidateEmailRequest(mParameters.getString("phoneNo"),
                                mParameters.getString("email"),
                                mParameters.getString("CONFIRMATION_CODE_AUTO_GENERATED"));
                    }

                    mPreviousPhoneNumber = mCurrentPhoneNumber;
                    mCurrentPhoneNumber = mParameters.getString("phoneNo");
                } else {
                    performRegistration();
                }
                // The pager advances after either branch, so the wizard moves on even when
                // registration was requested directly.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % CURRENT_REGISTRATION_PAGES, true);
                break;

            case CODE_NOT_RECEIVED:
                // Equal when the last two validated numbers match, or when no validation request
                // has been sent yet and both are still empty. In either case registration goes
                // ahead without a code.
                if (mCurrentPhoneNumber.contentEquals(mPreviousPhoneNumber)) {
                    performRegistration(); // Bypass the SMS confirmation.
                }
                // go back to the PAGE_TELEPHONE page in any case
                mPager.setCurrentItem(PAGE_TELEPHONE);
                break;
        }
    }


    /**
     * Builds a new RegisterFragmentStepN for each requested position and tells it which layout to
     * inflate through the REQUESTED_VIEW argument. The page count is fixed at three.
     */
    public static class RegistrationAdapter extends FragmentPagerAdapter {
        Bundle mParameters;
        String email;

        public RegistrationAdapter(FragmentManager fm, Bundle parameters) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Debug.info("position = " + position);
            // appropriate layout is injected.
            Bundle bundle = new Bundle();
            RegisterFragmentStepN placeholderFragment = new RegisterFragmentStepN();

            // Only positions 0 to 2 are asked for, because getCount returns 3; any other position
            // would get a bundle with no REQUESTED_VIEW.
            switch (position) {
                case PAGE_NAME_DETAILS:
                    bundle.putInt("REQUESTED_VIEW", R.layout.register);
                    break;
                case PAGE_TELEPHONE:
                    bundle.putInt("REQUESTED_VIEW", R.layout.register3);
                    break;

                case PAGE_CONFIRMATION_CODE:
                    bundle.putInt("REQUESTED_VIEW", R.layout.register4);
                    bundle.putString("email", email);
                    break;
            }
            placeholderFragment.setArguments(bundle);
            return placeholderFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are one-based: position 0 gives Page 1.
            return "Page " + (position + 1);
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        @Override
        public int getCount() {
            return CURRENT_REGISTRATION_PAGES;
        }
    }

    public static void show(PresentationController controller) {
        // Skipped while an instance is shown, so repeated calls do not push duplicates onto the
        // controller.
        if (!mFragmentShown) {
            RegisterFragment registerFragment = new RegisterFragment();
            controller.showFragment(registerFragment);
            mFragmentShown = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.info("requestCode " + requestCode + " resultCode = " + resultCode);

        // Every result first requests UI state and pops all fragments, before any code is
        // examined; other request codes stop there.
        ServiceAPI.sendUIStateRequest();
        mPresentationController.popAllFragments();
        switch (requestCode) {
            case Utility.JUDO_REQUEST_CODE:
                switch (resultCode) {
                    // -1 is Activity.RESULT_OK; the receipt from the JudoPay-receipt extra is
                    // handed to ServiceAPI to save the card by its token.
                    case -1:
                        Debug.info("success!");
                        Receipt response = data.getParcelableExtra("JudoPay-receipt");
                        ServiceAPI.sendSaveJudoPayCreditCardUsingToken(response);
                        break;
                    case 2:
                        Debug.info("declined!!");
                        ServiceAPI.handleJudoPayCreditCardDeclined();
                        break;
                    case 1:
                        Debug.info("error!!!");
                        Receipt receiptError = null;
                        // The read is wrapped so an unreadable extra leaves receiptError null. The
                        // default text resource is then used whenever the receipt or its
                        // explanation is null or empty.
                        try {
                            receiptError = data.getParcelableExtra("JudoPay-receipt");
                        } catch (Exception e) {
                        }
                        String errorString = (receiptError != null
                                && !Strings.isNullOrEmpty(receiptError.getErrorExplanation()))
                                ? receiptError.getErrorExplanation()
                                : ApplicationInstance.getContext().getResources().getString(R.string.credit_card_error_default_text);
                        ServiceAPI.handleJudoPayCreditCardError(errorString);
                        break;
                }
                break;
        }
    }

    private void showAddCreditCardDialog() {
        // Set before the dialog is built, so the guard holds even if the user never answers.
        isCreditCardRequestShown = true;
        mPresentationController.hideKeyboard(mCustomRelativeLayout);
        // The confirm button starts the JudoPay add-card flow for this fragment, whose result
        // comes back through onActivityResult. The cancel button requests UI state and pops all
        // fragments, as a non-JudoPay success does.
        EVENT_UI_SHOW_MESSAGE_DIALOG messageDialog = new EVENT_UI_SHOW_MESSAGE_DIALOG(
                R.string.add_credit_card_dialog_title, //titleRes
                R.string.add_credit_card_dialog_main_text, //bodyRes
                R.string.add_credit_card_dialog_ok, //leftButtonRes
                R.string.add_credit_card_dialog_later, //centreButtonRes,
                CustomMessageDialogFragment.DIALOG_STYLE.TWO_BUTTON, //dialogStyle,
                CustomMessageDialogFragment.DIALOG_PURPOSE.QUESTION, // dialogPurpose,
                (byte) 0, //title gravity = default
                0, // right button res
                0, //messageRes
                -1, //messageGravity = default
                new CustomMessageDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm(String s) {
                        Utility.judoAddCard(RegisterFragment.this);
                    }
                },
                new CustomMessageDialogFragment.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ServiceAPI.sendUIStateRequest();
                        mPresentationController.popAllFragments();
                    }
                });
    }

    @Subscribe
    public void handleRegisterReponse(EVENT_REGISTER_RESPONSE event) {
        if (event.isSuccess()) {
            Debug.info(" registration succeeded try and remove this fragment...");
            // With JudoPay the flow finishes in handlePaymentMethodsUpdated once the payment
            // methods arrive.
            if (Settings.getInstance().getTranslatedSettings().getCreditCardProvider() == Utility.CreditCardProvider.JudoPay) {
                ServiceAPI.sendGetPaymentMethodsRequest();
            } else {
                ServiceAPI.sendUIStateRequest();
                mPresentationController.popAllFragments();
            }
        } else {
            Debug.info(" registration did not succeed present error message on ui???");
            // When the server sends details, the wizard returns to the first page and the dialog
            // text comes from getLocalMessage.
            if (event.getErrorDetails() != null) {
                // Move to the first page if the server reports an error.
                mPager.setCurrentItem(PAGE_NAME_DETAILS);
                new EVENT_UI_SHOW_MESSAGE_DIALOG(ApplicationInstance.getContext().getString(R.string.event_registration_failed_title),
                        getLocalMessage(event.getErrorDetails()),
                        ApplicationInstance.getContext().getString(R.string.event_registration_ok_button_text)
                        , CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
            } else {
                // No error details were returned
                new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.event_registration_failed_title,
                        R.string.event_registration_failed_unexpected_error,
                        R.string.event_registration_ok_button_text
                        , CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
            }
        }
    }

    /**
     * Two known server messages are matched ignoring case and replaced by local strings; any other
     * text is passed through unchanged.
     */
    private String getLocalMessage(String remoteMessage) {
        String localMsg = remoteMessage;
        if (remoteMessage.equalsIgnoreCase("Email already in use"))
            localMsg = getString(R.string.email_in_use);
        else if (remoteMessage.equalsIgnoreCase("Phone number already registered"))
            localMsg = getString(R.string.phone_in_use);
        return localMsg;
    }

    @Subscribe
    public void handlePaymentMethodsUpdated(EVENT_PAYMENT_METHODS_UPDATED event) {

        boolean hasCreditCard = false;
        // hasCreditCard ends true exactly when at least one method has type CREDIT_CARD; an empty
        // list leaves it false.
        for (GetPaymentMethodsContent method : event.getPaymentMethods()) {
            if (!hasCreditCard && method.getPaymentType() != PaymentMethod.PaymentType.CREDIT_CARD) {
                continue;
            }
            hasCreditCard = true;
        }

        // The dialog is raised only for JudoPay, when it has not been shown before, and when a
        // credit card method exists; every other case requests UI state and pops all fragments.
        if (Settings.getInstance().getTranslatedSettings().getCreditCardProvider() == Utility.CreditCardProvider.JudoPay
                && !isCreditCardRequestShown
                && hasCreditCard) {
            showAddCreditCardDialog();
        } else {
            ServiceAPI.sendUIStateRequest();
            mPresentationController.popAllFragments();
        }
    }
}
