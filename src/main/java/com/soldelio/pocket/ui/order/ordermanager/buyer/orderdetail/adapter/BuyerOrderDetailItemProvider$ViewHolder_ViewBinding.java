/*
 * Finds the goods layout, refund hint and divider line in an inflated goods row and stores them in
 * the item provider's ViewHolder, then clears them on unbind. A missing id, or a refund view that
 * is not a TextView, fails at lookup.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class BuyerOrderDetailItemProvider$ViewHolder_ViewBinding implements Unbinder {

  private BuyerOrderDetailItemProvider.ViewHolder target;

  @UiThread
  public BuyerOrderDetailItemProvider$ViewHolder_ViewBinding(
      BuyerOrderDetailItemProvider.ViewHolder target, View source) {
    this.target = target;

    target.goodsLayout = Utils.findRequiredView(source, R.id.id_goods_layout, "field 'goodsLayout'");
    target.tvRefundLeft = Utils.findRequiredViewAsType(source, R.id.tv_refund, "field 'tvRefundLeft'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyerOrderDetailItemProvider.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsLayout = null;
    target.tvRefundLeft = null;
    target.viewLine = null;
  }
}
