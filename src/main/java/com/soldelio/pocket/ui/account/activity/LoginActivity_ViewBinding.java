/*
 * Binds LoginActivity's views and click handling to a layout, and undoes that binding. The
 * constructor looks up each required view in source by id and assigns twelve of them into the
 * activity's fields. It also attaches a debouncing click listener to twelve views, and every
 * listener forwards to the activity's single onClick(View). The views that carry a listener are
 * kept in this object's fields so unbind can detach them. unbind must run at most once, after the
 * constructor, and clears both the activity's fields and the listeners.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private LoginActivity target;

  /**
   * The view fields from here down exist only so unbind can remove their click listeners. Views
   * bound solely to an activity field, such as the logo, need no entry here.
   */
  private View viewEtLoginUsername;

  private View viewIvLoginUsernameDel;

  private View viewEtLoginPwd;

  private View viewIvLoginPwdDel;

  private View viewIvHoldPwd;

  private View viewTvLoginForgetPwd;

  private View viewBtLoginSubmit;

  private View viewBtLoginRegister;

  private View viewNavigationBack;

  private View viewLoginWx;

  private View viewLoginTenant;

  private View viewLoginContainer;

  /**
   * Must run on the UI thread. If any id is missing from source, the Utils lookup throws with the
   * quoted description in its message, so a layout lacking one of these ids fails here rather than
   * later with a null field.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A view bound only to a field is looked up and cast in one call, and a view of another type
    // throws instead of being assigned.
    target.mLayBackBar = Utils.findRequiredViewAsType(source, R.id.ly_retrieve_bar, "field 'mLayBackBar'", LinearLayout.class);
    target.mIvLoginLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'mIvLoginLogo'", ImageView.class);
    target.mLlLoginUsername = Utils.findRequiredViewAsType(source, R.id.ll_login_username, "field 'mLlLoginUsername'", LinearLayout.class);
    // A view that is both a field and a click source is found once and cast separately for the
    // field, and that same instance gets the listener. The description names both uses, so a
    // lookup failure says which binding needed the view.
    view = Utils.findRequiredView(source, R.id.et_login_username, "field 'mEtLoginUsername' and method 'onClick'");
    target.mEtLoginUsername = Utils.castView(view, R.id.et_login_username, "field 'mEtLoginUsername'", EditText.class);
    viewEtLoginUsername = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a fast double tap reaches onClick once. It captures the constructor's target parameter, not
    // this.target, so it keeps the activity reachable until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // Every listener calls the same method, so the view passed in is the only thing that tells
        // the activity which control was clicked.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_username_del, "field 'mIvLoginUsernameDel' and method 'onClick'");
    target.mIvLoginUsernameDel = Utils.castView(view, R.id.iv_login_username_del, "field 'mIvLoginUsernameDel'", ImageView.class);
    viewIvLoginUsernameDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlLoginPwd = Utils.findRequiredViewAsType(source, R.id.ll_login_pwd, "field 'mLlLoginPwd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_login_pwd, "field 'mEtLoginPwd' and method 'onClick'");
    target.mEtLoginPwd = Utils.castView(view, R.id.et_login_pwd, "field 'mEtLoginPwd'", EditText.class);
    viewEtLoginPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_pwd_del, "field 'mIvLoginPwdDel' and method 'onClick'");
    target.mIvLoginPwdDel = Utils.castView(view, R.id.iv_login_pwd_del, "field 'mIvLoginPwdDel'", ImageView.class);
    viewIvLoginPwdDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_hold_pwd, "field 'mIvHoldPwd' and method 'onClick'");
    target.mIvHoldPwd = Utils.castView(view, R.id.iv_login_hold_pwd, "field 'mIvHoldPwd'", ImageView.class);
    viewIvHoldPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_forget_pwd, "field 'mTvLoginForgetPwd' and method 'onClick'");
    target.mTvLoginForgetPwd = Utils.castView(view, R.id.tv_login_forget_pwd, "field 'mTvLoginForgetPwd'", TextView.class);
    viewTvLoginForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_submit, "field 'mBtLoginSubmit' and method 'onClick'");
    target.mBtLoginSubmit = Utils.castView(view, R.id.bt_login_submit, "field 'mBtLoginSubmit'", Button.class);
    viewBtLoginSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_register, "field 'mBtLoginRegister' and method 'onClick'");
    target.mBtLoginRegister = Utils.castView(view, R.id.bt_login_register, "field 'mBtLoginRegister'", Button.class);
    viewBtLoginRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views are click sources only. No activity field receives them, so a missing
    // id fails with a description that names just the method.
    view = Utils.findRequiredView(source, R.id.ib_navigation_back, "method 'onClick'");
    viewNavigationBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_login_wx, "method 'onClick'");
    viewLoginWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_tenant, "method 'onClick'");
    viewLoginTenant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_login_container, "method 'onClick'");
    viewLoginContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Because target is nulled before any other work, a second call throws here instead of calling
    // setOnClickListener on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the bound views.
    target.mLayBackBar = null;
    target.mIvLoginLogo = null;
    target.mLlLoginUsername = null;
    target.mEtLoginUsername = null;
    target.mIvLoginUsernameDel = null;
    target.mLlLoginPwd = null;
    target.mEtLoginPwd = null;
    target.mIvLoginPwdDel = null;
    target.mIvHoldPwd = null;
    target.mTvLoginForgetPwd = null;
    target.mBtLoginSubmit = null;
    target.mBtLoginRegister = null;

    // Each listener is removed before its field is cleared. Without this the view would keep the
    // listener and, through it, the activity.
    viewEtLoginUsername.setOnClickListener(null);
    viewEtLoginUsername = null;
    viewIvLoginUsernameDel.setOnClickListener(null);
    viewIvLoginUsernameDel = null;
    viewEtLoginPwd.setOnClickListener(null);
    viewEtLoginPwd = null;
    viewIvLoginPwdDel.setOnClickListener(null);
    viewIvLoginPwdDel = null;
    viewIvHoldPwd.setOnClickListener(null);
    viewIvHoldPwd = null;
    viewTvLoginForgetPwd.setOnClickListener(null);
    viewTvLoginForgetPwd = null;
    viewBtLoginSubmit.setOnClickListener(null);
    viewBtLoginSubmit = null;
    viewBtLoginRegister.setOnClickListener(null);
    viewBtLoginRegister = null;
    viewNavigationBack.setOnClickListener(null);
    viewNavigationBack = null;
    viewLoginWx.setOnClickListener(null);
    viewLoginWx = null;
    viewLoginTenant.setOnClickListener(null);
    viewLoginTenant = null;
    viewLoginContainer.setOnClickListener(null);
    viewLoginContainer = null;
  }
}
