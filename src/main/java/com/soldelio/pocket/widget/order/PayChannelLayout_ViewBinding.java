/*
 * Assigns PayChannelLayout's close icon and two option rows by id, and clears those references
 * when unbinding.
 */
package com.soldelio.pocket.widget.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class PayChannelLayout_ViewBinding implements Unbinder {
  private PayChannelLayout target;

  @UiThread
  public PayChannelLayout_ViewBinding(PayChannelLayout target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or is not of the declared class, naming the field
    // in the error.
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", LinearLayout.class);
    target.btnZhifubao = Utils.findRequiredViewAsType(source, R.id.btn_zhifubao, "field 'btnZhifubao'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayChannelLayout target = this.target;
    // A second unbind throws IllegalStateException, since target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.btnWeixin = null;
    target.btnZhifubao = null;
  }
}
