/*
 * Builds the description of a modal dialog for whatever subscribes to it on the shared application
 * bus. A constructor resolves the main message, sub text and button text, either from resource ids
 * via the application context or as given strings. Chained setters then fill in up to two actions,
 * colours, icon, purpose and text-input settings, and build() posts the object. Unlike the other
 * events here, construction publishes nothing, so all setters must run before build(). The
 * receiver reads the getters to lay the dialog out and to route clicks, submits and the back key
 * to the stored listeners.
 */
package com.ralvirex.premiumapp3.events;

import android.support.annotation.StringRes;
import android.text.InputType;
import android.view.View;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.CustomDialogFragment;

/**
 * Event to show a modal popup dialog. Use the constructor to set the rsids for the main message,
 * submessage and button text, then companion methods to configure the required dialog.
 */
public class EVENT_UI_SHOW_DIALOG {

    /**
     * Callback for actions that submit typed input; it receives the clicked view and the entered
     * text.
     */
    public interface OnSubmitListener {
        void OnSubmit(View view, String inputText);
    }

    /**
     * Plain click listeners for the two action slots; null until setAction1 or setAction2 supplies
     * one.
     */
    private View.OnClickListener mOnClickListener1=null;
    private View.OnClickListener mOnClickListener2=null;

    /**
     * Submit listeners for the same two slots, set by setSubmitAction1/2; the back-key listener
     * uses the same interface and stays null unless setBackAction is called.
     */
    private OnSubmitListener mOnSubmitListener1=null;
    private OnSubmitListener mOnSubmitListener2=null;
    private OnSubmitListener mBackKeyListener=null;

    /**
     * Label of each slot, shared by the click and submit setters: whichever of setAction1 or
     * setSubmitAction1 ran last decides slot 1's text.
     */
    private String mActionText1;
    private String mActionText2;
    /**
     * Colours default to 0 when never set.
     */
    private int mAction1TextColour;
    private int mAction2TextColour;
    private int mMainMessageTextColour;
    /**
     * Defaults to a plain text input class unless setInputType replaces it.
     */
    private int mInputType = InputType.TYPE_CLASS_TEXT;
    private String mInputHintText;
    private String mSubText;
    private boolean mPasswordInput;
    private String mMainMessageText;

    /**
     * Starts as the triangle problem icon; setPurpose(ERROR) would switch it to the circle icon
     * although ERROR is already the default purpose, so leaving purpose unset keeps the triangle.
     */
    private int mIcon = R.string.icon_ic_fa_problem_tri;
    private boolean mTitleEnabled = false;
    private boolean mStandardColour = false;

    private String mButtonText;

    private CustomDialogFragment.DIALOG_PURPOSE mPurpose = CustomDialogFragment.DIALOG_PURPOSE.ERROR;

    public EVENT_UI_SHOW_DIALOG(@StringRes int mainMessageRsId, @StringRes int subTextRsId, @StringRes int buttonTextRsId){
        // Each id is resolved immediately through the application context; an id with no string
        // resource makes getString throw Resources.NotFoundException.
        mMainMessageText = ApplicationInstance.getContext().getResources().getString(mainMessageRsId);
        mSubText = ApplicationInstance.getContext().getResources().getString(subTextRsId);
        mButtonText = ApplicationInstance.getContext().getResources().getString(buttonTextRsId);
    }

    /**
     * Message texts are taken as given, and null is not replaced; only the button label comes from
     * a resource.
     */
    public EVENT_UI_SHOW_DIALOG(String mainMessageText, String subText, @StringRes int buttonTextRsId){
        mMainMessageText = mainMessageText;
        mSubText = subText;
        mButtonText = ApplicationInstance.getContext().getResources().getString(buttonTextRsId);
    }

    public EVENT_UI_SHOW_DIALOG setStandardColour(boolean useStandardButtonColour){
        mStandardColour = useStandardButtonColour;
        return this;
    }

    public boolean getStandardColour(){
        return mStandardColour;
    }

    public EVENT_UI_SHOW_DIALOG setAction1TextColor(int colour){
        mAction1TextColour=colour;
        return this;
    }

    public EVENT_UI_SHOW_DIALOG setAction2TextColor(int colour){
        mAction2TextColour=colour;
        return this;
    }

    public EVENT_UI_SHOW_DIALOG setMainMessageTextColour(int colour){
        mMainMessageTextColour=colour;
        return this;
    }

    public int getMainMessageTextColour(){
        return mMainMessageTextColour;
    }

    public View.OnClickListener getOnClickListenerAction1(){
        return mOnClickListener1;
    }

    public View.OnClickListener getOnClickListenerAction2(){
        return mOnClickListener2;
    }

    public OnSubmitListener getOnSubmitListener1(){
        return mOnSubmitListener1;
    }

    public OnSubmitListener getOnSubmitListener2(){
        return mOnSubmitListener2;
    }

    public OnSubmitListener getBackKeyListener(){
        return mBackKeyListener;
    }


    public int getAction1TextColour(){
        return mAction1TextColour;
    }

    public int getAction2TextColour(){
        return mAction2TextColour;
    }

    public String getTextAction1(){
        return mActionText1;
    }

