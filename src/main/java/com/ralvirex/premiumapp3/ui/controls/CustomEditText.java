/*
 * An edit text whose text, hint and background colours and font follow Settings keys named in the
 * MyCustomStyle attributes, and which stays subscribed to preference updates only while attached.
 * When the enabling flag is set, init adds the view as its own attach listener, registers it on
 * the shared bus and applies the keys once. Detaching unregisters it through cleanUp. Reattaching
 * registers it again and reapplies the keys, so a change posted while it was detached is still
 * picked up. mBusRegistered keeps each register and unregister paired.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_UPDATED;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.ralvirex.premiumapp3.utils.Settings;
import com.squareup.otto.Subscribe;

public class CustomEditText extends EditText implements View.OnAttachStateChangeListener
{
    public static MainThreadBus mBus = ApplicationInstance.mBus;

    /**
     * True exactly while this view is registered on mBus. Otto's unregister throws for an object
     * it does not hold, so cleanUp checks this flag first.
     */
    boolean mBusRegistered = false;
    boolean mDynamicPreferencesEnabled = false;
    String mDynamicPreferencesName = null;
    String mDynamicPreferenceTextColour = null;
    String mDynamicPreferenceTextHintColour = null;
    String mDynamicPreferenceBackgroundColour = null;
    boolean mDynamicPreferenceUseCurrentBackgroundDrawable = false;

    Typeface mTypeface = null;

    public CustomEditText(Context context)
    {
        super(context);
        init(null);
    }


    public CustomEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void setBackgroundColourAttribute(int colour)
    {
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

    private void performUpdate()
    {
        long startTime = Debug.StopWatchStart();
        // In the layout editor preview, the Settings lookups are skipped and the XML look is
        // shown.
        if(!this.isInEditMode())
        {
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
                this.setHintTextColor(hintColour);
                Debug.info("setting text hint colour = " + hintColour);
            }
            Debug.StopWatchStop("update took :  ms",startTime);
        }
    }

    private void cleanUp()
    {
        // For example, a detach after init unregisters the view and clears the flag. A second
        // detach with no attach in between finds the flag false and does nothing.
        if(mBusRegistered)
        {
            mBus.unregister(this);
            mBusRegistered = false;
        }

        // The attach listener stays so a view reattached later registers again.
    }
    private void init(AttributeSet attrs)
    {
        if (attrs != null)
        {
            // The indices are positions in R.styleable.MyCustomStyle, and the other custom
            // controls read the same positions.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyCustomStyle);

            String fontStyleName = typedArray.getString(11);
            String fontStyle = typedArray.getString(12);

            mDynamicPreferencesEnabled = typedArray.getBoolean(1, false);

            if (mDynamicPreferencesEnabled)
            {
                // Registration happens here, before the view is attached, so updates posted in
                // between are applied too. Because the flag is now true, the first
                // onViewAttachedToWindow does nothing, and performUpdate is not repeated then.
                if(!mBusRegistered)
                {
                    // The attach listener is added only when dynamic preferences are on, so views
                    // without them never touch the bus.
                    this.addOnAttachStateChangeListener(this);
                    mBus.register(this);
                    mBusRegistered = true;
                }

                //set up the dynamic preferences and update the text
                mDynamicPreferenceTextColour = typedArray.getString(6);
                mDynamicPreferenceTextHintColour = typedArray.getString(7);
                mDynamicPreferenceBackgroundColour = typedArray.getString(0);

                mDynamicPreferenceUseCurrentBackgroundDrawable = typedArray.getBoolean(8, false);
                mDynamicPreferencesName = typedArray.getString(3);
                // This runs after super() has applied the XML attributes, so the looked-up colours
                // override android:textColor, android:textColorHint and android:background.
                performUpdate();
            }

            if (fontStyleName != null)
            {
                Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontStyleName);
                // Bold is applied only for the exact text "bold". For example, a font name of
                // "body.ttf" loads "fonts/body.ttf".
                if (fontStyle != null && fontStyle.contentEquals("bold"))
                    this.setTypeface(typeFace, Typeface.BOLD);
                else
                    this.setTypeface(typeFace);
                mTypeface = typeFace;
            }
            typedArray.recycle();

        }
    }

    @Subscribe
    public void handlePreferencesUpdates(EVENT_APP_PREFERENCES_UPDATED event)
    {
        Debug.info();
        // Views with the flag off ignore the event.
        if (mDynamicPreferencesEnabled)
        {
            performUpdate();
            invalidate();
        }
    }

    @Override
    public void onViewAttachedToWindow(View v)
    {
        // This registers only when an earlier detach has unregistered the view. performUpdate then
        // catches up on any preference change missed while the view was off the bus.
        if (mDynamicPreferencesEnabled && !mBusRegistered)
        {
            mBus.register(this);
            mBusRegistered = true;
            performUpdate();
        }
    }

    /**
     * Detaching takes the view off the bus; it registers again when reattached.
     */
    @Override
    public void onViewDetachedFromWindow(View v)
    {
        Debug.info();
        cleanUp();
    }
}
