/*
 * A Spinner whose background colour can follow a colour stored in Settings under a key named in
 * the layout XML. init reads the MyCustomStyle attributes and, only when the enable flag is set,
 * stores the key strings and runs performUpdate at once. performUpdate resolves each non-null key
 * through Settings.getDynamicIntValue and applies the result. The preferences-updated subscriber
 * reruns the same update and invalidates; mBus is one static reference shared by every instance.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_UPDATED;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.ralvirex.premiumapp3.utils.Settings;
import com.squareup.otto.Subscribe;

public class CustomSpinner extends Spinner {

	/**
	 * Static reference copied from ApplicationInstance.mBus once, when this class is initialised;
	 * a later reassignment of ApplicationInstance.mBus is not seen here.
	 */
	public static MainThreadBus mBus;
	
    static {
    	mBus = ApplicationInstance.mBus;
    }

	private void setForegroundTextColour(int foregroundColourInt) {
	}

    boolean mBusRegistered = false;
    boolean mDynamicPreferencesEnabled = false;
    /**
     * The mDynamicPreference* strings hold Settings keys, not values; null means performUpdate
     * leaves that property alone.
     */
    String mDynamicPreferencesName = null;
    String mDynamicPreferenceTextColour = null;
    String mDynamicPreferenceBackgroundColour = null;
    String mDynamicPreferenceText = null;
    boolean mDynamicPreferenceUseCurrentBackgroundDrawable = false;

    public CustomSpinner(Context context) {
        super(context);
        init(null);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * setBackground replaces the whole background, so any state-list or shaped drawable from XML
     * is gone after the first update.
     */
    private void setBackgroundColourAttribute(int foregroundColourInt) {
        setBackground(new ColorDrawable(foregroundColourInt));
    }

    private String[] parseField(String field) {
        String[] elements = field.split("\\|");
        for (int i = 0; i < elements.length; i++) {
            elements[i] = elements[i].replace(" ", "");
        }
        return elements;
    }

    /**
     * Each key is checked on its own, so a view may set only the background, only the text colour,
     * both or neither; the elapsed time is logged through the Debug stopwatch.
     */
    private void performUpdate() {

        long startTime = Debug.StopWatchStart();

        if (mDynamicPreferenceBackgroundColour != null) {
            int backgroundColour = Settings.getInstance().getDynamicIntValue(mDynamicPreferenceBackgroundColour);
            Debug.info("setting background colour = " + backgroundColour);
            setBackgroundColourAttribute(backgroundColour);
        }

        if (mDynamicPreferenceTextColour != null) {
            final int textColour = Settings.getInstance().getDynamicIntValue(mDynamicPreferenceTextColour);
            setForegroundTextColour(textColour);
            Debug.info("setting foreground colour = " + textColour);
        }

        Debug.StopWatchStop("update took :  ms", startTime);

    }

    /**
     * With attrs null (a view built in code) every field keeps its default and the event handler
     * never updates, because mDynamicPreferencesEnabled stays false.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = getContext().
                    obtainStyledAttributes(
                            attrs,
                            R.styleable.MyCustomStyle);

            // Index 1 of the MyCustomStyle array, read as a boolean that defaults to false; the
            // other indices below come from the same array, so they must match the styleable
            // declaration's order.
            boolean enableDynamicPreferences =
            arr.getBoolean(1, false);

            if (enableDynamicPreferences) {

                mDynamicPreferencesEnabled = true;

                mDynamicPreferenceText = arr.getString(5);
                mDynamicPreferenceTextColour = arr.getString(6);
                mDynamicPreferenceBackgroundColour = arr.getString(0);
                mDynamicPreferenceUseCurrentBackgroundDrawable =
                        arr.getBoolean(8, false);

                mDynamicPreferencesName = arr.getString(3);

                // Applying during construction means the first layout and draw already use the
                // stored colours.
                performUpdate();


            }
            // Recycle follows every read from arr and runs whether or not the flag was set.
            arr.recycle();
        }
    }

    @Subscribe
    public void handlePreferencesUpdates(EVENT_APP_PREFERENCES_UPDATED event) {

        Debug.info();


        // Views without the enable flag ignore the event; invalidate requests a redraw with the
        // new colours.
        if (mDynamicPreferencesEnabled) {

            performUpdate();
            invalidate();
        }

    }



}
