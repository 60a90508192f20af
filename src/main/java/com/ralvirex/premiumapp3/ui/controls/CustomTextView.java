/*
 * A TextView whose background, text colour, hint colour, text, icon glyph and font can come from
 * Settings keys and a font asset named in XML attributes. init reads the attributes (skipped in
 * the layout editor), registers with the shared event bus, stores the keys and applies them at
 * once, then loads the font. Preference-updated and preference-downloaded events rerun
 * performUpdate; detaching from the window unregisters through cleanUp, and a later reattach
 * registers again and refreshes. mBusRegistered keeps bus register and unregister calls paired
 * across these paths, and drawableStateChanged re-tints the background after each state change.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_UPDATED;
import com.ralvirex.premiumapp3.feed.Icon;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.ralvirex.premiumapp3.utils.Settings;
import com.squareup.otto.Subscribe;

public class CustomTextView extends TextView implements View.OnAttachStateChangeListener {

    public static MainThreadBus mBus;

    static {
        mBus = ApplicationInstance.mBus;
    }

    /**
     * True between a mBus.register and the matching unregister; both init and onAttachedToWindow
     * check it so the view is never registered twice.
     */
    boolean mBusRegistered = false;
    boolean mDynamicPreferencesEnabled = false;
    String mDynamicPreferencesName = null;
    String mDynamicPreferenceTextColour = null;
    String mDynamicPreferenceTextHintColour = null;
    String mDynamicPreferenceBackgroundColour = null;
    String mDynamicPreferenceText = null;
    String mDynamicPreferenceIconName = null;
    boolean mDynamicPreferenceUseCurrentBackgroundDrawable = false;
    Typeface mTypeface = null;

    public CustomTextView(Context context) {
        super(context);
        init(null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * The flag picks the mode: false replaces the background with a flat colour; true tints the
     * existing drawable. In the tint mode a background must already be set, since getBackground()
     * is dereferenced.
     */
    private void setBackgroundColourAttribute(int foregroundColourInt) {
        if (!mDynamicPreferenceUseCurrentBackgroundDrawable) {
            setBackgroundColor(foregroundColourInt);
        } else {
            // For a StateListDrawable getCurrent returns the item for the present state (pressed,
            // focused and so on), so only that item is tinted; a plain drawable returns itself.
            Drawable backgroundDrawable = getBackground().getCurrent();
            if (backgroundDrawable == null) {
                backgroundDrawable = getBackground();
            }
            // A LayerDrawable is tinted only in its layer with id R.id.background, leaving the
            // other layers as drawn; any other drawable gets a SRC_IN filter, which keeps its
            // shape and alpha but replaces its colour.
            if (backgroundDrawable instanceof LayerDrawable) {
                setLayerDrawableBackgroundColourAttribute((LayerDrawable) backgroundDrawable, foregroundColourInt);
            } else if (backgroundDrawable != null) {
                backgroundDrawable.setColorFilter(foregroundColourInt, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Runs whenever the view's drawable state changes, which can switch a state list's current
     * item, so the tint is reapplied to the new item. Calls arriving before init has stored the
     * key are skipped by the null check.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mDynamicPreferenceBackgroundColour != null) {
            int backgroundColour = Settings.getInstance().getDynamicIntValue(mDynamicPreferenceBackgroundColour);
            Debug.info("setting background colour = " + backgroundColour);
            setBackgroundColourAttribute(backgroundColour);
        }
    }

    private void setLayerDrawableBackgroundColourAttribute(LayerDrawable backgroundDrawable, int foregroundColourInt) {

        Drawable backgroundItem = backgroundDrawable.findDrawableByLayerId(R.id.background);
        if (backgroundItem != null) {
            backgroundItem.setColorFilter(foregroundColourInt, PorterDuff.Mode.SRC_IN);
        }
    }

    private void setHintTextColour(int foregroundColourInt) {
        setHintTextColor(foregroundColourInt);
    }

    private void setForegroundTextColour(int foregroundColourInt) {
        setTextColor(foregroundColourInt);
    }

    private String[] parseField(String field) {
        String[] elements = field.split("\\|");
        for (int i = 0; i < elements.length; i++) {
            elements[i] = elements[i].replace(" ", "");
        }
        return elements;
    }

    /**
     * Order matters: the text key is applied before the icon key, so when both are set the icon's
     * glyph overwrites the text. Each key is optional and resolved through Settings on every call.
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

        if (mDynamicPreferenceTextHintColour != null) {
            final int textHintColour = Settings.getInstance().getDynamicIntValue(mDynamicPreferenceTextHintColour);
            setHintTextColour(textHintColour);
            Debug.info("setting text hint colour = " + textHintColour);
        }

        if (mDynamicPreferenceText != null) {
            final String text = Settings.getInstance().getDynamicStringValue(mDynamicPreferenceText);
            setText(text);
            Debug.info("setting text = " + text);
        }

        if (mDynamicPreferenceIconName != null) {
            Icon icon = Settings.getInstance().getDynamicIconValue(mDynamicPreferenceIconName);

            // A key that resolves to no icon leaves the current text and font untouched.
            if (icon != null) {

                setText(icon.getCodeChar());
                // Null style means the icon font is always applied non-bold.
                setDynamicFont(icon.getFont(), null);

            }
        }

        Debug.StopWatchStop("update took :  ms", startTime);

    }

    /**
     * Removes the listener as well, so this callback fires once per detach; onAttachedToWindow
     * adds it back.
     */
    private void cleanUp() {
        if (mBusRegistered) {
            mBus.unregister(this);
            mBusRegistered = false;
        }
        removeOnAttachStateChangeListener(this);
    }

    /**
     * After a detach has cleared mBusRegistered this registers again and refreshes, picking up
     * preference changes missed while detached. On the first attach after init the flag is already
     * true, so nothing happens here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDynamicPreferencesEnabled && !mBusRegistered) {
            addOnAttachStateChangeListener(this);
            mBus.register(this);
            mBusRegistered = true;
            performUpdate();
        }
    }

    private void init(AttributeSet attrs) {
        // Views built in code (attrs null) and views shown in the layout editor skip all setup, so
        // they get no dynamic values and no custom font.
        if (attrs != null && !isInEditMode()) {
            TypedArray arr = getContext().
                    obtainStyledAttributes(
                            attrs,
                            R.styleable.MyCustomStyle);

            // Font attributes are read before the enable check, so the font applies even when
            // dynamic preferences are off.
            String fontFamily = arr.getString(11);
            String fontStyle = arr.getString(12);
            boolean enableDynamicPreferences =
                    arr.getBoolean(1, false);

            if (enableDynamicPreferences) {

                if (!mBusRegistered) {
                    addOnAttachStateChangeListener(this);
                    mBus.register(this);
                    mBusRegistered = true;
                }

                mDynamicPreferencesEnabled = true;

                mDynamicPreferenceText = arr.getString(5);
                mDynamicPreferenceTextColour = arr.getString(6);
                mDynamicPreferenceTextHintColour = arr.getString(7);
                mDynamicPreferenceBackgroundColour = arr.getString(0);

                mDynamicPreferenceUseCurrentBackgroundDrawable =
                        arr.getBoolean(8, false);

                mDynamicPreferencesName = arr.getString(3);
                mDynamicPreferenceIconName = arr.getString(2);

                // Runs before setDynamicFont below, so an attribute font family, when present,
                // replaces a font set by an icon in this first update.
                performUpdate();


            }
            setDynamicFont(fontFamily, fontStyle);

            // Recycle comes after all reads and after the font has been taken from arr.
            arr.recycle();
        }
    }

    /**
     * Hyphens become underscores and the name is looked up under the fonts asset folder, e.g.
     * "open-sans.ttf" becomes "fonts/open_sans.ttf"; createFromAsset throws if no such asset
     * exists. Only the exact, case-sensitive style "bold" sets Typeface.BOLD.
     */
    private void setDynamicFont(String fontFamily, String fontStyle) {
        if (fontFamily != null) {

            fontFamily = fontFamily.replace("-", "_");

            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontFamily);

            if (fontStyle != null && fontStyle.contentEquals("bold")) {
                setTypeface(typeface, Typeface.BOLD);
            } else {
                setTypeface(typeface);
            }

            mTypeface = typeface;
        }
    }

    @Subscribe
    public void handlePreferencesUpdates(EVENT_APP_PREFERENCES_UPDATED event) {

        Debug.info();

        // Views without the enable flag ignore the event; invalidate forces a redraw with the new
        // values.
        if (mDynamicPreferencesEnabled) {

            performUpdate();
            invalidate();
        }

    }

    @Subscribe
    public void handlePreferencesDownloaded(EVENT_APP_PREFERENCES_DOWNLOADED event) {

        // Same refresh as the update event, so freshly downloaded preferences show at once.
        if (mDynamicPreferencesEnabled) {
            performUpdate();
            invalidate();
        }

    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    // Unregister from the event bus once the view leaves the window
    @Override
    public void onViewDetachedFromWindow(View v) {
        cleanUp();
    }

}
