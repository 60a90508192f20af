/*
 * Runs an add-card form. When the view is created, it fills the country spinner and slides the
 * form in. Leaving a field checks only that field. Pressing the add button or Done runs the
 * number, expiry and CVV checks in that order and stops at the first error; only when all three
 * pass does it hide the keyboard and send one data object built from every field. The reply
 * arrives as a bus event: success slides the form out to the payment list, and failure shows a
 * message dialog. mCountryCodes must stay index-aligned with the spinner's items, because both the
 * state-field toggle and the sent country read it by position.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.feed.CustomCreditCardData;
import com.ralvirex.premiumapp3.feed.SaveCreditCard;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Card form for the Custom credit card provider. The card is checked on the device (number, type,
 * expiry, CVV) and then sent with the billing details through SaveCreditCardUsingTransaction. On
 * success the payment methods are fetched again and the wallet list is shown.
 */
@InjectLayout(R.layout.custom_add_credit_card)
public class CustomAddCreditCardFragment extends BaseFragment {

    /**
     * Used both as the back stack name and as the tag passed to remotePopBackstack, so the
     * back-key pop finds this entry.
     */
    private static final String FRAGMENT_TAG = "CustomAddCreditCardFragment";
    /**
     * Shared by the slide-in and the slide-out.
     */
    private static final int ANIMATION_DURATION_MS = 300;
    /**
     * The spinner's code is compared with this value to decide whether the state field is shown
     * and sent.
     */
    private static final String US_COUNTRY_CODE = "US";

    /**
     * "MM/YY", "MMYY" or "MM/YYYY".
     */
    private static final Pattern EXPIRY_PATTERN = Pattern.compile("^(\\d{2})\\s*/?\\s*(\\d{2}|\\d{4})$");

    // Bound by CustomAddCreditCardFragment_ViewBinding
    RelativeLayout mRootView;
    /**
     * Shows the detected card type as an icon string set as its text.
     */
    CustomTextView mCC_Card_Image;
    EditText mCC_Card_Number;
    EditText mCC_Expiry_Month_Year;
    EditText mCC_CVV;
    EditText mCC_Name;
    EditText mCC_Id_Number;
    EditText mCC_Address1;
    EditText mCC_Address2;
    EditText mCC_AddressCity;
    EditText mCC_Address_Postcode;
    Spinner mCC_Countries;
    EditText mCC_US_States;
    CustomButton mCC_Add_Card_Btn;

    String SCREEN_TITLE;
    String VISA_ICON;
    String MASTERCARD_ICON;
    String DINERS_ICON;
    String AMEX_ICON;
    String JCB_ICON;
    String UNKNOWN_ICON;
    String INVALID_EXPIRY_FORMAT;
    String CARD_EXPIRED;
    String INVALID_CREDIT_CARD_NUMBER;
    String UNSUPPORTED_CARD_TYPE;
    String INVALID_CVV;
    String INVALID_CVV_AMEX;
    String DEFAULT_ADD_ERROR;

    /**
     * The supported cards; the name is sent as the card type.
     */
    private enum CardType {VISA, MASTERCARD, AMEX, DINERS_CLUB, JCB, UNKNOWN}

    /**
     * ISO country codes in the order of the country spinner.
     */
    private final List<String> mCountryCodes = new ArrayList<>();

    public static void show(PresentationController presentationController) {
        presentationController.showFragment(new CustomAddCreditCardFragment());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onViewCreated(view, savedInstanceState);

        // The spinner is filled before the form slides in. The icon starts as unknown until a
        // number is checked.
        setupCountries();
        mCC_Card_Image.setText(UNKNOWN_ICON);
        animateIn();
    }

    /**
     * Fills the country spinner with every country by its display name, the device's country
     * selected; the state field is only for the United States.
     */
    private void setupCountries() {
        // A locale with an empty language and only a country lets getDisplayCountry give each
        // country's name in the device language.
        final List<Locale> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            countries.add(new Locale("", code));
        }
        // The sort is by display name with case ignored, so the list reads alphabetically in the
        // user's language rather than by code.
        Collections.sort(countries, new Comparator<Locale>() {
            @Override
            public int compare(Locale first, Locale second) {
                return first.getDisplayCountry().compareToIgnoreCase(second.getDisplayCountry());
            }
        });

