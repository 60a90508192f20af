/*
 * Describes a confirmation-style message dialog and publishes it on the shared application bus as
 * soon as a constructor finishes. Two full constructors take either string resource ids or ready
 * strings, plus style, purpose, a bit set of text-entry options, length limits, a placeholder and
 * the confirm and cancel listeners. Four shorter constructors delegate to them for a one-button
 * dialog without text entry. Every path ends in the post inside a full constructor, so each
 * instance is posted exactly once and its fields are complete before subscribers see them. The
 * getters let the receiving dialog read the texts, decoded flags and listeners back.
 */
package com.ralvirex.premiumapp3.events;

import android.support.annotation.StringRes;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.ui.fragments.CustomMessageDialogFragment;

/**
 * Event to request a new message dialog (confirmation prompt)
 * with a title, a message and one or two buttons with custom confirmation and cancel strings.
 */
public class EVENT_UI_SHOW_MESSAGE_DIALOG {

    /**
     * Bit flags for the textEntryOptions argument, combined with OR: SHOW turns the field on, and
     * NUMERIC and PASSWORD refine it. For example, SHOW | IS_NUMERIC gives 0x03, a numeric field
     * that is not secure.
     */
    public static final byte TEXT_ENTRY_OPTIONS_NONE = 0x00;
    public static final byte TEXT_ENTRY_OPTIONS_SHOW = 0x01;
    public static final byte TEXT_ENTRY_OPTIONS_IS_NUMERIC = 0x02;
    public static final byte TEXT_ENTRY_OPTIONS_IS_PASSWORD = 0x04;

    /**
     * The title, message and button texts are always overwritten by a constructor; the numeric,
     * secure, length and placeholder fields keep these defaults whenever the SHOW bit is absent.
     */
    private String mTitle = "";
    private String mMessage = "";
    private String mConfirmString = "";
    private String mCancelString = "";
    private String mTextEntryPlaceholder = "";
    private boolean mIsTextEntry = false;
    private boolean mIsNumericEntry = false;
    private boolean mIsSecureEntry = false;
    private int mTextMinRequiredLength = 0;
    private int mTextMaxLength = 0;

    private CustomMessageDialogFragment.OnConfirmListener mConfirmListener;
    private CustomMessageDialogFragment.OnCancelListener mCancelListener;

    /**
     * Style and purpose are assigned by every constructor, so these initial values are always
     * replaced.
     */
    private CustomMessageDialogFragment.DIALOG_STYLE mStyle = CustomMessageDialogFragment.DIALOG_STYLE.ONE_BUTTON;
    private CustomMessageDialogFragment.DIALOG_PURPOSE mPurpose = CustomMessageDialogFragment.DIALOG_PURPOSE.WARNING;

