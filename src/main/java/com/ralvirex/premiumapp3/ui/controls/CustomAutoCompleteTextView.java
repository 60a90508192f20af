/*
 * Extends AutoCompleteTextView so that layout attributes can bind its colours and font to values
 * held by Settings. When the view is inflated, init reads the MyCustomStyle attributes and stores
 * the preference keys. If the enabling flag is set, init calls performUpdate once to look each key
 * up and apply it, then loads the font from assets. The view also offers a one-shot back-key
 * callback, fired from onKeyPreIme, and a selection helper.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.interfaces.BackKeyPressedListener;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;

public class CustomAutoCompleteTextView extends AutoCompleteTextView
{
    BackKeyPressedListener mBackKeyPressedListener;
    boolean mDynamicPreferencesEnabled = false;
    String mDynamicPreferencesName = null;
    String mDynamicPreferenceTextColour = null;
    String mDynamicPreferenceTextHintColour = null;
    String mDynamicPreferenceBackgroundColour = null;
    String mDynamicPreferencePopupBackground = null;
    boolean mDynamicPreferenceUseCurrentBackgroundDrawable = false;

    public CustomAutoCompleteTextView(Context context)
    {
        super(context);
    }

    /**
     * Only this constructor calls init, and it is the one LayoutInflater uses when it builds the
     * view from XML. The other two leave the attribute-driven colours and font unapplied.
     */
    public CustomAutoCompleteTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private void setBackgroundColourAttribute(int colour)
    {
        // When this flag is set, the view must already have a background drawable, because the
        // filter is applied to it directly. SRC_ATOP paints the colour only over the drawable's
        // own pixels, so its shape and transparent areas are kept.
        if (mDynamicPreferenceUseCurrentBackgroundDrawable)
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

    private void setForegroundTextColour(int colour)
    {
        this.setTextColor(colour);
    }

    private void performUpdate()
    {
        // isInEditMode is true in the layout editor preview, where the Settings lookups are
        // skipped and the XML look shows instead.
        if(!this.isInEditMode())
        {
            long startTime = Debug.StopWatchStart();
            //check if background colour has been set as a dynamic attribute
            if (mDynamicPreferenceBackgroundColour != null)
            {
                // Each non-null field is a key passed to Settings.getDynamicIntValue, and the
                // returned int is used as a packed colour. A field left null keeps whatever the
                // XML or the theme set.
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

            if (mDynamicPreferencePopupBackground != null)
            {
                int hintColour = Settings.getInstance().getDynamicIntValue(mDynamicPreferencePopupBackground);
                this.setDropDownBackgroundDrawable(new ColorDrawable(hintColour));
                Debug.info("setting text hint colour = " + hintColour);
            }

            Debug.StopWatchStop("update took :  ms", startTime);
        }
    }

    private void init(AttributeSet attrs)
    {
        if (attrs != null)
        {
            // The indices below are positions in R.styleable.MyCustomStyle. The other custom
            // controls here read the same positions, so the styleable's attribute order must stay
            // in step with all of them.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyCustomStyle);

            String fontStyleName = typedArray.getString(11);
            String fontStyle = typedArray.getString(12);

            mDynamicPreferencesEnabled = typedArray.getBoolean(1, false);

            if (mDynamicPreferencesEnabled)
            {
                //set up the dynamic preferences and update the text
                mDynamicPreferenceTextColour = typedArray.getString(6);
                mDynamicPreferenceTextHintColour = typedArray.getString(7);
                mDynamicPreferenceBackgroundColour = typedArray.getString(0);
                mDynamicPreferencePopupBackground = typedArray.getString(4);


                mDynamicPreferenceUseCurrentBackgroundDrawable = typedArray.getBoolean(8, false);
                mDynamicPreferencesName = typedArray.getString(3);
                // This runs after super() has applied the XML attributes, so the looked-up colours
                // override android:textColor, android:textColorHint and android:background.
                performUpdate();
            }

            if (fontStyleName != null)
            {
                Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontStyleName);
                // Bold is used only for the exact, case-sensitive text "bold". Any other value, or
                // none, uses the typeface as loaded.
                if (fontStyle != null && fontStyle.contentEquals("bold"))
                    this.setTypeface(typeFace, Typeface.BOLD);
                else
                    this.setTypeface(typeFace);
            }
            typedArray.recycle();
        }
    }

    public void setBackKeyListener(BackKeyPressedListener listener)
    {
        mBackKeyPressedListener = listener;
    }

    public void setSelection(Utility.FirstAndLastResult result)
    {
        super.setSelection(result.firstDigitIndex, result.lastDigitIndex);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (mBackKeyPressedListener != null)
            {
                mBackKeyPressedListener.onBackKeyPressed();
                // onKeyPreIme receives both the key-down and the key-up of one press with the same
                // keyCode. Clearing the field here means the listener is told once, on the down
                // event, and not again until a new listener is set.
                mBackKeyPressedListener = null;
            }
        }
        // The key is still passed on, so the input method's own back handling runs as well.
        return super.onKeyPreIme(keyCode, event);
    }
}