        // Cleared first so that a recreated view on the same fragment doesn't append a second copy
        // and shift the positions.
        mCountryCodes.clear();
        List<String> countryNames = new ArrayList<>();
        int selected = 0;
        for (Locale country : countries) {
            // The matching country's index is the list size before it is added, which is its
            // position in both lists. With no match, the first country stays selected.
            if (country.getCountry().equals(Locale.getDefault().getCountry())) {
                selected = mCountryCodes.size();
            }
            mCountryCodes.add(country.getCountry());
            countryNames.add(country.getDisplayCountry());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, countryNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCC_Countries.setAdapter(adapter);
        mCC_Countries.setSelection(selected);
        mCC_Countries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions match mCountryCodes because both lists were built in the same loop.
                // Only the code "US" shows the state field.
                mCC_US_States.setVisibility(US_COUNTRY_CODE.equals(mCountryCodes.get(position)) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mCC_US_States.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks a field as the user leaves it, so mistakes show before the card is sent.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        // Nothing is checked on entering a field, nor on leaving one still empty; the add button
        // checks everything.
        if (hasFocus || ((EditText) view).getText().toString().trim().isEmpty()) {
            return;
        }

        // Each case checks only its own field. For the number, the icon is refreshed before the
        // check, so it follows what was typed even when the number is rejected.
        switch (view.getId()) {
            case R.id.add_cc_card_number:
                updateCardImage();
                mCC_Card_Number.setError(validateCardNumber());
                break;
            case R.id.add_cc_expiry_month_year:
                mCC_Expiry_Month_Year.setError(validateExpiry());
                break;
            case R.id.add_cc_cvv:
                mCC_CVV.setError(validateCvv());
                break;
            case R.id.add_cc_us_states:
                // Normalises the state in place, so "ny " becomes "NY".
                mCC_US_States.setText(mCC_US_States.getText().toString().trim().toUpperCase(Locale.US));
                break;
        }
    }

    /**
     * "Done" on the keyboard sends the card; other actions move on as usual.
     */
    public boolean onEditorAction(int actionId) {
        // Returning true consumes the action, so the default Done handling does not also run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onClick();
            return true;
        }
        return false;
    }

    /**
     * The checks stop at the first failure, so the user fixes one field at a time. The name,
     * address, ID and country are sent without any check here.
     */
    public void onClick() {
        Debug.info();
        // Refreshed first so the icon follows the number even if a check below fails.
        updateCardImage();

        String error = validateCardNumber();
        if (error != null) {
            showFieldError(mCC_Card_Number, error);
            return;
        }
        error = validateExpiry();
        if (error != null) {
            showFieldError(mCC_Expiry_Month_Year, error);
            return;
        }
        error = validateCvv();
        if (error != null) {
            showFieldError(mCC_CVV, error);
            return;
        }

        // The request's result comes back only through the two bus handlers below, not as a return
        // value.
        mPresentationController.hideKeyboard(mRootView);
        ServiceAPI.sendSaveCreditCard(getCreditCardData());
    }

    /**
     * requestFocus moves the user to the failing field so its error shows there.
     */
    private void showFieldError(EditText field, String error) {
        field.setError(error);
        field.requestFocus();
    }

    private CustomCreditCardData getCreditCardData() {
        CustomCreditCardData data = new CustomCreditCardData();
        String number = getCardNumber();
        // This is reached only after validateExpiry has passed, so the match below succeeds.
        Matcher expiry = EXPIRY_PATTERN.matcher(mCC_Expiry_Month_Year.getText().toString().trim());
        // A Matcher must attempt a match before group can be read; without one, group throws
        // IllegalStateException.
        expiry.matches();

        data.creditCardNumber = number;
        // The enum name, for example MASTERCARD, is what is sent as the card type.
        data.creditCardTypeName = getCardType(number).name();
        data.cvcCode = mCC_CVV.getText().toString().trim();
        // The month is sent as the two typed digits. A two-digit year n is sent as 2000 + n.
        data.expirationMonth = expiry.group(1);
        data.expirationYear = String.valueOf(getExpiryYear(expiry.group(2)));

        // The last word of the name is the last name, the rest the first name.
        String name = mCC_Name.getText().toString().trim();
        // lastSpace > 0 catches a name with no space, which goes wholly into firstName with an
        // empty lastName. "A B C" gives first name "A B" and last name "C".
        int lastSpace = name.lastIndexOf(' ');
        data.firstName = (lastSpace > 0) ? name.substring(0, lastSpace).trim() : name;
        data.lastName = (lastSpace > 0) ? name.substring(lastSpace + 1) : "";

        data.idNumber = mCC_Id_Number.getText().toString().trim();
        data.address1 = mCC_Address1.getText().toString().trim();
        data.address2 = mCC_Address2.getText().toString().trim();
        data.city = mCC_AddressCity.getText().toString().trim();
        data.postcode = mCC_Address_Postcode.getText().toString().trim();

        int countryPosition = mCC_Countries.getSelectedItemPosition();
        // A position outside the list, such as -1 when nothing is selected, sends an empty
        // country.
        data.country = (countryPosition >= 0 && countryPosition < mCountryCodes.size()) ? mCountryCodes.get(countryPosition) : "";
        // The state is sent only for the US, and it is upper-cased here whether or not the focus
        // handler already did so.
        data.state = US_COUNTRY_CODE.equals(data.country) ? mCC_US_States.getText().toString().trim().toUpperCase(Locale.US) : "";
        return data;
    }

