/*
 * A checked text view whose colours, text and font can be bound to Settings keys through the
 * MyCustomStyle layout attributes. Every constructor passes to init, which stores the keys,
 * applies them once through performUpdate and loads the font. handlePreferencesUpdates repeats
 * performUpdate when an EVENT_APP_PREFERENCES_UPDATED is delivered. Otto delivers that event only
 * while the view is registered on a bus.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_UPDATED;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.ralvirex.premiumapp3.utils.Settings;
import com.squareup.otto.Subscribe;

public class CustomCheckedTextView extends CheckedTextView
{
    /**
     * Copied from ApplicationInstance.mBus once, when this class is initialised, so a later change
     * to that field is not seen here.
     */
    public static MainThreadBus mBus = ApplicationInstance.mBus;

    boolean mBusRegistered = false;
    boolean mDynamicPreferencesEnabled = false;
    String mDynamicPreferencesName = null;
    String mDynamicPreferenceTextColour = null;
    String mDynamicPreferenceTextHintColour = null;
    String mDynamicPreferenceBackgroundColour = null;
    String mDynamicPreferenceText = null;
    boolean mDynamicPreferenceUseCurrentBackgroundDrawable = false;

    Typeface mTypeface = null;

    public CustomCheckedTextView(Context context)
    {
        super(context);
        // With a null AttributeSet, init does nothing, so a view built in code keeps the platform
        // defaults.
        init(null);
    }


    public CustomCheckedTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public CustomCheckedTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void setBackgroundColourAttribute(int colour)
    {
        // When this flag is set, the view must already have a background drawable, because the
        // colour filter is applied to that drawable directly.
        if(mDynamicPreferenceUseCurrentBackgroundDrawable)
        {
            Drawable backgroundDrawable = this.getBackground();
            backgroundDrawable.setColorFilter(colour, PorterDuff.Mode.SRC_ATOP);
            this.setBackground(backgroundDrawable);
        }
        else
        {
            this.setBackgroundColor(colour);
        }
    }

    private void setHintTextColour(int colour)
    {
        this.setHintTextColor(colour);
    }

    private void setForegroundTextColour(int colour)
    {
        this.setTextColor(colour);
    }

    private String[] parseField(String field)
    {
        String[] optionalPreferenceFields = field.split("\\|");
        for (int i = 0; i < optionalPreferenceFields.length; i++)
        {
            optionalPreferenceFields[i] = optionalPreferenceFields[i].replace(" ", "");
        }
        return optionalPreferenceFields;
    }

    /**
     * Applies the background first, then the text colour, then the hint colour, then the text.
     * Each step is skipped when its key is null.
     */
    private void performUpdate()
    {
        long startTime = Debug.StopWatchStart();
        //check if background colour has been set as a dynamic attribute
        if (mDynamicPreferenceBackgroundColour != null)
        {
            int backColour = Settings.getInstance().getDynamicIntValue(mDynamicPreferenceBackgroundColour);
            Debug.info("setting background colour = " + backColour);
            setBackgroundColourAttribute(backColour);
        }

        if (mDynamicPreferenceTextColour != null)
        {
            int foreColour = Settings.getInstance().getDynamicIntValue(mDynamicPreferenceTextColour);
            setForegroundTextColour(foreColour);
            Debug.info("setting foreground colour = " + foreColour);
        }

        if (mDynamicPreferenceTextHintColour != null)
        {
            int hintColour = Settings.getInstance().getDynamicIntValue(mDynamicPreferenceTextHintColour);
            setHintTextColour(hintColour);
            Debug.info("setting text hint colour = " + hintColour);
        }

        // The text is looked up with getDynamicStringValue. It replaces any android:text from the
        // layout, because init runs after super() has already set that text.
        if (mDynamicPreferenceText != null)
        {
            String text = Settings.getInstance().getDynamicStringValue(mDynamicPreferenceText);
            this.setText(text);
            Debug.info("setting text = " + text);
        }
        Debug.StopWatchStop("update took :  ms",startTime);
    }

    private void init(AttributeSet attrs)
    {
        if (attrs != null)
        {
            // The indices are positions in R.styleable.MyCustomStyle, shared with the other custom
            // controls, so the attribute order must match all of them.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyCustomStyle);

            String fontStyleName = typedArray.getString(11);
            String fontStyle = typedArray.getString(12);

            // Index 1 gates all dynamic behaviour. When it is false, no keys are stored, and later
            // update events change nothing.
            mDynamicPreferencesEnabled = typedArray.getBoolean(1, false);

            if (mDynamicPreferencesEnabled)
            {
                //set up the dynamic preferences and update the text
                mDynamicPreferenceText = typedArray.getString(5);
                mDynamicPreferenceTextColour = typedArray.getString(6);
                mDynamicPreferenceTextHintColour = typedArray.getString(7);
                mDynamicPreferenceBackgroundColour = typedArray.getString(0);

                mDynamicPreferenceUseCurrentBackgroundDrawable = typedArray.getBoolean(8, false);
                mDynamicPreferencesName = typedArray.getString(3);
                performUpdate();
            }

            if (fontStyleName != null)
            {
                // For example, a font name of "body.ttf" loads the asset "fonts/body.ttf". Bold is
                // applied only when the style text is exactly "bold".
                Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontStyleName);
                if (fontStyle != null && fontStyle.contentEquals("bold"))
                    this.setTypeface(typeFace, Typeface.BOLD);
                else
                    this.setTypeface(typeFace);
                mTypeface = typeFace;
            }
            typedArray.recycle();

        }
    }

    /**
     * Otto calls this for each posted EVENT_APP_PREFERENCES_UPDATED while the view is registered.
     * Views with the flag off ignore it, so their XML look is never replaced.
     */
    @Subscribe
    public void handlePreferencesUpdates(EVENT_APP_PREFERENCES_UPDATED event)
    {
        Debug.info();
        if (mDynamicPreferencesEnabled)
        {
            performUpdate();
            // Requests a redraw once the new values are set.
            invalidate();
        }
    }
}