    public String getTextAction2(){
        return mActionText2;
    }

    /**
     * Sets slot 1 as a click action; it does not clear a submit listener set earlier for the same
     * slot, and only the label is replaced.
     */
    public EVENT_UI_SHOW_DIALOG setAction1(String actionString, View.OnClickListener onClickListener){
        mOnClickListener1 = onClickListener;
        mActionText1 = actionString;
        return this;
    }

    /**
     * Resolves the resource id to text, then delegates to the String overload.
     */
    public EVENT_UI_SHOW_DIALOG setAction1(int actionResourceId, View.OnClickListener onClickListener){
        return setAction1(ApplicationInstance.getContext().getResources().getString(actionResourceId), onClickListener);
    }

    public EVENT_UI_SHOW_DIALOG setAction2(String actionString, View.OnClickListener onClickListener){
        mOnClickListener2 = onClickListener;
        mActionText2 = actionString;
        return this;
    }

    public EVENT_UI_SHOW_DIALOG setAction2(@StringRes int actionResourceId, View.OnClickListener onClickListener){
        return setAction2(ApplicationInstance.getContext().getResources().getString(actionResourceId), onClickListener);
    }

    /**
     * Same resolution as setAction1(int), then stores a submit listener in slot 1.
     */
    public EVENT_UI_SHOW_DIALOG setSubmitAction1(@StringRes int actionResourceId, OnSubmitListener onSubmitListener){
        return setSubmitAction1(ApplicationInstance.getContext().getResources().getString(actionResourceId), onSubmitListener);
    }

    public EVENT_UI_SHOW_DIALOG setSubmitAction1(String actionString, OnSubmitListener onSubmitListener){
        mOnSubmitListener1 = onSubmitListener;
        mActionText1 = actionString;
        return this;
    }

    public EVENT_UI_SHOW_DIALOG setSubmitAction2(@StringRes int actionResourceId, OnSubmitListener onSubmitListener){
        return setSubmitAction2(ApplicationInstance.getContext().getResources().getString(actionResourceId), onSubmitListener);
    }

    /**
     * Overwrites slot 2's label that setAction2 may have set; the click listener for slot 2 is
     * left as it was.
     */
    public EVENT_UI_SHOW_DIALOG setSubmitAction2(String actionString, OnSubmitListener onSubmitListener){
        mOnSubmitListener2 = onSubmitListener;
        mActionText2 = actionString;
        return this;
    }

    /**
     * Only the listener is stored; no label is involved for the back key.
     */
    public EVENT_UI_SHOW_DIALOG setBackAction(OnSubmitListener onSubmitListener){
        mBackKeyListener = onSubmitListener;
        return this;
    }

    /**
     * Calling this after setPurpose overrides the purpose's default icon; calling it before means
     * setPurpose replaces it.
     */
    public EVENT_UI_SHOW_DIALOG setIcon(@StringRes int iconResourceId){
        mIcon = iconResourceId;
        return this;
    }

    public EVENT_UI_SHOW_DIALOG setInputHintText(String inputHintText){
        mInputHintText = inputHintText;
        return this;
    }

    public EVENT_UI_SHOW_DIALOG setPasswordInput(boolean enabled){
        mPasswordInput = enabled;
        return this;
    }

    public EVENT_UI_SHOW_DIALOG setInputType(int inputType){
        mInputType = inputType;
        return this;
    }

    /**
     * Set the purpose of the dialog
     * Default icon is selected based on purpose
     * @param purpose the type of dialog to show "Info, error etc"
     */
    public EVENT_UI_SHOW_DIALOG setPurpose(CustomDialogFragment.DIALOG_PURPOSE purpose){
        mPurpose = purpose;

        // Switching on a null purpose throws NullPointerException. For example,
        // setPurpose(QUESTION) stores QUESTION and sets the query icon, while a constant not
        // listed below keeps the current icon.
        switch (purpose) {
            case ERROR:
                setIcon(R.string.icon_ic_fa_problem_cir);
                break;
            case WARNING:
                setIcon(R.string.icon_ic_fa_problem_tri);
                break;
            case QUESTION:
                setIcon(R.string.icon_ic_fa_query);
                break;
            case INFORMATION:
                setIcon(R.string.icon_ic_fa_information);
                break;
        }

        return this;
    }

    public CustomDialogFragment.DIALOG_PURPOSE getPurpose(){
        return mPurpose;
    }

    public int getIconResource(){
        return mIcon;
    }

    public EVENT_UI_SHOW_DIALOG setTitleEnabled(boolean enabled){
        mTitleEnabled = enabled;
        return this;
    }

    public boolean getTitleEnabledStatus(){
        return mTitleEnabled;
    }

    /**
     * Only point where this event is posted; chain every setter before calling it.
     */
    public void build(){
        ApplicationInstance.mBus.post(this);
    }

    public String getSubText() {
        return mSubText;
    }

    public String getMainMessage() {
        return mMainMessageText;
    }

    public String getInputHintText() {
        return mInputHintText;
    }

    public int getInputType() { return mInputType; }

    public boolean isPasswordInput(){
        return mPasswordInput;
    }
}
