/*
 * Attaches a CustomAddCreditCardFragment to its card-entry layout through Butter Knife. The
 * constructor finds and type-checks each required view. It adds listeners that send focus changes,
 * keyboard editor actions and debounced clicks on the add button to the fragment's onFocusChange,
 * onEditorAction and onClick. It then loads the screen title, the card icon strings and the
 * validation messages from resources. Every view that receives a listener is also kept in a bound
 * field, so unbind can detach those listeners after nulling the fragment's view fields. unbind may
 * run once; a second call throws.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

public class CustomAddCreditCardFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind; a null value means the bindings
     * are already released.
     */
    private CustomAddCreditCardFragment target;

    /**
     * These fields are kept only for unbind, because they still point at the views after the
     * fragment's own fields are nulled. The root layout, card image, both address lines and the
     * country spinner get no listener, so they have no field here.
     */
    private View boundCardNumberView;
    private View boundExpiryMonthYearView;
    private View boundCvvView;
    private View boundNameView;
    private View boundIdNumberView;
    private View boundAddressCityView;
    private View boundAddressPostcodeView;
    private View boundUsStatesView;
    private View boundAddCardButtonView;

    @UiThread
    public CustomAddCreditCardFragment_ViewBinding(final CustomAddCreditCardFragment target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rlCustomCreditCardDetails, "field 'mRootView'", RelativeLayout.class);
        target.mCC_Card_Image = Utils.findRequiredViewAsType(source, R.id.add_cc_card_img, "field 'mCC_Card_Image'", CustomTextView.class);
        // Reused for each view that needs both a typed field and a listener. findRequiredView
        // fetches it untyped, castView checks its type, and that same object is then stored and
        // given its listeners.
        View view;

        // The description string is used only in the exception message when the id is missing.
        view = Utils.findRequiredView(source, R.id.add_cc_card_number, "field 'mCC_Card_Number' and method 'onFocusChange'");
        target.mCC_Card_Number = Utils.castView(view, R.id.add_cc_card_number, "field 'mCC_Card_Number'", EditText.class);
        boundCardNumberView = view;
        // The view itself is passed on, so a single onFocusChange in the fragment can tell the
        // card number, expiry, CVV and US state fields apart.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.add_cc_expiry_month_year, "field 'mCC_Expiry_Month_Year' and method 'onFocusChange'");
        target.mCC_Expiry_Month_Year = Utils.castView(view, R.id.add_cc_expiry_month_year, "field 'mCC_Expiry_Month_Year'", EditText.class);
        boundExpiryMonthYearView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });

        // CVV is the only view with both an editor-action listener and a focus listener, and
        // unbind removes both.
        view = Utils.findRequiredView(source, R.id.add_cc_cvv, "field 'mCC_CVV', method 'onEditorAction', and method 'onFocusChange'");
        target.mCC_CVV = Utils.castView(view, R.id.add_cc_cvv, "field 'mCC_CVV'", EditText.class);
        boundCvvView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Only the action id is passed on, and the TextView and KeyEvent are dropped. The
            // fragment's onEditorAction therefore gets the same kind of argument whichever of the
            // five fields raised it. Its boolean result tells the framework whether the action was
            // consumed.
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p1);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.add_cc_name, "field 'mCC_Name' and method 'onEditorAction'");
        target.mCC_Name = Utils.castView(view, R.id.add_cc_name, "field 'mCC_Name'", EditText.class);
        boundNameView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.add_cc_id_number, "field 'mCC_Id_Number' and method 'onEditorAction'");
        target.mCC_Id_Number = Utils.castView(view, R.id.add_cc_id_number, "field 'mCC_Id_Number'", EditText.class);
        boundIdNumberView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p1);
            }
        });

        // The two address lines get no listeners, so a typed lookup is enough and unbind only has
        // to null them.
        target.mCC_Address1 = Utils.findRequiredViewAsType(source, R.id.add_cc_address_line1, "field 'mCC_Address1'", EditText.class);
        target.mCC_Address2 = Utils.findRequiredViewAsType(source, R.id.add_cc_address_line2, "field 'mCC_Address2'", EditText.class);

        view = Utils.findRequiredView(source, R.id.add_cc_address_city, "field 'mCC_AddressCity' and method 'onEditorAction'");
        target.mCC_AddressCity = Utils.castView(view, R.id.add_cc_address_city, "field 'mCC_AddressCity'", EditText.class);
        boundAddressCityView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.add_cc_address_postal_code, "field 'mCC_Address_Postcode' and method 'onEditorAction'");
        target.mCC_Address_Postcode = Utils.castView(view, R.id.add_cc_address_postal_code, "field 'mCC_Address_Postcode'", EditText.class);
        boundAddressPostcodeView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.onEditorAction(p1);
            }
        });

        // The country spinner gets no listener here, only a typed field.
        target.mCC_Countries = Utils.findRequiredViewAsType(source, R.id.add_cc_countries, "field 'mCC_Countries'", Spinner.class);

        // The US state field reports focus changes, not editor actions, unlike the city and
        // postcode fields above it.
        view = Utils.findRequiredView(source, R.id.add_cc_us_states, "field 'mCC_US_States' and method 'onFocusChange'");
        target.mCC_US_States = Utils.castView(view, R.id.add_cc_us_states, "field 'mCC_US_States'", EditText.class);
        boundUsStatesView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.add_cc_add_card_btn, "field 'mCC_Add_Card_Btn' and method 'onClick'");
        target.mCC_Add_Card_Btn = Utils.castView(view, R.id.add_cc_add_card_btn, "field 'mCC_Add_Card_Btn'", CustomButton.class);
        boundAddCardButtonView = view;
        // DebouncingOnClickListener ignores further clicks until the current click has been
        // handled and the main thread has re-enabled it. A fast double tap therefore calls onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });

        // Resources are taken from the source view's context, so the strings follow that context's
        // locale and configuration.
        Context context = source.getContext();
        Resources resources = context.getResources();

        target.SCREEN_TITLE = resources.getString(R.string.custom_credit_card_screen_title);

        // These icons are plain strings, not drawables; they are read once per binding and unbind
        // leaves them on the fragment.
        target.VISA_ICON        = resources.getString(R.string.icon_visa);
        target.MASTERCARD_ICON  = resources.getString(R.string.icon_mastercard);
        target.DINERS_ICON      = resources.getString(R.string.icon_diners_club);
        target.AMEX_ICON        = resources.getString(R.string.icon_amex);
        target.JCB_ICON         = resources.getString(R.string.icon_jcb);
        target.UNKNOWN_ICON     = resources.getString(R.string.icon_ic_fa_credit_card);

        // Message strings read once here. The AMEX CVV message is a separate string from the
        // general INVALID_CVV one.
        target.INVALID_EXPIRY_FORMAT            = resources.getString(R.string.custom_credit_card_date_format_invalid);
        target.CARD_EXPIRED                     = resources.getString(R.string.custom_credit_card_expired);
        target.INVALID_CREDIT_CARD_NUMBER       = resources.getString(R.string.custom_credit_card_invalid_number);
        target.UNSUPPORTED_CARD_TYPE            = resources.getString(R.string.custom_credit_card_unsupported_card_type);
        target.INVALID_CVV                      = resources.getString(R.string.custom_credit_card_invalid_cvv);
        target.INVALID_CVV_AMEX                 = resources.getString(R.string.custom_credit_card_invalid_cvv_amex);
        target.DEFAULT_ADD_ERROR                = resources.getString(R.string.custom_credit_card_failed_to_add);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomAddCreditCardFragment target = this.target;
        // Because target is cleared just below, a second call to unbind always ends here with an
        // exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fragment's view fields are nulled first. This order works because the listener
        // removal below uses the bound copies, not these fields.
        target.mRootView = null;
        target.mCC_Card_Image = null;
        target.mCC_Card_Number = null;
        target.mCC_Expiry_Month_Year = null;
        target.mCC_CVV = null;
        target.mCC_Name = null;
        target.mCC_Id_Number = null;
        target.mCC_Address1 = null;
        target.mCC_Address2 = null;
        target.mCC_AddressCity = null;
        target.mCC_Address_Postcode = null;
        target.mCC_Countries = null;
        target.mCC_US_States = null;
        target.mCC_Add_Card_Btn = null;

        // Each listener is removed by calling the same setter that attached it, with null. The
        // bound fields are non-null here because the constructor would have thrown if any lookup
        // had failed.
        boundCardNumberView.setOnFocusChangeListener(null);
        boundCardNumberView = null;
        boundExpiryMonthYearView.setOnFocusChangeListener(null);
        boundExpiryMonthYearView = null;
        ((TextView) boundCvvView).setOnEditorActionListener(null);
        // CVV had two listeners: its editor-action listener was removed just above, and its focus
        // listener is removed here.
        boundCvvView.setOnFocusChangeListener(null);
        boundCvvView = null;
        ((TextView) boundNameView).setOnEditorActionListener(null);
        boundNameView = null;
        ((TextView) boundIdNumberView).setOnEditorActionListener(null);
        boundIdNumberView = null;
        ((TextView) boundAddressCityView).setOnEditorActionListener(null);
        boundAddressCityView = null;
        ((TextView) boundAddressPostcodeView).setOnEditorActionListener(null);
        boundAddressPostcodeView = null;
        boundUsStatesView.setOnFocusChangeListener(null);
        boundUsStatesView = null;
        // The debounced click listener is removed too, so a click that arrives after unbind no
        // longer reaches the fragment's onClick.
        boundAddCardButtonView.setOnClickListener(null);
        boundAddCardButtonView = null;
    }
}
