/*
 * Connects FeedBackActivity's radio button, text field and two image views to views found under
 * the source root, and routes clicks on both images to the activity's single onClick. The
 * constructor must run before those fields are used. unbind reverses it, nulling the fields and
 * detaching the listeners it installed.
 */
package com.soldelio.pocket.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Kept so unbind can remove the click listener set on the add image; clearImgView below serves
   * the same purpose for the clear image.
   */
  private View addView;

  private View clearImgView;

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.rb_error = Utils.findRequiredViewAsType(source, R.id.rb_error, "field 'rb_error'", RadioButton.class);
    target.et_feed_back = Utils.findRequiredViewAsType(source, R.id.et_feed_back, "field 'et_feed_back'", EditText.class);
    // Looked up once as a plain View and then cast, so the same instance serves both the field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onClick'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    addView = view;
    // The debouncing listener drops rapid repeat clicks; the target's onClick receives the clicked
    // view and must tell iv_add from iv_clear_img itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_img, "field 'iv_clear_img' and method 'onClick'");
    target.iv_clear_img = Utils.castView(view, R.id.iv_clear_img, "field 'iv_clear_img'", ImageView.class);
    clearImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb_error = null;
    target.et_feed_back = null;
    target.iv_add = null;
    target.iv_clear_img = null;

    // Listeners are detached so the views no longer call back into the activity after unbinding.
    addView.setOnClickListener(null);
    addView = null;
    clearImgView.setOnClickListener(null);
    clearImgView = null;
  }
}