    /**
     * The digits of the card number; spaces and dashes typed between groups are dropped.
     */
    private String getCardNumber() {
        // Only spaces and dashes are removed, so "1234 5678-9012" becomes "123456789012". Any
        // other character stays, and the digit checks then fail.
        return mCC_Card_Number.getText().toString().replaceAll("[\\s-]", "");
    }

    private void updateCardImage() {
        // UNKNOWN also covers numbers too short or too mixed to classify, which show the unknown
        // icon.
        switch (getCardType(getCardNumber())) {
            case VISA:
                mCC_Card_Image.setText(VISA_ICON);
                break;
            case MASTERCARD:
                mCC_Card_Image.setText(MASTERCARD_ICON);
                break;
            case AMEX:
                mCC_Card_Image.setText(AMEX_ICON);
                break;
            case DINERS_CLUB:
                mCC_Card_Image.setText(DINERS_ICON);
                break;
            case JCB:
                mCC_Card_Image.setText(JCB_ICON);
                break;
            default:
                mCC_Card_Image.setText(UNKNOWN_ICON);
                break;
        }
    }

    /**
     * Card type from the leading digits (IIN ranges); anything else is UNKNOWN.
     */
    private static CardType getCardType(String number) {
        // Fewer than four digits, or any non-digit, gives UNKNOWN. This also guards the substring
        // calls below, which need four characters.
        if (!number.matches("\\d{4,}")) {
            return CardType.UNKNOWN;
        }

        int prefix2 = Integer.parseInt(number.substring(0, 2));
        int prefix3 = Integer.parseInt(number.substring(0, 3));
        int prefix4 = Integer.parseInt(number.substring(0, 4));

        // The branches are tried in order, so a leading 4 is always VISA. A number starting 2300
        // has prefix4 2300, inside 2221 to 2720, so it is MASTERCARD.
        if (number.startsWith("4")) {
            return CardType.VISA;
        } else if ((prefix2 >= 51 && prefix2 <= 55) || (prefix4 >= 2221 && prefix4 <= 2720)) {
            return CardType.MASTERCARD;
        } else if (prefix2 == 34 || prefix2 == 37) {
            return CardType.AMEX;
        } else if ((prefix3 >= 300 && prefix3 <= 305) || prefix2 == 36 || prefix2 == 38 || prefix2 == 39) {
            return CardType.DINERS_CLUB;
        } else if (prefix4 >= 3528 && prefix4 <= 3589) {
            return CardType.JCB;
        }
        return CardType.UNKNOWN;
    }

    /**
     * @return the error to show, or null when the number is a supported card with a valid
     * check digit
     */
    private String validateCardNumber() {
        String number = getCardNumber();

        // A wrong length and a bad check digit share one message. A number that passes both but
        // has no known prefix gets the separate unsupported message.
        if (!number.matches("\\d{12,19}") || !isLuhnValid(number)) {
            return INVALID_CREDIT_CARD_NUMBER;
        }
        if (getCardType(number) == CardType.UNKNOWN) {
            return UNSUPPORTED_CARD_TYPE;
        }
        return null;
    }

