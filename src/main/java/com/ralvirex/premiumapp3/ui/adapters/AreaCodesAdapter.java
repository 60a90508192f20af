package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomCheckedTextView;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;

import java.util.Map;

/**
 * Items are map entries: the value is shown in the closed spinner and "key (value)" in the
 * dropdown.
 */
public class AreaCodesAdapter extends ArrayAdapter {
    private Map<String, String> mContent;
    private LayoutInflater mInflater;

    public AreaCodesAdapter(Context context, int resource, Map<String, String> areaCodes) {
        super(context, resource, areaCodes.entrySet().toArray());

        mContent = areaCodes;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        // Positions follow the map's iteration order. The array is rebuilt on every call, so that
        // order must not change while the spinner is shown.
        return mContent.entrySet().toArray()[position];
    }

    public String getValue(int position) {
        Map.Entry<String, String> areaCode = (Map.Entry<String, String>) getItem(position);
        return areaCode.getValue();
    }

    public String getLineDescription(int position) {
        Map.Entry<String, String> areaCode = (Map.Entry<String, String>) getItem(position);

        // An entry "UK" to "+44" gives "UK (+44)" followed by four spaces.
        return String.format("%s (%s)    ", areaCode.getKey(), areaCode.getValue());
    }

    /**
     * Create the view for the spinner control of the selected item
     *
     * @param position The index for the spinner item
     * @param view The view to use
     * @param viewgroup The view group in use
     * @return The spinner control view
     */
    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.spinner_item, viewgroup, false);
        }

        // Update the views text details
        CustomTextView label = (CustomTextView) view;
        // The spinner_item layout's root view must be a CustomTextView for this cast.
        label.setText(getValue(position));

        return view;
    }

    /**
     * Create the view for a dropdown of the spinner item.
     *
     * @param position The index for the spinner item
     * @param view The view to use
     * @param viewgroup The view group in use
     * @return The spinner control view
     */
    @Override
    public View getDropDownView(int position, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.simple_spinner_dropdown_item, viewgroup, false);
        }

        // Update the views text details
        CustomCheckedTextView label = (CustomCheckedTextView) view;
        // The dropdown layout's root view must be a CustomCheckedTextView.
        label.setText(getLineDescription(position));

        return view;
    }
}
