/*
 * Connects the three rows of the account security layout to AccountSecurityActivity's handlers.
 * The constructor finds each row in the source view and wraps the handler call in a
 * DebouncingOnClickListener, which suppresses rapid repeat clicks. It keeps each row so unbind can
 * later remove its listener. unbind then drops every reference, and a second unbind throws.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  private AccountSecurityActivity target;

  private View viewItemChangePhone;

  private View viewItemChangePwd;

  private View viewItemChangeProfile;

  @UiThread
  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a renamed id shows up at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.item_change_phone, "method 'onItemChangePhoneClicked'");
    viewItemChangePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemChangePhoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_change_pwd, "method 'onItemChangePwdClicked'");
    viewItemChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemChangePwdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_change_profile, "method 'nick'");
    viewItemChangeProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // Because target is cleared right after this check, a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewItemChangePhone.setOnClickListener(null);
    viewItemChangePhone = null;
    viewItemChangePwd.setOnClickListener(null);
    viewItemChangePwd = null;
    viewItemChangeProfile.setOnClickListener(null);
    viewItemChangeProfile = null;
  }
}
