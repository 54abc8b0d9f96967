/*
 * Binds a ModifyPasswordActivity's layout to its six view fields, and sends clicks on the get-code
 * and sign-in views to the activity's onViewClicked. The constructor finds every view by id under
 * the source view, and a missing id stops binding with an error. unbind must be called once, after
 * binding, to clear the fields and detach both listeners.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ModifyPasswordActivity target;

  /**
   * Kept only so unbind can detach the get-code listener.
   */
  private View viewGetPhoneCode;

  /**
   * Kept only so unbind can detach the sign-in listener.
   */
  private View viewSigninIn;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.editTextPhoneCode = Utils.findRequiredViewAsType(source, R.id.edit_text_phone_code, "field 'editTextPhoneCode'", EditText.class);
    // One lookup serves both as the typed tvGetPhoneCode field and as the click source kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_get_phone_code, "field 'tvGetPhoneCode' and method 'onViewClicked'");
    target.tvGetPhoneCode = Utils.castView(view, R.id.tv_get_phone_code, "field 'tvGetPhoneCode'", TextView.class);
    viewGetPhoneCode = view;
    // The debouncing listener swallows a rapid second tap, so one press cannot send two SMS
    // requests through onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    target.editTextPasswordAgain = Utils.findRequiredViewAsType(source, R.id.edit_text_password_again, "field 'editTextPasswordAgain'", EditText.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", LinearLayout.class);
    // The sign-in view gets the same field-plus-listener treatment. The activity tells it apart
    // from get-code by view id.
    view = Utils.findRequiredView(source, R.id.btn_signin_in, "field 'btnSigninIn' and method 'onViewClicked'");
    target.btnSigninIn = Utils.castView(view, R.id.btn_signin_in, "field 'btnSigninIn'", TextView.class);
    viewSigninIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // A second unbind throws rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextPhoneCode = null;
    target.tvGetPhoneCode = null;
    target.editTextPassword = null;
    target.editTextPasswordAgain = null;
    target.layoutEdit = null;
    target.btnSigninIn = null;

    // Detaching the listeners releases the anonymous classes' references to the old activity.
    viewGetPhoneCode.setOnClickListener(null);
    viewGetPhoneCode = null;
    viewSigninIn.setOnClickListener(null);
    viewSigninIn = null;
  }
}
