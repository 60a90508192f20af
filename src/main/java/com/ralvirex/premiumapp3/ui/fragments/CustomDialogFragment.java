/*
 * Shows messages to the user as a panel that stays invisible until a show-dialog event arrives on
 * the shared main-thread bus; the fragment subscribes in onCreate and unsubscribes in onDestroy.
 * onCreateView inflates the layout named by the class's InjectLayout annotation, binds the view
 * fields and hides the root. A show event makes the background and root visible, attaches key
 * listeners, then setupAttributes resets and refills the icon, title, message, sub text, input
 * field and buttons before the panel slides in from above. A hide event, or the back key when no
 * back-key listener is set, hides the keyboard and background and animates the panel away. Buttons
 * and the keyboard Done action pass the input field's text to the submit listeners taken from the
 * show event.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.lang.annotation.Annotation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_APP_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_DIALOG.OnSubmitListener;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomEditText;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.ralvirex.premiumapp3.utils.Utility;
import com.squareup.otto.Subscribe;

/*
 * Used to show messages to the user.  Listens on the event bus for show/hide dialog events and
 * animates itself in and out.
 * Supports an optional title, a main message, a sub text, an optional text input and up to two actions.
 */

@InjectLayout(R.layout.custom_dialog_layout)
public class CustomDialogFragment extends DialogFragment implements View.OnKeyListener {

    /**
     * Constants
     */
    public enum DIALOG_PURPOSE {
        ERROR,
        WARNING,
        QUESTION,
        INFORMATION
    }


    /*
    * Constants
    */
    private final static int DIALOG_ANIMATION_DURATION = 300;


    @BindView(R.id.background)
    public View mBackground;

    @BindView(R.id.snackbarViewGroup)
    public ViewGroup mDialogViewGroup;

    @BindView(R.id.textMainIcon)
    public TextView mDialogIcon;

    @BindView(R.id.textTitle)
    public TextView mTxtTitleMessageTextView;

    @BindView(R.id.textMain)
    public TextView mTxtMainMessageTextView;

    @BindView(R.id.textSub)
    public TextView mTxtSubTextMessageTextView;

    @BindView(R.id.bttButton1)
    public CustomButton mBttButton1;

    @BindView(R.id.bttButton2)
    public CustomButton mBttButton2;

    @BindView(R.id.bttButton3)
    public CustomButton mBttButton3;


    @BindView(R.id.txtInput)
    public CustomEditText mTxtInput;

    /**
     * Root view returned by onCreateView; it stays null until the view exists, and
     * handleUIShowDialog returns early while it is null.
     */
    private View mParentView;

    /**
     * Characteristics of the dialog currently shown
     */
    private DIALOG_PURPOSE mDialogPurpose = DIALOG_PURPOSE.ERROR;


    /**
     * Shared bus; the subscriber methods below receive events only between the register call in
     * onCreate and the unregister call in onDestroy.
     */
    private MainThreadBus mBus = ApplicationInstance.mBus;

    /**
     * Listeners & Handlers
     */
    private OnSubmitListener mAction1SubmitListener;
    private OnSubmitListener mAction2SubmitListener;
    private OnSubmitListener mBackKeyListener;
    /**
     * Listener for the keyboard Done action; setupAttributes sets it to whichever submit listener
     * it assigned last, so action 2's listener replaces action 1's.
     */
    private OnSubmitListener mDoneListener;
    private Handler mHandler = new Handler();

    /**
     * Reads the first runtime-visible annotation declared on the runtime class and casts it to
     * InjectLayout. Precondition: that class declares InjectLayout as its first such annotation,
     * or the index or cast throws.
     */
    public int getAnnotation() {
        Annotation[] annotations = this.getClass().getDeclaredAnnotations();
        InjectLayout annotation = (InjectLayout) annotations[0];
        return (annotation.value());
    }

    /**
     * Binds the BindView fields and the OnEditorAction method to views found in view, and returns
     * the same view so the call can wrap the inflate.
     */
    public View bindButterKnife(View view) {
        ButterKnife.bind(this, view);
        return view;
    }
/*
 * Animation / Scale Methods
 */

    /**
     * Will hide the globalDialog
     */
    private void animateAway() {
        Debug.info();
        // Skips the animation when the fragment is not shown, so a hide event without a visible
        // panel only has the caller's own effects.
        if (!isVisible() || isHidden()) return;
        new AnimatorBuilder().with(mParentView).animateAway(DIALOG_ANIMATION_DURATION, mDialogViewGroup, null).perform();
    }



