/*
 * Binds a ChangePhoneActivity's layout to the activity's view fields, and sends clicks on the
 * get-code and confirm views to the activity's onViewClicked. The constructor finds each view by
 * id under the given source view. Because the lookups are the required kind, a layout without one
 * of these ids makes construction fail rather than leave a field null. unbind reverses the work:
 * it clears every field and detaches both listeners, and it may be called only once.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a second unbind call is detected.
   */
  private ChangePhoneActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewConfirmChange;

  private View viewGetPhoneCode;

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tvOldPhone = Utils.findRequiredViewAsType(source, R.id.tv_old_phone, "field 'tvOldPhone'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // The view is looked up once and used twice: cast into the typed field, and kept as the click
    // source whose listener unbind removes later.
    view = Utils.findRequiredView(source, R.id.tv_get_phone_code, "field 'tvGetPhoneCode' and method 'onViewClicked'");
    target.tvGetPhoneCode = Utils.castView(view, R.id.tv_get_phone_code, "field 'tvGetPhoneCode'", TextView.class);
    viewGetPhoneCode = view;
    // DebouncingOnClickListener ignores a click that follows the previous one too closely, so a
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_change, "field 'tvConfirmChange' and method 'onViewClicked'");
    target.tvConfirmChange = Utils.castView(view, R.id.tv_confirm_change, "field 'tvConfirmChange'", TextView.class);
    viewConfirmChange = view;
    // The same activity method handles this view as well; it tells the two apart by the id of the
    // view passed to it.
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
    ChangePhoneActivity target = this.target;
    // A second unbind fails loudly instead of running again on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOldPhone = null;
    target.etPassword = null;
    target.tvCountryCode = null;
    target.etPhone = null;
    target.tvGetPhoneCode = null;
    target.etAuthCode = null;
    target.tvConfirmChange = null;

    // Removing the listener drops the anonymous class's reference to the old activity, along with
    // the field references.
    viewGetPhoneCode.setOnClickListener(null);
    viewGetPhoneCode = null;
    viewConfirmChange.setOnClickListener(null);
    viewConfirmChange = null;
  }
}
