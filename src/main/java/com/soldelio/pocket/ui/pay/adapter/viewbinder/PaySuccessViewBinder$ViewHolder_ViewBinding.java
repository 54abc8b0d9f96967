/*
 * Looks up the four TextView fields of a PaySuccessViewBinder row holder in its root view and
 * stores them. The holder reference is kept so that unbind can set those fields back to null.
 */
package com.soldelio.pocket.ui.pay.adapter.viewbinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class PaySuccessViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private PaySuccessViewBinder.ViewHolder target;

  @UiThread
  public PaySuccessViewBinder$ViewHolder_ViewBinding(PaySuccessViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the row view lacks the id or the view is not
    // a TextView, so the row layout must keep all four ids.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_pay_success, "field 'mTvSuccess'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessViewBinder.ViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
    target.mTvLeft = null;
    target.mTvRight = null;
    target.mTvSuccess = null;
  }
}
