/*
 * Binds views from a registration layout to the fields of RegisterStepOneActivity and sends clicks
 * on five of those views to the activity's single onClick method. The constructor finds each view,
 * stores it on the target and keeps the clickable views in its own fields. unbind later uses those
 * fields to remove the listeners and clears the target's fields. A second unbind throws, because
 * the first one sets target to null.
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

/**
 * 注册第一步（手机验证界面）的视图绑定
 */

public class RegisterStepOneActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach and clear the activity's fields; a null value means the bindings
   * have already been cleared.
   */
  private RegisterStepOneActivity target;

  /**
   * Each clickable view is kept here only so that unbind can remove its listener.
   */
  private View viewRegisterUsernameDel;

  private View viewRegisterSmsCall;

  private View viewRegisterSubmit;

  private View viewNavigationBack;

  private View viewRegisterOneContainer;

  /**
   * 注册第一步绑定
   *
   */
  @UiThread
  public RegisterStepOneActivity_ViewBinding(RegisterStepOneActivity target, View source) {
    this.target = target;

    View viewSource;
    // A missing id or a view of the wrong class makes this fail at bind time, and the quoted
    // description goes into the error message.
    target.mLayBackBar = Utils.findRequiredViewAsType(source, R.id.ly_retrieve_bar, "field 'mLayBackBar'", LinearLayout.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'mIvLogo'", ImageView.class);
    target.mLlRegisterPhone = Utils.findRequiredViewAsType(source, R.id.ll_register_phone, "field 'mLlRegisterPhone'", LinearLayout.class);
    target.mEtRegisterUsername = Utils.findRequiredViewAsType(source, R.id.et_register_username, "field 'mEtRegisterUsername'", EditText.class);
    // A view that is both a field and a click source is looked up once, cast for the field, kept
    // for unbind and then given a listener.
    viewSource = Utils.findRequiredView(source, R.id.iv_register_username_del, "field 'mIvRegisterDel' and method 'onClick'");
    target.mIvRegisterDel = Utils.castView(viewSource, R.id.iv_register_username_del, "field 'mIvRegisterDel'", ImageView.class);
    viewRegisterUsernameDel = viewSource;
    // ButterKnife's debouncing listener drops a quick repeat click, so a double tap does not call
    // onClick twice.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        // All five listeners call the same handler, so onClick has to tell the views apart by
        // their ids.
        target.onClick(view);
      }
    });
    target.mLlRegisterSmsCode = Utils.findRequiredViewAsType(source, R.id.ll_register_sms_code, "field 'mLlRegisterSmsCode'", LinearLayout.class);
    target.mEtRegisterAuthCode = Utils.findRequiredViewAsType(source, R.id.et_register_auth_code, "field 'mEtRegisterAuthCode'", EditText.class);
    viewSource = Utils.findRequiredView(source, R.id.tv_register_sms_call, "field 'mTvRegisterSmsCall' and method 'onClick'");
    target.mTvRegisterSmsCall = Utils.castView(viewSource, R.id.tv_register_sms_call, "field 'mTvRegisterSmsCall'", TextView.class);
    viewRegisterSmsCall = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.bt_register_submit, "field 'mBtRegisterSubmit' and method 'onClick'");
    target.mBtRegisterSubmit = Utils.castView(viewSource, R.id.bt_register_submit, "field 'mBtRegisterSubmit'", Button.class);
    viewRegisterSubmit = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    // The back button has no field on the activity; it is bound only for its click.
    viewSource = Utils.findRequiredView(source, R.id.ib_navigation_back, "method 'onClick'");
    viewNavigationBack = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
    // Taps on the whole container also go to onClick, under the same id-based dispatch.
    viewSource = Utils.findRequiredView(source, R.id.lay_register_one_container, "method 'onClick'");
    viewRegisterOneContainer = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken because this.target is cleared before the activity's fields are
    // nulled.
    RegisterStepOneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding on to its views after unbind.
    target.mLayBackBar = null;
    target.mIvLogo = null;
    target.mLlRegisterPhone = null;
    target.mEtRegisterUsername = null;
    target.mIvRegisterDel = null;
    target.mLlRegisterSmsCode = null;
    target.mEtRegisterAuthCode = null;
    target.mTvRegisterSmsCall = null;
    target.mBtRegisterSubmit = null;

    // Each listener holds the activity, so removing it cuts the link from the view back to the
    // activity.
    viewRegisterUsernameDel.setOnClickListener(null);
    viewRegisterUsernameDel = null;
    viewRegisterSmsCall.setOnClickListener(null);
    viewRegisterSmsCall = null;
    viewRegisterSubmit.setOnClickListener(null);
    viewRegisterSubmit = null;
    viewNavigationBack.setOnClickListener(null);
    viewNavigationBack = null;
    viewRegisterOneContainer.setOnClickListener(null);
    viewRegisterOneContainer = null;
  }
}