    /**
     * Luhn check: every second digit from the right is doubled (less 9 above 9) and the sum must
     * be a multiple of 10.
     */
    private static boolean isLuhnValid(String number) {
        // For "18": 8 is taken as it is, 1 is doubled to 2, and the sum of 10 passes. For "059": 9
        // + (5×2−9 = 1) + 0 = 10, which also passes.
        int sum = 0;
        boolean doubleDigit = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            // This relies on the caller having checked that the string is all digits; any other
            // character would give a value outside 0 to 9.
            int digit = number.charAt(i) - '0';
            if (doubleDigit) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleDigit = !doubleDigit;
        }
        return sum % 10 == 0;
    }

    /**
     * A two-digit year is taken as 2000 plus its value, so 34 gives 2034. A four-digit year is
     * used as typed.
     */
    private static int getExpiryYear(String year) {
        int value = Integer.parseInt(year);
        return (year.length() == 2) ? 2000 + value : value;
    }

    /**
     * A card is valid up to the end of its expiry month.
     */
    private String validateExpiry() {
        Matcher expiry = EXPIRY_PATTERN.matcher(mCC_Expiry_Month_Year.getText().toString().trim());
        if (!expiry.matches()) {
            return INVALID_EXPIRY_FORMAT;
        }

        // Months such as 00 or 13 pass the pattern but are rejected here.
        int month = Integer.parseInt(expiry.group(1));
        if (month < 1 || month > 12) {
            return INVALID_EXPIRY_FORMAT;
        }

        int year = getExpiryYear(expiry.group(2));
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the + 1 to match the typed month. A card whose
        // expiry month is the current month is still accepted.
        int currentMonth = now.get(Calendar.MONTH) + 1;
        if (year < currentYear || (year == currentYear && month < currentMonth)) {
            return CARD_EXPIRED;
        }
        return null;
    }

    /**
     * American Express has a four digit CVV, the other cards three.
     */
    private String validateCvv() {
        String cvv = mCC_CVV.getText().toString().trim();
        // The CVV length depends on the number field, so changing the number after the CVV was
        // checked changes the result on submit.
        boolean isAmex = getCardType(getCardNumber()) == CardType.AMEX;

        if (isAmex) {
            return cvv.matches("\\d{4}") ? null : INVALID_CVV_AMEX;
        }
        return cvv.matches("\\d{3}") ? null : INVALID_CVV;
    }

    @Subscribe
    public void handleSaveCreditCard(EVENT_SAVE_CREDIT_CARD_RESPONSE event) {
        Debug.info();
        // Payment methods are requested again before leaving, so the list shown after the pop can
        // reflect the new card.
        ServiceAPI.sendGetPaymentMethodsRequest();
        animateAway(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The pop waits for the slide-out to end, so the form is not removed during its
                // animation.
                mPresentationController.popToPaymentMethodList();
            }
        });
    }

    @Subscribe
    public void handleSaveCreditCardError(EVENT_SAVE_CREDIT_CARD_ERROR event) {
        Debug.info();
        SaveCreditCard content = event.getContent();
        // The generic message is used unless content, payload and info are all present and info
        // has a non-empty summary.
        String message = DEFAULT_ADD_ERROR;

        // The server's own summary is shown when it gives one.
        if (content != null && content.payload != null && content.payload.info != null
                && !Utility.StringIsNullOrEmpty(content.payload.info.getSummary())) {
            message = content.payload.info.getSummary();
        }

        new EVENT_UI_SHOW_MESSAGE_DIALOG(getString(R.string.credit_card_error_title),
                message,
                getString(R.string.credit_card_response_button_text),
                CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
    }

    private void animateIn() {
        new AnimatorBuilder()
                .with(mRootView)
                .animateFromRight(ANIMATION_DURATION_MS, mRootView)
                .withAlpha()
                .perform();
    }

    private void animateAway(AnimatorListener listener) {
        new AnimatorBuilder()
                .with(mRootView)
                .animateToRight(ANIMATION_DURATION_MS, mRootView)
                .withAlpha()
                .setTopAnimatorListener(listener)
                .perform();
    }

    @Override
    public void onBackKeyPressed() {
        Debug.info();
        // Only a visible form handles back. setManualPopBackStack sets a flag, and the pop at the
        // end of the animation happens only if that flag is still set.
        if (isVisible()) {
            mPresentationController.hideKeyboard(mRootView);
            mPresentationController.setManualPopBackStack();
            animateAway(new AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mPresentationController.isManualPopBackStack()) {
                        mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                    }
                }
            });
        }
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // The form replaces the main container and joins the back stack under its tag, so popping
        // it restores the previous screen.
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // This pops the top back stack entry itself and returns null, so the caller gets no
        // transaction to commit.
        fragmentManager.popBackStack();
        return null;
    }

    @Override
    public Object getBusContext() {
        return this;
    }
}
