/*
 * Collects a recipient email, a top-up amount and a saved credit card, then asks the server to top
 * up that user's loyalty balance. Email edits start a server validation, and only one validation
 * is in flight at a time: text typed meanwhile waits in mEmailToSearch and is sent when the reply
 * arrives. Payment methods arrive through bus events and are filtered into the list that backs the
 * card spinner, with forceSelectPos pinning the spinner to a chosen position. Confirm checks the
 * amount, the email and the card in that order, may ask for a CV2 or password, and then sends the
 * request. Success, error and 3-D Secure replies come back as bus events handled at the end of the
 * class.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_AVAILABLE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHOD_SELECTED;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_TOP_UP_LOYALTY;
import com.ralvirex.premiumapp3.events.EVENT_TOP_UP_LOYALTY_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_TOP_UP_THREE_D_SECURE;
import com.ralvirex.premiumapp3.events.EVENT_TOP_UP_THREE_D_SECURE_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_EMAIL_ADDRESS;
import com.ralvirex.premiumapp3.feed.GetPaymentMethods;
import com.ralvirex.premiumapp3.feed.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feed.PaymentMethod;
import com.ralvirex.premiumapp3.feed.TopUpLoyaltyTransaction;
import com.ralvirex.premiumapp3.services.ServiceAPI;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.CurrencyTextFilter;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.ThreeDSecureContent;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

@InjectLayout(R.layout.fragment_loyalty_top_up)
public class LoyaltyTopUpFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Used both as the back stack entry name and as the fragment tag, so animateAway can pop this
     * entry by name.
     */
    private static final String FRAGMENT_TAG = "LoyaltyTopUpFragment";
    /**
     * Shared by the slide in/out animations and the user-info height animations.
     */
    private static final int ANIMATION_DURATION_MS = 300;

    /**
     * Null until a default card is found or a card is picked; confirmSelected refuses to send
     * while it is null, and the back key clears it.
     */
    private GetPaymentMethodsContent mSelectedPaymentMethod;
    /**
     * Latest email text not yet sent for validation; searchForEmail empties it when sending, so a
     * non-empty value in the reply handler means newer text is waiting.
     */
    private String mEmailToSearch = "";
    /**
     * True from sending a validation until a reply arrives with no newer text waiting.
     */
    private boolean mIsSearching = false;
    /**
     * Set only when a validation reply reports an existing user; every email edit clears it again.
     */
    private boolean mValidEmailSelected = false;

    /**
     * The same list object is handed to the spinner's ArrayAdapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    ArrayList<GetPaymentMethodsContent> mPaymentMethods = new ArrayList<>();
    /**
     * -1 means nothing is pinned; otherwise onItemSelected sends any other reported position back
     * to this one and clears the pin once this one is reported.
     */
    private int forceSelectPos = -1;

    @BindView(R.id.rootView)
    View mRootView;

    @BindView(R.id.userEmailEditText)
    EditText mUserEmailEditText;

    @BindView(R.id.emailCheckMark)
    CustomTextView mEmailCheckMark;

    @BindView(R.id.currencyEditText)
    EditText mCurrencyEditText;

    @BindView(R.id.userDetailsTextView)
    TextView mUserDetailsTextView;

    @BindView(R.id.currencyCheckMark)
    CustomTextView mCurrencyCheckMark;

    @BindView(R.id.cards)
    Spinner mCardList;

    @BindView(R.id.card_layout)
    View cardLayout;

    @BindView(R.id.btnConfirm)
    CustomButton mConfirmButton;

    @BindView(R.id.btn_add_card)
    CustomButton mAddCardButton;

    @BindView(R.id.currencySymbol)
    CustomTextView mCurrencySymbol;

    @BindView(R.id.atSymbol)
    CustomTextView mAtSymbol;

    @BindView(R.id.addressBookSymbol)
    CustomTextView mAddressBookSymbol;

    @BindView(R.id.card_symbol)
    CustomTextView mCardSymbol;

    @BindView(R.id.userInfoHolder)
    LinearLayout mUserInfoHolder;

    @BindView(R.id.userInfoSeparator)
    View mUserInfoSeparator;

    @BindView(R.id.emailInfoCheckMark)
    CustomTextView mEmailInfoCheckMark;

    @Override
    public String getFragmentTag()
    {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fm)
    {
        // A new instance is placed each time, and the back stack entry carries the tag so it can
        // later be popped by name.
        return fm.beginTransaction().addToBackStack(FRAGMENT_TAG).replace(R.id.fragment_container, new LoyaltyTopUpFragment(), FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fm)
    {
        // Removal is done by popping the back stack at once, so there is no transaction left to
        // return.
        fm.popBackStack();
        return null;
    }

    @Override
    public Object getBusContext()
    {
        return this;
    }

    @Override
    public void onBackKeyPressed()
    {
        // Only acts while visible: it clears all form state, collapses the user info through
        // updateUI, then slides out. The manual-pop flag is set before animateAway because the
        // animation's end listener reads it to pop this entry.
        if(isVisible()) {
            mSelectedPaymentMethod = null;
            mEmailToSearch = "";
            mIsSearching = false;
            mValidEmailSelected = false;
            updateUI();
            hideKeyboard();
            mPresentationController.setManualPopBackStack();
            animateAway();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        Debug.info();
        super.onActivityCreated(savedInstanceState);
        // The event object is not kept, so constructing it is the whole title request.
        new EVENT_SET_ACTION_BAR_TITLE(getResources().getString(R.string.loyalty_top_up_title));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Currency.getInstance throws IllegalArgumentException if the configured default currency
        // is not a valid ISO 4217 code.
        mCurrencySymbol.setText(Currency.getInstance(Settings.getInstance().getTranslatedSettings().getDefaultCurrency()).getSymbol());
        // setFilters replaces any filters set in the layout.
        mCurrencyEditText.setFilters(new InputFilter[]{new CurrencyTextFilter()});

        mCurrencyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The amount is reformatted whenever the field loses focus, not while typing.
                if(!hasFocus) {
                    processTopUpAmount();
                }
            }
        });

        mUserEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The latest text is always recorded, even mid-search, so it can be sent once the
                // running validation replies.
                mEmailToSearch = s.toString();
                // Any shown name and valid flag belong to the old text, so both are cleared before
                // a new search.
                mUserDetailsTextView.setText("");
                mValidEmailSelected = false;

                // While a validation is in flight only the pending text is updated. Typing "a",
                // "ab", "abc" quickly sends "a"; its reply then sends "abc", and "ab" is never
                // sent.
                if (!mIsSearching)
                {
                    searchForEmail();
                }
                updateUI();
            }
        });

        // A raw ArrayAdapter over mPaymentMethods, so each row shows the item's toString.
        mCardList.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item, mPaymentMethods));
        ((ArrayAdapter) mCardList.getAdapter()).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCardList.setOnItemSelectedListener(this);

        // If methods were already received, the card row is shown and the spinner is pinned to the
        // current card; otherwise only the add-card button is shown.
        if(mPaymentMethods.size() > 0) {
            cardLayout.setVisibility(View.VISIBLE);
            mAddCardButton.setVisibility(View.GONE);

            // indexOf gives -1 when no card is selected or it is not in the list, and then no
            // selection is forced.
            int paymentMethodPos = mPaymentMethods.indexOf(mSelectedPaymentMethod);

            if(paymentMethodPos > -1) {
                forceSelectPos = paymentMethodPos;
                mCardList.setSelection(paymentMethodPos);
            }
        }
        else {
            cardLayout.setVisibility(View.GONE);
            mAddCardButton.setVisibility(View.VISIBLE);
        }

        // Slides the view in and focuses the amount field.
        animateIn();
    }

    private void processTopUpAmount() {

        // Checked because this runs from the focus listener as well as from confirm.
        if(mCurrencyEditText != null) {
            if (mCurrencyEditText.length() > 0) {
                // Parsed as a float and written back with two decimals in Locale.US, so the
                // separator is always a dot and matches the "0.00" checks; "12.5" becomes "12.50".
                float amount = Float.parseFloat(mCurrencyEditText.getText().toString());
                String updatedAmount = String.format(Locale.US, "%.2f", amount);
                mCurrencyEditText.setText(updatedAmount);
            }

            // Runs even for an empty field so the amount check mark is hidden again.
            updateUI();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Rows that are not GetPaymentMethodsContent are ignored.
        if(parent.getSelectedItem() instanceof GetPaymentMethodsContent) {

            // Example: with forceSelectPos 2, a report of position 0 calls setSelection(2); the
            // later report of 2 clears the pin and stores that card.
            if (forceSelectPos != -1 && position != forceSelectPos) {
                mCardList.setSelection(forceSelectPos);
            }

            else {

                forceSelectPos = -1;

                mSelectedPaymentMethod = (GetPaymentMethodsContent) parent.getSelectedItem();
                // The icon text for the card's type goes into the card symbol view.
                mCardSymbol.setText(GetPaymentMethods.getPaymentMethodIcon(mSelectedPaymentMethod));
            }
        }
    }

    private void searchForEmail()
    {
        // Marks a validation as in flight and empties the pending text, so the reply handler can
        // tell whether newer text came in meanwhile.
        mIsSearching = true;
        final String emailToSearch = mEmailToSearch;
        mEmailToSearch = "";

        // The reply is handled by handleEmailValidation.
        ServiceAPI.validateEmailAddress(emailToSearch);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Set before super.onCreate, so the flag is already in place while BaseFragment's onCreate
        // runs.
        setBusRegisterBackgroundEvents(true);
        super.onCreate(savedInstanceState);
    }

    public static void show(PresentationController presentationController)
    {
        presentationController.showFragment(new LoyaltyTopUpFragment());
    }

    public void animateIn()
    {
        AnimatorBuilder builder = new AnimatorBuilder();
        builder.with(mRootView)
                .animateFromRight(ANIMATION_DURATION_MS, mRootView)
                .withAlpha()
                .perform();
        // Starts the slide first, then focuses the amount field and asks for the keyboard.
        showKeyboardForView(mCurrencyEditText);
    }

    public void animateAway(AnimatorListener listener)
    {
        AnimatorBuilder builder = new AnimatorBuilder();
        builder.with(mRootView)
                .animateToRight(ANIMATION_DURATION_MS, mRootView)
                .withAlpha()
                .setTopAnimatorListener(listener)
                .perform();
    }

    public void animateAway()
    {
        // Pops this fragment only if the manual-pop flag is set, as onBackKeyPressed does;
        // addPaymentMethod passes its own listener instead.
        animateAway(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mPresentationController.isManualPopBackStack()) {
                    mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                }
            }
        });
    }

    private void showSuccessMessage()
    {
        new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.top_up,
                R.string.top_up_successful,
                R.string.event_info_dialog_ok_button_text,
                CustomMessageDialogFragment.DIALOG_PURPOSE.INFORMATION,
            new CustomMessageDialogFragment.OnConfirmListener()
            {
                @Override
                public void onConfirm(String text)
                {
                    // Confirming the success dialog takes the same reset-and-slide-out path as the
                    // back key.
                    onBackKeyPressed();
                }
            });

        Debug.info();
    }

    private void hideKeyboard()
    {
        // Uses the focused view's window token, and does nothing when no view has focus.
        View view = getActivity().getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Rebuilds the email and amount indicators from the current state, so it is called after every
     * change to that state.
     */
    private void updateUI() {

        if(mValidEmailSelected) {
            // The user info row grows to the row-height dimension and the separator to 1dp, both
            // from their current heights.
            animateViewHeight(mUserInfoHolder, getResources().getDimensionPixelSize(R.dimen.loyalty_top_up_table_row_height), ANIMATION_DURATION_MS);
            animateViewHeight(mUserInfoSeparator, (int) Utility.getDPToPixels(1), ANIMATION_DURATION_MS);
            mEmailCheckMark.setVisibility(View.VISIBLE);
            mEmailInfoCheckMark.setVisibility(View.VISIBLE);
        } else {
            animateViewHeight(mUserInfoHolder, 0, ANIMATION_DURATION_MS);
            animateViewHeight(mUserInfoSeparator, 0, ANIMATION_DURATION_MS);
            mEmailCheckMark.setVisibility(View.INVISIBLE);
            mEmailInfoCheckMark.setVisibility(View.INVISIBLE);
        }

        // The amount check mark shows for any non-empty text other than "0.00".
        if(mCurrencyEditText.length() > 0 && !mCurrencyEditText.getText().toString().equals("0.00")) {
            mCurrencyCheckMark.setVisibility(View.VISIBLE);
        } else {
            mCurrencyCheckMark.setVisibility(View.INVISIBLE);
        }
    }

    private void animateViewHeight(final View view, int height, long duration) {
        // Starts from the view's measured height, so calling again with the same target animates
        // over no distance.
        ValueAnimator animator = ValueAnimator.ofInt(view.getMeasuredHeight(), height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Each frame writes the animated value into the layout height and re-applies the
                // params so the view is laid out again.
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });

        animator.setDuration(duration);
        animator.start();
    }

    private void showKeyboardForView(EditText view)
    {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as an implicit request.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @OnClick(R.id.btn_add_card)
    public void addPaymentMethod() {
        hideKeyboard();
        // Slides out without setting the manual-pop flag, then opens the payment method list with
        // the LOYALTY source once the animation ends.
        animateAway(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPresentationController.showSelectPaymentMethod(false, true, SelectPaymentMethodFragment.PaymentListPageSource.LOYALTY);
            }
        });
    }

    @OnClick(R.id.btnConfirm)
    public void confirmSelected() {

        hideKeyboard();

        // Formatting first means the checks below see the normalized text, so an entered "0"
        // becomes "0.00" and is rejected.
        processTopUpAmount();

        if(mCurrencyEditText.hasFocus()) {
            // setText moves the cursor, so it is put back at the end of the field.
            mCurrencyEditText.setSelection(mCurrencyEditText.length());
        }

        // Only the first failing check is reported: amount, then email, then card.
        if(mCurrencyEditText.length() == 0 || mCurrencyEditText.getText().toString().equals("0.00")) {
            new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.invalid_top_up_amount,
                    R.string.please_enter_a_top_up_amount,
                    R.string.event_info_dialog_ok_button_text,
                    CustomMessageDialogFragment.DIALOG_PURPOSE.INFORMATION);
        } else if(!mValidEmailSelected) {
            new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.invalid_email_address,
                    R.string.please_enter_a_valid_email_address,
                    R.string.event_info_dialog_ok_button_text,
                    CustomMessageDialogFragment.DIALOG_PURPOSE.INFORMATION);
        } else if(mSelectedPaymentMethod == null) {
            new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.invalid_payment_method,
                    R.string.please_select_a_payment_method,
                    R.string.event_info_dialog_ok_button_text,
                    CustomMessageDialogFragment.DIALOG_PURPOSE.INFORMATION);
        } else {
            // The configured security check decides the path: None sends at once with an empty
            // security value, while CV2 and PASSWORD ask the user first.
            Utility.CreditCardSecurityType creditCardSecurityType = Settings.getInstance().getTranslatedSettings().getCreditCardSecurityCheck();
            switch (creditCardSecurityType) {
                case None:
                    performLoyaltyTopUp("");
                    break;
                case CV2:
                case PASSWORD:
                    topUpWithCheck(creditCardSecurityType);
                    break;
            }
        }
    }

    private void performLoyaltyTopUp(String security) {
        // The amount is read from the field already formatted by processTopUpAmount, and the card
        // id is sent as a string.
        ServiceAPI.performLoyaltyTopUp(mUserEmailEditText.getText().toString(),
                Double.parseDouble(mCurrencyEditText.getText().toString()),
                String.valueOf(mSelectedPaymentMethod.paymentMethod.id),
                security);
    }

    private void topUpWithCheck(final Utility.CreditCardSecurityType security) {

        int title = security == Utility.CreditCardSecurityType.CV2 ? R.string.booking_screen_enter_cv2_title : R.string.booking_screen_enter_password_title;
        int message;
        final int cv2Length = GetPaymentMethods.getCV2Length(mSelectedPaymentMethod);
        // For CV2 the entry must match the card's CV2 length exactly; for a password both limits
        // are 0, which onConfirm reads as no length rule.
        final int minlength = security == Utility.CreditCardSecurityType.CV2 ?  cv2Length : 0;
        int maxlength = security == Utility.CreditCardSecurityType.CV2 ? cv2Length : 0;
        int hint = security == Utility.CreditCardSecurityType.CV2 ? R.string.booking_screen_enter_cv2_hint : R.string.booking_screen_enter_password_hint;
        byte format = (byte) (3 | 4);

        // Message for the user is dependent on the length of the cvv code
        if (security == Utility.CreditCardSecurityType.CV2) {
            // A CV2 length of 4 gets its own message.
            message = (cv2Length == 4) ?
                    R.string.dialog_cv2_message_amex : R.string.dialog_cv2_message;
        } else {
            message = R.string.dialog_password_message;
        }

        new EVENT_UI_SHOW_MESSAGE_DIALOG(title,
                message,
                R.string.booking_screen_dialogue_ok,
                R.string.booking_screen_dialogue_cancel,
                CustomMessageDialogFragment.DIALOG_STYLE.TWO_BUTTON,
                CustomMessageDialogFragment.DIALOG_PURPOSE.QUESTION,
                format,
                minlength,
                maxlength,
                hint,
                new CustomMessageDialogFragment.OnConfirmListener()
                {
                    @Override
                    public void onConfirm(String text)
                    {
                        // Entries are used only if they are non-empty and, when a length is set,
                        // of exactly that length; with a CV2 length of 3, "12" is ignored and
                        // "123" is sent.
                        if((minlength == 0 || text.length() == minlength) && (text.length() > 0)) {
                            if (security == Utility.CreditCardSecurityType.PASSWORD) {
                                // The entered password is MD5-hashed and compared with the stored
                                // auto-login value; on a match the top-up goes ahead without a
                                // security value, otherwise a toast is shown and nothing is sent.
                                if (Prefs.getInstance(ApplicationInstance.getContext()).getAutoLoginPassword().equals(Utility.getMD5String(text))) {
                                    performLoyaltyTopUp("");
                                } else {
                                    Toast.makeText(getContext(), R.string.invalid_password, Toast.LENGTH_LONG).show();
                                }
                            } else {

                                // The CV2 itself is sent as the security value.
                                performLoyaltyTopUp(text);
                            }
                        }
                    }
                }, null);
    }

    private void processPaymentMethods(List<GetPaymentMethodsContent> paymentsMethods, boolean overrideSelection) {

        if (paymentsMethods != null)
        {
            // the card spinner's adapter holds this list
            mPaymentMethods.clear();
            // Refilled from the event's list before filtering.
            mPaymentMethods.addAll(paymentsMethods);

            // Position of the default card; stays 0 if none is default, and onItemSelected then
            // stores the card at 0.
            int curPos = 0;

            for (int i = 0; i < mPaymentMethods.size(); i++)
            {
                // Only credit cards that have card data are kept.
                if (mPaymentMethods.get(i).getPaymentType() != PaymentMethod.PaymentType.CREDIT_CARD || mPaymentMethods.get(i).creditCardData == null)
                {
                    mPaymentMethods.remove(i);
                    // Stepping i back re-checks the item that moved into the removed slot: [cash,
                    // cardA] removes cash at 0, and i returns to 0 for cardA.
                    i--;
                }
                else
                {
                    // Without an override the default card becomes the selection, and if several
                    // are default the last one wins.
                    if (!overrideSelection && mPaymentMethods.get(i).isDefault)
                    {
                        mSelectedPaymentMethod = mPaymentMethods.get(i);
                        curPos = i;
                    }
                }
            }

            // The view may not be bound yet; the list is still updated, and onViewCreated shows it
            // later.
            if (mCardList != null)
            {
                ((ArrayAdapter) mCardList.getAdapter()).notifyDataSetChanged();
                if (mPaymentMethods.size() > 0) {
                    cardLayout.setVisibility(View.VISIBLE);
                    // With an override the spinner is pinned to the card already in
                    // mSelectedPaymentMethod, otherwise to the default card's position.
                    forceSelectPos = overrideSelection ? mPaymentMethods.indexOf(mSelectedPaymentMethod) : curPos;
                    mCardList.setSelection(forceSelectPos);
                    mAddCardButton.setVisibility(View.GONE);
                } else {
                    cardLayout.setVisibility(View.GONE);
                    mAddCardButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe
    public void handlePaymentMethodsAvailable(EVENT_PAYMENT_METHODS_AVAILABLE event)
    {
        Debug.info();
        // Events with no payment methods are ignored.
        if (event.getPaymentMethods() != null)
        {
            processPaymentMethods(event.getPaymentMethods().content, false);
        }
    }

    @Subscribe
    public void handlePaymentMethodsUpdated(EVENT_PAYMENT_METHODS_UPDATED event)
    {
        Debug.info();
        // Same guard as above, but the list is read from the event's result.
        if (event.getPaymentMethods() != null)
        {
            processPaymentMethods(event.getPaymentMethodsResult().content, false);
        }
    }

    @Subscribe
    public void handlePaymentMethodSelected(EVENT_PAYMENT_METHOD_SELECTED event)
    {
        // Only credit cards with card data are taken; override is true so the picked card, not the
        // default, is pinned.
        if ((event != null) && (event.getSelectedPaymentMethod().creditCardData != null))
        {
            mSelectedPaymentMethod = event.getSelectedPaymentMethod();
            processPaymentMethods(event.getAllPaymentMethods(), true);
        }
    }

    @Subscribe
    public void handleEmailValidation(EVENT_VALIDATE_EMAIL_ADDRESS result) {
        // If newer text is waiting, this reply is dropped and the newer text is sent instead; only
        // a reply with nothing waiting ends the search.
        if(mEmailToSearch.length() > 0) {
            searchForEmail();
        } else {
            mIsSearching = false;

            // A reply for a user that doesn't exist changes nothing, since the valid flag was
            // already cleared when the text changed.
            if(result.content.userExists && mUserDetailsTextView != null) {
                mUserDetailsTextView.setText("Name: " + result.content.userName);
                mValidEmailSelected = true;

                updateUI();
            }
        }
    }

    @Subscribe
    public void handleTopUpSuccess(EVENT_TOP_UP_LOYALTY result) {
        // Shows the success dialog, whose OK button leaves this screen.
        showSuccessMessage();
    }

    @Subscribe
    public void handleTopUpError(EVENT_TOP_UP_LOYALTY_ERROR result) {
        Debug.info();

        // The form is left as it is, so the user can try again.
        new EVENT_UI_SHOW_MESSAGE_DIALOG(R.string.top_up_error,
                R.string.top_up_error_message,
                R.string.ok,
                CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING);
    }

    @Subscribe
    public void handleThreeDSecure(EVENT_TOP_UP_THREE_D_SECURE event) {
        Debug.info();

        TopUpLoyaltyTransaction.TopUpLoyaltyTransactionSagePayThreeDAuthResult authResult = event.content.sagePayAuth;


        // The 3-D Secure data from the reply goes to the 3-D Secure screen together with the
        // recipient email.
        ThreeDSecureContent content = new ThreeDSecureContent(authResult.paReq,
                authResult.acsUrl,
                authResult.threeDSecurePostPage,
                mUserEmailEditText.getText().toString());

        mPresentationController.showThreeDSecureScreenTopUp(content);



    }

    @Subscribe
    public void handleThreeDSecureSuccess(EVENT_TOP_UP_THREE_D_SECURE_SUCCESS result) {

        // Ends the same way as a direct success, with the success dialog.
        showSuccessMessage();

    }

}
