/*
 * Adapter for the email-address autocomplete dropdown, showing a plain string list in a fixed row
 * layout on the application context.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.widget.ArrayAdapter;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;

import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter {

    public AutoCompleteAdapter(List<String> list) {
        super(ApplicationInstance.getContext(), R.layout.login_screen_email_address_autocomplete_dropdown, list);
    }

}
