/*
 * Shows four tip buttons that act as a single choice and saves the choice in Prefs. onCreateView
 * binds the buttons and marks the stored setting. A tap deselects all buttons, selects the tapped
 * one and stores the setting matching its place in the list: none, 10, 15, then 20.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.Prefs;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.GratuityButton;

import java.util.List;

public class GratuitySelectionFragment extends Fragment {

    /**
     * Order matters: indexes 0 to 3 map to none, 10, 15 and 20 in both gratuityButtonPressed and
     * setGratuityMethod.
     */
    @BindViews({R.id.gratuityButton1, R.id.gratuityButton2, R.id.gratuityButton3, R.id.gratuityButton4})
    List<GratuityButton> mGratuityButtons;

    public static GratuitySelectionFragment newInstance() {
        return new GratuitySelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gratuity_selection, container, false);
        ButterKnife.bind(this, rootView);
        // Must come after bind, since setGratuityMethod reads the list that bind fills.
        setGratuityMethod(Prefs.getInstance(getContext()).getGratuitySetting());
        return rootView;
    }

    @OnClick({R.id.gratuityButton1, R.id.gratuityButton2, R.id.gratuityButton3, R.id.gratuityButton4})
    public void gratuityButtonPressed(GratuityButton button) {
        // All buttons are cleared first so only the tapped one ends up selected.
        for (GratuityButton mGratuityButton : mGratuityButtons) {
            mGratuityButton.setSelected(false);
        }

        button.setSelected(true);

        // Buttons are matched by identity against list positions; for example, tapping
        // gratuityButton3 stores GRATUITY_SETTING_15.
        if (button == mGratuityButtons.get(0)) {
            Prefs.getInstance(getContext()).setGratuitySetting(AppGlobals.GratuitySetting.GRATUITY_SETTING_NONE);
        } else if (button == mGratuityButtons.get(1)) {
            Prefs.getInstance(getContext()).setGratuitySetting(AppGlobals.GratuitySetting.GRATUITY_SETTING_10);
        } else if (button == mGratuityButtons.get(2)) {
            Prefs.getInstance(getContext()).setGratuitySetting(AppGlobals.GratuitySetting.GRATUITY_SETTING_15);
        } else if (button == mGratuityButtons.get(3)) {
            Prefs.getInstance(getContext()).setGratuitySetting(AppGlobals.GratuitySetting.GRATUITY_SETTING_20);
        }
    }

    public void setGratuityMethod(AppGlobals.GratuitySetting setting)
    {
        // Same clear-then-select pattern as a tap, but driven by a stored setting and without
        // writing to Prefs.
        for (GratuityButton mGratuityButton : mGratuityButtons) {
            mGratuityButton.setSelected(false);
        }

        // A setting with no case here leaves every button unselected.
        switch (setting)
        {
            case  GRATUITY_SETTING_NONE: mGratuityButtons.get(0).setSelected(true); break;
            case  GRATUITY_SETTING_10: mGratuityButtons.get(1).setSelected(true); break;
            case  GRATUITY_SETTING_15: mGratuityButtons.get(2).setSelected(true); break;
            case  GRATUITY_SETTING_20: mGratuityButtons.get(3).setSelected(true); break;
        }
    }
}