    public EVENT_UI_SHOW_MESSAGE_DIALOG(@StringRes int titleRsId, @StringRes int messageRsId,
                                        @StringRes int confirmStringRsId, @StringRes int cancelStringRsId,
                                        CustomMessageDialogFragment.DIALOG_STYLE style,
                                        CustomMessageDialogFragment.DIALOG_PURPOSE purpose,
                                        byte textEntryOptions,
                                        int textMinRequiredLength,
                                        int textMaxLength,
                                        @StringRes int textEntryPlaceholderRsId,
                                        CustomMessageDialogFragment.OnConfirmListener confirmListener,
                                        CustomMessageDialogFragment.OnCancelListener cancelListener){

        // -1 stands for no text and becomes an empty string; any other id is resolved through the
        // application context, and an id without a string resource throws from getString.
        mTitle = (titleRsId == -1 ? "" : ApplicationInstance.getContext().getResources().getString(titleRsId));
        mMessage = (messageRsId == -1 ? "" : ApplicationInstance.getContext().getResources().getString(messageRsId));
        mConfirmString = (confirmStringRsId == -1 ? "" : ApplicationInstance.getContext().getResources().getString(confirmStringRsId));
        mCancelString = (cancelStringRsId == -1 ? "" : ApplicationInstance.getContext().getResources().getString(cancelStringRsId));
        mConfirmListener = confirmListener;
        mCancelListener = cancelListener;
        mStyle = style;
        mPurpose = purpose;

        // The byte is widened to int for the mask; the other bits are read only when bit 0x01 is
        // present.
        mIsTextEntry = (textEntryOptions & TEXT_ENTRY_OPTIONS_SHOW) == TEXT_ENTRY_OPTIONS_SHOW;
        // Example: options 0x06, numeric and password without SHOW, yields no text field, both
        // flags false, lengths 0 and an empty placeholder.
        if( mIsTextEntry ){
            mIsNumericEntry = (textEntryOptions & TEXT_ENTRY_OPTIONS_IS_NUMERIC) == TEXT_ENTRY_OPTIONS_IS_NUMERIC;
            mIsSecureEntry = (textEntryOptions & TEXT_ENTRY_OPTIONS_IS_PASSWORD) == TEXT_ENTRY_OPTIONS_IS_PASSWORD;
            // Limits are stored as passed, with no check that min is non-negative or not above
            // max.
            mTextMinRequiredLength = textMinRequiredLength;
            mTextMaxLength = textMaxLength;
            // Same -1 convention as the other ids.
            mTextEntryPlaceholder = (textEntryPlaceholderRsId == -1 ? "" : ApplicationInstance.getContext().getResources().getString(textEntryPlaceholderRsId));
        }

        // Posted last so subscribers see every field already set.
        ApplicationInstance.mBus.post(this);
    }

    public EVENT_UI_SHOW_MESSAGE_DIALOG(String title, String message, String confirmString, String cancelString,
                                        CustomMessageDialogFragment.DIALOG_STYLE style,
                                        CustomMessageDialogFragment.DIALOG_PURPOSE purpose,
                                        byte textEntryOptions,
                                        int textMinRequiredLength,
                                        int textMaxLength,
                                        String textEntryPlaceholder,
                                        CustomMessageDialogFragment.OnConfirmListener confirmListener,
                                        CustomMessageDialogFragment.OnCancelListener cancelListener) {

        // Strings are stored as given; unlike the resource-id constructor, null is not turned into
        // an empty string.
        mTitle = title;
        mMessage = message;
        mConfirmString = confirmString;
        mCancelString = cancelString;
        mConfirmListener = confirmListener;
        mCancelListener = cancelListener;
        mStyle = style;
        mPurpose = purpose;

        mIsTextEntry = (textEntryOptions & TEXT_ENTRY_OPTIONS_SHOW) == TEXT_ENTRY_OPTIONS_SHOW;
        if( mIsTextEntry ){
            mIsNumericEntry = (textEntryOptions & TEXT_ENTRY_OPTIONS_IS_NUMERIC) == TEXT_ENTRY_OPTIONS_IS_NUMERIC;
            mIsSecureEntry = (textEntryOptions & TEXT_ENTRY_OPTIONS_IS_PASSWORD) == TEXT_ENTRY_OPTIONS_IS_PASSWORD;
            mTextMinRequiredLength = textMinRequiredLength;
            mTextMaxLength = textMaxLength;
            // Used only in text-entry mode; otherwise the placeholder stays empty.
            mTextEntryPlaceholder = textEntryPlaceholder;
        }

        // Posts after all assignments, matching the resource-id constructor.
        ApplicationInstance.mBus.post(this);
    }

    public EVENT_UI_SHOW_MESSAGE_DIALOG(@StringRes int titleRsId, @StringRes int messageRsId,
                                        @StringRes int confirmStringRsId,
                                        CustomMessageDialogFragment.DIALOG_PURPOSE purpose){
        // One-button dialog without text entry or listeners: the -1 cancel and placeholder ids
        // become empty strings, and the lengths are 0.
        this(titleRsId, messageRsId, confirmStringRsId, -1,
                CustomMessageDialogFragment.DIALOG_STYLE.ONE_BUTTON, purpose,
                TEXT_ENTRY_OPTIONS_NONE, 0, 0, -1,
                null, null);
    }

