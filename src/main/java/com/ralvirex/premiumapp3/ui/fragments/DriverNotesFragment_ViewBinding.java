/*
 * Wires a DriverNotesFragment to its inflated view. It finds the screen root, the two bitmap
 * images, the note field and the save button by id and assigns them to the fragment's fields. It
 * attaches a debounced click listener that forwards to onClickHandler and loads the screen title
 * string. unbind clears all of this once and throws if called again.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class DriverNotesFragment_ViewBinding implements Unbinder {
  private DriverNotesFragment target;

  private View view2131296444;

  @UiThread
  public DriverNotesFragment_ViewBinding(final DriverNotesFragment target, View source) {
    this.target = target;

    View view;
    // The screen root is stored as a plain View, so no type check applies.
    target.mDriverNotesScreen = Utils.findRequiredView(source, R.id.driverNotesScreen, "field 'mDriverNotesScreen'");
    target.mTopScreenSegment = Utils.findRequiredViewAsType(source, R.id.topBitmap, "field 'mTopScreenSegment'", ImageView.class);
    target.mBottomScreenSegment = Utils.findRequiredViewAsType(source, R.id.bottomBitmap, "field 'mBottomScreenSegment'", ImageView.class);
    target.mDriverNote = Utils.findRequiredViewAsType(source, R.id.txtDriverNote, "field 'mDriverNote'", EditText.class);
    // A single lookup serves both the mButton field and the click listener; castView then checks
    // that the view is a CustomButton.
    view = Utils.findRequiredView(source, R.id.bttSaveNote, "field 'mButton' and method 'onClickHandler'");
    target.mButton = Utils.castView(view, R.id.bttSaveNote, "field 'mButton'", CustomButton.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });
    target.SCREEN_TITLE = source.getContext().getResources().getString(R.string.driver_notes_screen_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverNotesFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDriverNotesScreen = null;
    target.mTopScreenSegment = null;
    target.mBottomScreenSegment = null;
    target.mDriverNote = null;
    target.mButton = null;

    view2131296444.setOnClickListener(null);
    view2131296444 = null;
  }
}