    private void animateIn(EVENT_UI_SHOW_DIALOG params) {
        Debug.info();
        setupAttributes(params);
        // Places the panel its own height above its resting spot so animateIn can slide it down;
        // getHeight gives the size from the last layout pass, not from the content just set.
        mDialogViewGroup.setY(-mDialogViewGroup.getHeight());
        new AnimatorBuilder().with(mParentView).animateIn(DIALOG_ANIMATION_DURATION, mDialogViewGroup, null).perform();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Debug.info();
        super.onCreate(savedInstanceState);
        // Registering here means events can arrive before onCreateView has run, which is why
        // handleUIShowDialog checks mParentView.
        mBus.registerNow(this);
    }

    /**
     * Called when I am inflated (before it attaches to parent)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.info();
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        mParentView = bindButterKnife(
                inflater.inflate(getAnnotation(), null)
        );
        // Root starts invisible; only handleUIShowDialog makes it visible.
        mParentView.setVisibility(View.INVISIBLE);
        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Debug.info();
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        Debug.info();
        super.onStart();
    }

    @Override
    public void onStop() {
        Debug.info();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Debug.info();
        super.onDestroyView();
    }


    /**
     * Called when the fragment is attached to its Activity
     */
    @Override
    public void onAttach(Activity activity) {
        Debug.info();
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        Debug.info();
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        Debug.info();
        // Unregistering before super stops further bus events reaching a fragment that is being
        // destroyed.
        mBus.unregister(this);
        super.onDestroy();
    }



    /**
     * Returns a plain AlertDialog whose single positive button has an empty click handler.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton("help", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }});
        return builder.create();
    }

/*
 * Local staff
 */

