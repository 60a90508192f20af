/*
 * Binds the promotion screen's views, listeners and title string onto a PromotionFragment, and
 * clears them again on unbind. The constructor looks up each required view by id and assigns it to
 * the target's fields. It wires the code field's editor action and the save button's click to the
 * target's handlers. It keeps the two listener-bearing views in its own fields so that unbind can
 * detach their listeners after the target fields are nulled.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;

public class PromotionFragment_ViewBinding implements Unbinder {
  private PromotionFragment target;

  /**
   * Held only so unbind can remove the listeners set on these views, since the target's own fields
   * are nulled first.
   */
  private View promotionCodeView;
  private View savePromotionView;

  @UiThread
  public PromotionFragment_ViewBinding(final PromotionFragment target, View source) {
    this.target = target;

    target.mPromotionCodesScreen = Utils.findRequiredView(source, R.id.promotionCodeScreen, "field 'mPromotionCodesScreen'");
    target.mTopScreenSegment = Utils.findRequiredViewAsType(source, R.id.topBitmap, "field 'mTopScreenSegment'", ImageView.class);
    target.mBottomScreenSegment = Utils.findRequiredViewAsType(source, R.id.bottomBitmap, "field 'mBottomScreenSegment'", ImageView.class);
    View view;
    // The description string is used in the exception message if the id is absent from the source
    // layout.
    view = Utils.findRequiredView(source, R.id.txtPromotionCode, "field 'mPromotionCode' and method 'onEditorAction'");
    target.mPromotionCode = Utils.castView(view, R.id.txtPromotionCode, "field 'mPromotionCode'", EditText.class);
    promotionCodeView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttSavePromotion, "field 'mButton' and method 'onClickHandler'");
    target.mButton = Utils.castView(view, R.id.bttSavePromotion, "field 'mButton'", CustomButton.class);
    savePromotionView = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // handled, so rapid taps reach onClickHandler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandler(p0);
      }
    });

    // The title is read once at bind time from the source view's resources.
    target.SCREEN_TITLE = source.getContext().getResources().getString(R.string.promotion_screen_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPromotionCodesScreen = null;
    target.mTopScreenSegment = null;
    target.mBottomScreenSegment = null;
    target.mPromotionCode = null;
    target.mButton = null;

    ((TextView) promotionCodeView).setOnEditorActionListener(null);
    promotionCodeView = null;
    savePromotionView.setOnClickListener(null);
    savePromotionView = null;
  }
}