    public EVENT_UI_SHOW_MESSAGE_DIALOG(@StringRes int titleRsId, @StringRes int messageRsId,
                                        @StringRes int confirmStringRsId,
                                        CustomMessageDialogFragment.DIALOG_PURPOSE purpose,
                                        CustomMessageDialogFragment.OnConfirmListener confirmListener){
        // Same as above but keeps the confirm listener; the cancel listener stays null.
        this(titleRsId, messageRsId, confirmStringRsId, -1,
                CustomMessageDialogFragment.DIALOG_STYLE.ONE_BUTTON, purpose,
                TEXT_ENTRY_OPTIONS_NONE, 0, 0, -1,
                confirmListener, null);
    }

    public EVENT_UI_SHOW_MESSAGE_DIALOG(String title, String message, String confirmString,
                                        CustomMessageDialogFragment.DIALOG_PURPOSE purpose) {
        // String form of the one-button dialog; empty strings are passed for the cancel text and
        // placeholder, and both listeners are null.
        this(title, message, confirmString, "",
                CustomMessageDialogFragment.DIALOG_STYLE.ONE_BUTTON, purpose,
                TEXT_ENTRY_OPTIONS_NONE, 0, 0, "",
                null, null);
    }

    public EVENT_UI_SHOW_MESSAGE_DIALOG(String title, String message, String confirmString,
                                        CustomMessageDialogFragment.DIALOG_PURPOSE purpose,
                                        CustomMessageDialogFragment.OnConfirmListener confirmListener) {
        // String form that also passes the confirm listener; no cancel listener.
        this(title, message, confirmString, "",
                CustomMessageDialogFragment.DIALOG_STYLE.ONE_BUTTON, purpose,
                TEXT_ENTRY_OPTIONS_NONE, 0, 0, "",
                confirmListener, null);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getConfirmString() {
        return mConfirmString;
    }

    public String getCancelString() {
        return mCancelString;
    }

    /**
     * Null for the convenience constructors that take no listener.
     */
    public CustomMessageDialogFragment.OnConfirmListener getConfirmListener() {
        return mConfirmListener;
    }

    /**
     * Null from every shorter constructor, since each passes null for the cancel listener.
     */
    public CustomMessageDialogFragment.OnCancelListener getCancelListener() {
        return mCancelListener;
    }

    public CustomMessageDialogFragment.DIALOG_STYLE getStyle(){
        return mStyle;
    }

    public CustomMessageDialogFragment.DIALOG_PURPOSE getPurpose() {
        return mPurpose;
    }

    // Returns true if the dialog contains a text entry field
    public boolean isTextEntry() {
        return mIsTextEntry;
    }

    // Returns true if the dialog's text input field is set for numeric input only
    // (No effect if the dialog does not contain a text entry field)
    public boolean isNumericEntry() {
        // False whenever the SHOW bit was absent, since the constructors decode this bit only
        // inside that branch.
        return mIsNumericEntry;
    }

    // Returns true if the dialog's text input field is set to secure entry (such as for a password)
    // (No effect if the dialog does not contain a text entry field)
    public boolean isSecureTextEntry() {
        return mIsSecureEntry;
    }

    // Text entry input field will not activate the confirm action unless this many or more
    // characters are entered.
    public int getMinRequiredTextLength() {
        // Zero unless text entry was enabled, in which case it is the caller's value unchanged.
        return mTextMinRequiredLength;
    }

    // Text entry input field will limit the number of characters to no more than this number.
    public int getMaxTextLength() {
        return mTextMaxLength;
    }

    // Placeholder string to pre-populate the text entry field of the dialog
    public String getTextEntryPlaceholder() {
        // Empty when text entry is off; with the String constructor it may be whatever the caller
        // passed, including null.
        return mTextEntryPlaceholder;
    }

}
