/*
 * Lets the user edit a free-text driver note. show() puts the starting note in the arguments under
 * "driverNote" and passes the fragment to the presentation controller. When the view is created,
 * the screen slides in from the right, the field takes focus and is pre-filled, and the keyboard
 * is requested once the activity exists. Saving and pressing back both go through
 * performFragmentCloseDown, which slides the screen out. When that animation ends, the keyboard is
 * hidden and the entry is popped by tag.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_UI_DRIVER_NOTE_AVAILABLE;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;

@InjectLayout(R.layout.driver_notes_screen)
public class DriverNotesFragment extends BaseFragment {

	/**
	 * This one value serves as the back-stack entry name, the fragment tag and the key for
	 * remotePopBackstack.
	 */
	private final static String FRAGMENT_TAG = "DriverNotesFragment";
	private final static String SCREEN_NAME = PresentationController.ScreenSets.DRIVER_NOTES_SCREEN.toString();
    private static final int ANIMATION_DURATION_MS = 300;

	private InputMethodManager mImm;

	@BindView(R.id.driverNotesScreen)
    public View mDriverNotesScreen;

	@BindView(R.id.bottomBitmap)
    public ImageView mBottomScreenSegment;

	@BindView(R.id.topBitmap)
    public ImageView mTopScreenSegment;

	@BindView(R.id.bttSaveNote)
    public CustomButton mButton;

	@BindView(R.id.txtDriverNote)
    public EditText mDriverNote;

    @BindString(R.string.driver_notes_screen_title)
    public String SCREEN_TITLE;

    @OnClick(R.id.bttSaveNote)
    public void onClickHandler(View v) {
        Debug.info();

        Debug.dumpResourceId(v.getId());

        switch(v.getId()){

            case R.id.bttSaveNote:
                // The event carries the note text as it stands at the moment of saving.
                EVENT_UI_DRIVER_NOTE_AVAILABLE note_available_event = new EVENT_UI_DRIVER_NOTE_AVAILABLE(mDriverNote.getText().toString());
                performFragmentCloseDown();
                break;

            default:
                break;
        }

    }

    boolean backkeypressed =false;

    public DriverNotesFragment(){
        // The input method service comes from the application context, so it is available before
        // the fragment is attached.
        this.mImm =  (InputMethodManager) ApplicationInstance.getContext().getSystemService(ApplicationInstance.getContext().INPUT_METHOD_SERVICE);
	}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       // This runs after onViewCreated has already focused the note field.
       mPresentationController.showKeyboard(mDriverNote,1500);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Debug.info();

        animateIn();

        EVENT_SET_ACTION_BAR_TITLE set_action_bar_title = new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);

        this.mDriverNote.requestFocus();

        // show() always sets this key. Bundle.getString falls back to "" only when the stored
        // value is null, and the cursor then goes to the end, for example position 3 for "abc".
        if (mParameters.containsKey("driverNote")){
            final String driverNote = mParameters.getString("driverNote", "");
            mDriverNote.setText(driverNote);
            mDriverNote.setSelection(mDriverNote.length());
        }


    }

    private void animateIn(){
        Debug.info();
        final AnimatorBuilder builder = new AnimatorBuilder();
        builder.with(mDriverNotesScreen).animateFromRight(ANIMATION_DURATION_MS,mDriverNotesScreen).withAlpha().perform();
    }

    private void animateAway(){
        Debug.info();
        final AnimatorBuilder builder = new AnimatorBuilder();
        // Back-stack work waits for the slide-out to end, so the animation is seen before the
        // fragment is removed.
        builder.with(mDriverNotesScreen).animateToRight(ANIMATION_DURATION_MS,mDriverNotesScreen).withAlpha()
            .setTopAnimatorListener(new AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Debug.info();
                    Debug.info("C");
                    mPresentationController.hideKeyboard(DriverNotesFragment.this.mDriverNote);
                    mPresentationController.dumpBackstack();
                    mPresentationController.setBackstackChangeListener();
                    mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                }
            }).perform();
    }


    public void performFragmentCloseDown(){
        // An invisible fragment does nothing, so no manual-pop flag is set and no pop is
        // triggered.
        if (isVisible()) {
            mPresentationController.setManualPopBackStack();
            animateAway();
        }
    }

	@Override
	public void onBackKeyPressed() {
        Debug.info();
		backkeypressed = true;
        performFragmentCloseDown();
	}

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // The entry is added to the back stack before it replaces whatever occupies
        // fragment_container.
        return fragmentManager.beginTransaction().addToBackStack(FRAGMENT_TAG).replace(R.id.fragment_container, this, FRAGMENT_TAG);

    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
       Debug.info();
        Debug.info("setting pop normal");
        // This pops the top entry at once and returns null, so there is no transaction left to
        // commit.
        fragmentManager.popBackStack();
        return null;
    }

    // -- Public interface to the class
    public static void show(PresentationController presentationController, String driverNote) {
        final DriverNotesFragment driverNotesFragment = new DriverNotesFragment();
        // The bundle is sized for its single "driverNote" entry.
        Bundle bundle = new Bundle(1);
        bundle.putString("driverNote",driverNote);
        driverNotesFragment.setArguments(bundle);
        presentationController.showFragment(driverNotesFragment);
    }


    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public Object getBusContext() {
        return this;
    }
}
