/*
 * Looks up the icon, title, description and divider views of a PayTypeViewBinder row holder and
 * stores them in its fields. unbind sets the fields back to null and can run only once.
 */
package com.soldelio.pocket.ui.pay.adapter.viewbinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class PayTypeViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private PayTypeViewBinder.ViewHolder target;

  @UiThread
  public PayTypeViewBinder$ViewHolder_ViewBinding(PayTypeViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvPaymentOption = Utils.findRequiredViewAsType(source, R.id.iv_payment_option, "field 'mIvPaymentOption'", ImageView.class);
    target.mTvPaymentOption = Utils.findRequiredViewAsType(source, R.id.tv_payment_option, "field 'mTvPaymentOption'", TextView.class);
    target.mTvPaymentOptionDesc = Utils.findRequiredViewAsType(source, R.id.tv_payment_option_desc, "field 'mTvPaymentOptionDesc'", TextView.class);
    // The divider is bound with findRequiredView and no type check, because the field is a plain
    // View; a missing id still throws.
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PayTypeViewBinder.ViewHolder target = this.target;
    // Once target is cleared, a repeat call throws instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPaymentOption = null;
    target.mTvPaymentOption = null;
    target.mTvPaymentOptionDesc = null;
    target.mViewDivider = null;
  }
}
