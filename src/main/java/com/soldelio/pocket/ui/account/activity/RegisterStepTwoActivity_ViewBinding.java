/*
 * Binds the views of the activity's second registration screen: it fills the activity's view
 * fields from a layout root and attaches click listeners. The constructor looks up each required
 * view by id, stores it on the target, and sends every click to the target's single onClick
 * method. References to the clickable views are kept here so that unbind, called once after
 * construction, can detach the listeners and null the target's fields.
 */
package com.soldelio.pocket.ui.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class RegisterStepTwoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value marks bindings that are already
   * released.
   */
  private RegisterStepTwoActivity target;

  /**
   * The six view fields hold the clickable views so unbind can remove their listeners, including
   * the back button and container, which have no field on the target.
   */
  private View usernameDelView;

  private View manView;

  private View femaleView;

  private View submitView;

  private View navigationBackView;

  private View containerView;

  @UiThread
  public RegisterStepTwoActivity_ViewBinding(final RegisterStepTwoActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from the layout or has the wrong type, and the quoted
    // text names the field in that error.
    target.mLlRegisterBar = Utils.findRequiredViewAsType(source, R.id.ly_register_bar, "field 'mLlRegisterBar'", LinearLayout.class);
    target.mLlRegisterTwoUsername = Utils.findRequiredViewAsType(source, R.id.ll_register_two_username, "field 'mLlRegisterTwoUsername'", LinearLayout.class);
    target.mEtRegisterUsername = Utils.findRequiredViewAsType(source, R.id.et_register_username, "field 'mEtRegisterUsername'", EditText.class);
    // The lookup and the cast are separate steps because this one view is both a target field and
    // a click source, so the same reference is also kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_register_username_del, "field 'mIvRegisterUsernameDel' and method 'onClick'");
    target.mIvRegisterUsernameDel = Utils.castView(view, R.id.iv_register_username_del, "field 'mIvRegisterUsernameDel'", ImageView.class);
    usernameDelView = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives before its re-enable
    // runs, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        // All six listeners call the same method, so onClick must tell the views apart by the
        // clicked view's id.
        target.onClick(clicked);
      }
    });
    target.mLlRegisterTwoPwd = Utils.findRequiredViewAsType(source, R.id.ll_register_two_pwd, "field 'mLlRegisterTwoPwd'", LinearLayout.class);
    target.mEtRegisterPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd_input, "field 'mEtRegisterPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register_man, "field 'mTvRegisterMan' and method 'onClick'");
    target.mTvRegisterMan = Utils.castView(view, R.id.tv_register_man, "field 'mTvRegisterMan'", TextView.class);
    manView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_female, "field 'mTvRegisterFemale' and method 'onClick'");
    target.mTvRegisterFemale = Utils.castView(view, R.id.tv_register_female, "field 'mTvRegisterFemale'", TextView.class);
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_register_submit, "field 'mBtRegisterSubmit' and method 'onClick'");
    target.mBtRegisterSubmit = Utils.castView(view, R.id.bt_register_submit, "field 'mBtRegisterSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Only the click is bound here; the target has no field for this view.
    view = Utils.findRequiredView(source, R.id.ib_navigation_back, "method 'onClick'");
    navigationBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_register_two_container, "method 'onClick'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStepTwoActivity target = this.target;
    // A second call to unbind fails here instead of calling setOnClickListener on the view
    // references that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRegisterBar = null;
    target.mLlRegisterTwoUsername = null;
    target.mEtRegisterUsername = null;
    target.mIvRegisterUsernameDel = null;
    target.mLlRegisterTwoPwd = null;
    target.mEtRegisterPwd = null;
    target.mTvRegisterMan = null;
    target.mTvRegisterFemale = null;
    target.mBtRegisterSubmit = null;

    // Removing each listener drops the anonymous listener's reference to the target, so the views
    // no longer keep the activity reachable after unbind.
    usernameDelView.setOnClickListener(null);
    usernameDelView = null;
    manView.setOnClickListener(null);
    manView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    navigationBackView.setOnClickListener(null);
    navigationBackView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
