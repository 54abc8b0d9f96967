/*
 * Binds BindPhoneActivity's annotated fields and click handlers to the views of its layout. The
 * constructor assigns seven view fields through type-checked lookups. It routes clicks on the
 * get-code and confirm buttons, each through a DebouncingOnClickListener, to onViewClicked, which
 * tells them apart by view id. unbind clears those fields and listeners and refuses to run twice.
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

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View viewGetPhoneCode;

  private View viewConfirmChange;

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // is of another class, so layout mismatches surface at bind time.
    target.tvChoosedCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_choosed_country_code, "field 'tvChoosedCountryCode'", TextView.class);
    target.editTextPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edit_text_phone_number, "field 'editTextPhoneNumber'", EditText.class);
    // The get-code view is both a field and a click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.tv_get_phone_code, "field 'tvGetPhoneCode' and method 'onViewClicked'");
    target.tvGetPhoneCode = Utils.castView(view, R.id.tv_get_phone_code, "field 'tvGetPhoneCode'", TextView.class);
    viewGetPhoneCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editTextPhoneCode = Utils.findRequiredViewAsType(source, R.id.edit_text_phone_code, "field 'editTextPhoneCode'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    target.editTextPasswordAgain = Utils.findRequiredViewAsType(source, R.id.edit_text_password_again, "field 'editTextPasswordAgain'", EditText.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_change, "method 'onViewClicked'");
    viewConfirmChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets the check above catch a second unbind.
    this.target = null;

    target.tvChoosedCountryCode = null;
    target.editTextPhoneNumber = null;
    target.tvGetPhoneCode = null;
    target.editTextPhoneCode = null;
    target.editTextPassword = null;
    target.editTextPasswordAgain = null;
    target.layoutEdit = null;

    // Removing the listeners stops clicks from reaching the activity once it is unbound.
    viewGetPhoneCode.setOnClickListener(null);
    viewGetPhoneCode = null;
    viewConfirmChange.setOnClickListener(null);
    viewConfirmChange = null;
  }
}
