/*
 * A relative layout whose background can follow Settings. It can use a flat or tinting colour from
 * a named key, or a top-to-bottom gradient built from fixed primary or secondary keys. init reads
 * the MyCustomStyle flags and applies them once through performUpdate. handlePreferencesDownloaded
 * reapplies them when Otto delivers EVENT_APP_PREFERENCES_DOWNLOADED to a registered layout.
 * forceUIUpdate reapplies them on demand.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.utils.Settings;
import com.squareup.otto.Subscribe;

public class CustomRelativeLayout extends RelativeLayout
{
    private boolean mDynamicPreferencesEnabled;
    private String mDynamicPreferenceBackgroundColour;
    private boolean mDynamicPreferenceUseCurrentBackgroundDrawable;
    private boolean mDynamicPreferenceUseGradientFill;
    private boolean mDynamicPreferenceUseSecondaryGradientFill;

    private void setBackgroundColourAttribute(int colour)
    {
        if(mDynamicPreferenceUseCurrentBackgroundDrawable)
        {
            Drawable backgroundDrawable = this.getBackground();
            // SRC_IN takes the colour wherever the drawable has pixels and scales alpha by both,
            // so the shape is kept but the drawable's own colours are dropped. When this flag is
            // set, the drawable must already exist.
            backgroundDrawable.setColorFilter(colour, PorterDuff.Mode.SRC_IN);
            this.setBackground(backgroundDrawable);
        }
        else
        {
            this.setBackgroundColor(colour);
        }
    }

    /**
     * Each of the three steps sets the background. When more than one is on, the last one applied
     * wins: the secondary gradient over the primary gradient, and the primary gradient over the
     * colour.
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
        if(mDynamicPreferenceUseGradientFill)
        {
            int gradientStartColour = Settings.getInstance().getDynamicIntValue("primaryBGGradientStartColour");
            int gradientEndColour = Settings.getInstance().getDynamicIntValue("primaryBGGradientEndColour");
            Debug.info("Gradient Start Colour = " + gradientStartColour + " endcolour ="+ gradientEndColour);
            // TOP_BOTTOM puts the first colour at the top edge and the second at the bottom.
            GradientDrawable backGround = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {gradientStartColour, gradientEndColour});
            this.setBackground(backGround);
        }

        if(mDynamicPreferenceUseSecondaryGradientFill)
        {
            int gradientStartColour = Settings.getInstance().getDynamicIntValue("secondaryBGGradientStartColour");
            int gradientEndColour = Settings.getInstance().getDynamicIntValue("secondaryBGGradientStartColour");
            Debug.info("Gradient Start Colour = " + gradientStartColour + " endcolour ="+ gradientEndColour);
            GradientDrawable backGround = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {gradientStartColour, gradientEndColour});
            this.setBackground(backGround);
        }

        Debug.StopWatchStop("update took :  ms",startTime);
    }

    private void init(AttributeSet attrs)
    {
        // In the layout editor preview, and for layouts built without attributes, nothing is read,
        // and the XML background stays.
        if (attrs != null && !this.isInEditMode())
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyCustomStyle);
            mDynamicPreferencesEnabled = typedArray.getBoolean(1, false);
            if (mDynamicPreferencesEnabled)
            {
                //set up the dynamic preferences and update the background
                mDynamicPreferenceBackgroundColour = typedArray.getString(0);
                mDynamicPreferenceUseCurrentBackgroundDrawable = typedArray.getBoolean(8, false);
                mDynamicPreferenceUseGradientFill = typedArray.getBoolean(9,false);
                mDynamicPreferenceUseSecondaryGradientFill = typedArray.getBoolean(10,false);
                performUpdate();
            }
        }
    }

    public CustomRelativeLayout(Context context)
    {
        super(context);
    }

    /**
     * Only this constructor calls init, and it is the one XML inflation uses.
     */
    public CustomRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Subscribe
    public void handlePreferencesDownloaded(EVENT_APP_PREFERENCES_DOWNLOADED event)
    {
        // Layouts without the flag ignore the event.
        if (mDynamicPreferencesEnabled)
        {
            performUpdate();
            invalidate();
        }
    }

    public void forceUIUpdate()
    {
        // This runs whatever mDynamicPreferencesEnabled holds. With the flag off, every field
        // keeps its default of null or false, so performUpdate changes nothing but still times
        // itself.
        Debug.info();
        performUpdate();
        invalidate();
    }
}
