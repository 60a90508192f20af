/*
 * Builds dialog fragments from a layout named by the subclass's InjectLayout annotation.
 * onCreateDialog inflates that layout, binds its views with ButterKnife, wraps it in an
 * AlertDialog with a title tinted in the emphasis colour, and passes the result to the
 * onDialogCreated hook. onDismiss releases the bindings. Each instance registers with the shared
 * bus either from onStart to onStop or, when the background flag is set, from onCreate to
 * onDestroy. The back key dismisses the dialog.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.interfaces.BackKeyPressedListener;
import com.ralvirex.premiumapp3.ui.interfaces.BackKeyPressedObserver;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.ui.interfaces.ParameterInterface;
import com.ralvirex.premiumapp3.utils.MainThreadBus;
import com.ralvirex.premiumapp3.utils.Settings;

public abstract class BaseDialogFragment extends DialogFragment implements BackKeyPressedListener, ParameterInterface {

    protected MainThreadBus mBus = ApplicationInstance.mBus;
    /**
     * Choose this before onCreate and leave it unchanged afterwards. The lifecycle methods check
     * it separately at each step, so changing it mid-life makes register and unregister calls stop
     * pairing up.
     */
    private boolean mBusRegisterBackgroundEvents = false;
    protected Bundle mParameters;
    private Unbinder mUnbinder;
    protected PresentationController mPresentationController;
    private BackKeyPressedObserver mBackKeyPressedObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Debug.info();
        super.onCreate(savedInstanceState);
        // Stays null when the fragment was created without arguments.
        mParameters = this.getArguments();
        // background registration lasts from onCreate until onDestroy
        if (mBusRegisterBackgroundEvents)
            mBus.registerNow(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presentation controller is only fetched here, so it is null in any code that runs
        // before onActivityCreated.
        mPresentationController = ApplicationInstance.getPresentationController();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Foreground mode: the fragment receives bus events only while it is started.
        if (!mBusRegisterBackgroundEvents) {
            mBus.registerNow(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!mBusRegisterBackgroundEvents)
            mBus.unregisterNow(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBusRegisterBackgroundEvents)
            mBus.unregisterNow(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getAnnotation supplies the layout id. bindButterKnife stores the unbinder that onDismiss
        // later releases.
        View view = bindButterKnife(getActivity().getLayoutInflater().inflate(getAnnotation(), null));
        SpannableString spannableTitle = new SpannableString(getDialogTitle());
        // The span runs to the length of a second getDialogTitle call, so that call must return a
        // string of the same length as the first, or setSpan rejects the range.
        spannableTitle.setSpan(new ForegroundColorSpan(Settings.getInstance().getEmphasisBGColour()), 0, getDialogTitle().length(), 0);

        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(spannableTitle)
                .create();

        // If getWindow returns null, the NullPointerException is caught and logged, and the dialog
        // is still returned without the custom animation and background.
        try {
            dialog.getWindow().getAttributes().windowAnimations = R.style.cancel_dialog_animations;
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.booking_list_screen_shape_round_rect);
        } catch (NullPointerException exception) {
            Log.e("ERROR", exception.getLocalizedMessage());
        }
        // Lets subclasses adjust the built dialog and its bound view before it is shown.
        onDialogCreated(dialog, view);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Relies on onCreateDialog having bound the views first; otherwise mUnbinder is still null
        // here.
        mUnbinder.unbind();
        super.onDismiss(dialog);
    }

    public void onDialogCreated(Dialog dialog, View view) {
    }

    public abstract Object getBusContext();

    public abstract String getDialogTitle();

    @Override
    public abstract FragmentTransaction getFragmentRemovalTransaction(FragmentManager manager);

    @Override
    public abstract String getFragmentTag();

    @Override
    public abstract FragmentTransaction getFragmentTransaction(FragmentManager manager);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new observer is made each time the view is created and is released again in
        // onDestroyView.
        mBackKeyPressedObserver = new BackKeyPressedObserver(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBackKeyPressedObserver.cleanup(this);
    }

    /**
     * Layout resource taken from the subclass's InjectLayout annotation.
     */
    public int getAnnotation() {
        // Takes the first declared annotation of the concrete class. InjectLayout must come first:
        // with no annotation the array index fails, and with a different one the cast fails.
        return ((InjectLayout) this.getClass().getDeclaredAnnotations()[0]).value();
    }

    public View bindButterKnife(View view) {
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    public boolean isBusRegisterBackgroundEvents() {
        return mBusRegisterBackgroundEvents;
    }

    public void setBusRegisterBackgroundEvents(boolean busRegisterBackgroundEvents) {
        mBusRegisterBackgroundEvents = busRegisterBackgroundEvents;
    }

    @Override
    public void onBackKeyPressed() {
        // Pressing back closes the dialog, which in turn triggers onDismiss and unbinds the views.
        this.dismiss();
    }
}
