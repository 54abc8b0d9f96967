/*
 * Binds the sign-up fragment's eight text views and two buttons from its root view, and wires both
 * buttons to the fragment's single onClick. Unbind nulls every bound field and removes the click
 * listeners, so the views stop referencing the fragment. Unbind may run only once.
 */
package com.soldelio.pocket.ui.user.sign.up;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  /**
   * Kept only so unbind can remove the sign-up button's listener.
   */
  private View viewSignUp;

  private View viewCancel;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    target.mTextEventName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'mTextEventName'", TextView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTextName'", TextView.class);
    target.mTextWork = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'mTextWork'", TextView.class);
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTextDate'", TextView.class);
    target.mTextPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTextPhone'", TextView.class);
    target.mTextCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTextCompany'", TextView.class);
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTextStatus'", TextView.class);
    target.mTextRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTextRemark'", TextView.class);
    // findRequiredView is used instead of the typed lookup because the raw view is needed again,
    // both to keep for unbind and to attach the listener.
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'mBtnSignUp' and method 'onClick'");
    target.mBtnSignUp = Utils.castView(view, R.id.btn_sign_up, "field 'mBtnSignUp'", Button.class);
    viewSignUp = view;
    // The debouncing listener drops a click that arrives before its posted reset runs, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons call the same target.onClick, so that method must tell them apart, for
        // example by the view id.
        target.onClick(v);
      }
    });
    // The field name mBtnCalcen is used exactly as it is declared on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCalcen' and method 'onClick'");
    target.mBtnCalcen = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCalcen'", Button.class);
    viewCancel = view;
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
    SignUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextEventName = null;
    target.mTextName = null;
    target.mTextWork = null;
    target.mTextDate = null;
    target.mTextPhone = null;
    target.mTextCompany = null;
    target.mTextStatus = null;
    target.mTextRemark = null;
    target.mBtnSignUp = null;
    target.mBtnCalcen = null;

    // Clearing the listeners matters because each anonymous listener holds the fragment.
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
