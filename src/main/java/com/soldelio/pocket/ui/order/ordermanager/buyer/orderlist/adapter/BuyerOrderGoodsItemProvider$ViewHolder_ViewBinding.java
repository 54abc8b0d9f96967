/*
 * Links a goods-row ViewHolder to its inflated row. The constructor finds the goods container and
 * divider views in source and stores them on the holder, and unbind clears those references;
 * unbind may run only once.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class BuyerOrderGoodsItemProvider$ViewHolder_ViewBinding implements Unbinder {
  private BuyerOrderGoodsItemProvider.ViewHolder target;

  @UiThread
  public BuyerOrderGoodsItemProvider$ViewHolder_ViewBinding(BuyerOrderGoodsItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.goodsLayout = Utils.findRequiredView(source, R.id.id_goods_layout, "field 'goodsLayout'");
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyerOrderGoodsItemProvider.ViewHolder target = this.target;
    // Nulling target before clearing the fields makes a second unbind throw here instead of
    // passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsLayout = null;
    target.viewLine = null;
  }
}
