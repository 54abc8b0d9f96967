/*
 * Links a header-row ViewHolder to its inflated row. The constructor looks up five views by id,
 * checks each one against its field's type, and stores them on the holder. unbind clears all five
 * and may run only once.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class BuyerOrderHeaderItemProvider$ViewHolder_ViewBinding implements Unbinder {
  private BuyerOrderHeaderItemProvider.ViewHolder target;

  @UiThread
  public BuyerOrderHeaderItemProvider$ViewHolder_ViewBinding(BuyerOrderHeaderItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCraftsmanAvatar = Utils.findRequiredViewAsType(source, R.id.iv_craftsman_avatar, "field 'ivCraftsmanAvatar'", ImageView.class);
    target.tvCraftsmanName = Utils.findRequiredViewAsType(source, R.id.tv_craftsman_name, "field 'tvCraftsmanName'", TextView.class);
    // The verify view is bound as a TextView, so findRequiredViewAsType fails if the layout gives
    // that id to another view type, just as it fails when an id is absent.
    target.ivCraftsmanVerify = Utils.findRequiredViewAsType(source, R.id.iv_craftsman_verify, "field 'ivCraftsmanVerify'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvFromWechat = Utils.findRequiredViewAsType(source, R.id.tv_from_wechat, "field 'tvFromWechat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyerOrderHeaderItemProvider.ViewHolder target = this.target;
    // A second call finds target already nulled and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCraftsmanAvatar = null;
    target.tvCraftsmanName = null;
    target.ivCraftsmanVerify = null;
    target.tvStatus = null;
    target.tvFromWechat = null;
  }
}