    public void setupAttributes(EVENT_UI_SHOW_DIALOG params) {


        // Set up Textview icon
        mDialogIcon.setText(ApplicationInstance.getContext().getString(params.getIconResource()));
/*
         * Setup the Fragment depending on the parameters passed
         */
        // Reset everything
        mTxtMainMessageTextView.setVisibility(View.GONE);
        // Each show event starts with all three buttons hidden and without listeners, so a button
        // from an earlier dialog stays hidden unless this event sets it up again.
        mBttButton1.setVisibility(View.GONE);
        mBttButton1.setOnClickListener(null);
        mBttButton2.setVisibility(View.GONE);
        mBttButton2.setOnClickListener(null);
        mBttButton3.setVisibility(View.GONE);
        mBttButton3.setOnClickListener(null);
        mDoneListener = null;

        mDialogPurpose = params.getPurpose();

        if (mTxtTitleMessageTextView != null) {
            mTxtTitleMessageTextView.setVisibility(View.VISIBLE);
            // When the title is enabled it always shows the same fixed text; the event supplies no
            // title string.
            if (params.getTitleEnabledStatus()) {
                mTxtTitleMessageTextView.setText("Example Cars");

            } else {
                mTxtTitleMessageTextView.setVisibility(View.GONE);
            }
        }


        // Amend input if needed
        if (params.getInputHintText() == null || params.getInputHintText().equals("")) {
            mTxtInput.setVisibility(View.GONE);
            mDialogViewGroup.requestFocus();
        } else {
            // Adds the password variation flag to the requested type by bitwise OR, e.g.
            // TYPE_CLASS_TEXT (1) with TYPE_TEXT_VARIATION_PASSWORD (0x80) gives 0x81.
            mTxtInput.setInputType(params.getInputType() | (params.isPasswordInput() == true ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
            mTxtInput.setHint(params.getInputHintText());
            mTxtInput.setVisibility(View.VISIBLE);
            Utility.showKeyboard(mTxtInput);
            // getActivity returns null when the fragment is not attached, so the colour is only
            // applied while it is added.
            if (isAdded()) mTxtInput.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            // Clears text typed in an earlier dialog.
            mTxtInput.setText("");
        }

        if (mTxtMainMessageTextView != null) {
            mTxtMainMessageTextView.setVisibility(View.VISIBLE);
            mTxtMainMessageTextView.setText(params.getMainMessage());
        }

        if (mTxtSubTextMessageTextView == null || params.getSubText() == null || params.getSubText().equals("")) {
            mTxtSubTextMessageTextView.setVisibility(View.GONE);
        } else {
            mTxtSubTextMessageTextView.setVisibility(View.VISIBLE);
            mTxtSubTextMessageTextView.setText(params.getSubText());
        }

        // Show buttons if needed
        if (mBttButton1 != null && params.getOnClickListenerAction1() != null) {
            mBttButton1.setVisibility(View.VISIBLE);
            mBttButton1.setOnClickListener(params.getOnClickListenerAction1());
            mAction1SubmitListener = null;
            mBttButton1.setText(params.getTextAction1());
        } else if (params.getOnSubmitListener1() != null) {
            mBttButton1.setVisibility(View.VISIBLE);
            // Routes the click through onAction1SubmitHandler so that the listener receives the
            // input text along with the view.
            mBttButton1.setOnClickListener(onAction1SubmitHandler);
            mAction1SubmitListener = params.getOnSubmitListener1();
            mBttButton1.setText(params.getTextAction1());
            mDoneListener = params.getOnSubmitListener1();
        }

        if (params.getOnClickListenerAction2() != null) {
            // Action 2's click listener goes on button 2 unless the standard colour is requested,
            // in which case button 3 gets the same text and listener.
            if (mBttButton2 != null && !params.getStandardColour()) {
                mBttButton2.setVisibility(View.VISIBLE);
                mBttButton2.setOnClickListener(params.getOnClickListenerAction2());
                mAction2SubmitListener = null;
                mBttButton2.setText(params.getTextAction2());
            } else if (mBttButton3 != null) {
                mBttButton3.setVisibility(View.VISIBLE);
                mBttButton3.setOnClickListener(params.getOnClickListenerAction2());
                mBttButton3.setText(params.getTextAction2());
            }
        } else if (params.getOnSubmitListener2() != null) {
            mBttButton2.setVisibility(View.VISIBLE);
            mBttButton2.setOnClickListener(onAction2SubmitHandler);
            mAction2SubmitListener = params.getOnSubmitListener2();
            mBttButton2.setText(params.getTextAction2());
            mDoneListener = params.getOnSubmitListener2();
        }

        // The back-key listener is taken from each event, so a later event that gives none clears
        // the listener of an earlier dialog.
        mBackKeyListener = params.getBackKeyListener();
    }

    /**
     * Handlers
     */


    @Subscribe
    public void handleUIShowDialog(EVENT_UI_SHOW_DIALOG params) {
        Debug.info();
        // A show event arriving before the view exists is dropped.
        if (mParentView == null) return;
        mBackground.setVisibility(View.VISIBLE);
        mParentView.setVisibility(View.VISIBLE);
        // Both the background and the input field get this key listener, so the back key reaches
        // onKey whichever of them has focus.
        mBackground.setOnKeyListener(this);
        mTxtInput.setOnKeyListener(this);
        mBackground.requestFocus();
        animateIn(params);
    }

    @Subscribe
    public void handleUIHideDialog(EVENT_UI_HIDE_DIALOG params) {
        Debug.info();
        // The keyboard is hidden and focus moves off the input field before the background becomes
        // invisible.
        Utility.hideKeyboard(mTxtInput);
        mBackground.requestFocus();
        mBackground.setVisibility(View.INVISIBLE);
        animateAway();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The back key is handled only while the fragment is shown; other keys, or the back key
        // while hidden, are not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && isVisible() && !isHidden()) {

            if (mBackKeyListener != null) {
                mBackKeyListener.OnSubmit(null, "");
            } else {
                // The constructor posts the hide event on the bus.
                new EVENT_UI_HIDE_DIALOG();
            }
            // Returning true consumes the key so the back key does not reach the Activity's
            // default handling.
            return true;
        }
        return false;
    }

    /**
     * Listeners
     */
    private OnClickListener onAction1SubmitHandler = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes the input field's current text whether or not the field is shown for this
            // dialog.
            if (mAction1SubmitListener != null)
                mAction1SubmitListener.OnSubmit(view, mTxtInput.getText().toString());
        }
    };
    private OnClickListener onAction2SubmitHandler = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mAction2SubmitListener != null)
                mAction2SubmitListener.OnSubmit(view, mTxtInput.getText().toString());
        }
    };

    @OnEditorAction(R.id.txtInput)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Tested as a bit mask, so an actionId counts as Done when all the bits of IME_ACTION_DONE
        // (6) are set, e.g. 6 & 6 == 6.
        if ((actionId & EditorInfo.IME_ACTION_DONE) == EditorInfo.IME_ACTION_DONE) {
            // mDoneListener is only set when a submit listener was given, so pressing Done on a
            // dialog set up with click listeners alone does nothing here.
            if (mDoneListener != null) mDoneListener.OnSubmit(v, v.getText().toString());
        }
        // Returning false leaves the action unconsumed, so the system's default handling for it
        // still runs.
        return false;
    }


    @Subscribe
    public void handlePreferencesAvailable(EVENT_APP_PREFERENCES_DOWNLOADED params) {
        // Forwards the downloaded preferences to the three buttons only once the views are bound.
        if (mDialogViewGroup != null) {
            mBttButton1.handlePreferencesDownloaded(params);
            mBttButton2.handlePreferencesDownloaded(params);
            mBttButton3.handlePreferencesDownloaded(params);
        }
    }


}
