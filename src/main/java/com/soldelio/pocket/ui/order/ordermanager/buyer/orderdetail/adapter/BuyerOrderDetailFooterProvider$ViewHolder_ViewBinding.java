/*
 * Wires the footer row's ViewHolder to its layout: the constructor looks up fifteen views under
 * the row's root and writes them into the holder's package-private fields, and unbind nulls the
 * same fifteen fields. The holder's own constructor creates this binding, so every field is set
 * before the footer binder fills in any text or visibility.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class BuyerOrderDetailFooterProvider$ViewHolder_ViewBinding implements Unbinder {
  private BuyerOrderDetailFooterProvider.ViewHolder target;

  @UiThread
  public BuyerOrderDetailFooterProvider$ViewHolder_ViewBinding(BuyerOrderDetailFooterProvider.ViewHolder target,
      View source) {
    this.target = target;

    // Views that only toggle visibility or take clicks are fetched as plain View with no cast,
    // while text fields use the typed lookup, which throws if the view under that id is not a
    // TextView.
    target.btnShowAll = Utils.findRequiredView(source, R.id.view_show_all, "field 'btnShowAll'");
    target.layoutActivity = Utils.findRequiredView(source, R.id.layout_to_activity, "field 'layoutActivity'");
    target.tvPartnerLayout = Utils.findRequiredView(source, R.id.tv_partner_layout, "field 'tvPartnerLayout'");
    target.tvPartnerStatus = Utils.findRequiredViewAsType(source, R.id.tv_partner_status, "field 'tvPartnerStatus'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvOrderDesc = Utils.findRequiredViewAsType(source, R.id.tv_order_description, "field 'tvOrderDesc'", TextView.class);
    target.tvRealPay = Utils.findRequiredViewAsType(source, R.id.tv_real_pay, "field 'tvRealPay'", TextView.class);
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
    target.tvShowAll = Utils.findRequiredViewAsType(source, R.id.tv_show_all, "field 'tvShowAll'", TextView.class);
    target.tvStepPayed = Utils.findRequiredViewAsType(source, R.id.tv_step_payed, "field 'tvStepPayed'", TextView.class);
    target.tvStepToPay = Utils.findRequiredViewAsType(source, R.id.tv_step_to_pay, "field 'tvStepToPay'", TextView.class);
    // The id and the field name differ here (btn_to_activies into tvToActivities), so renaming
    // either means updating this lookup and the holder's annotation together.
    target.tvToActivities = Utils.findRequiredViewAsType(source, R.id.btn_to_activies, "field 'tvToActivities'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.viewSale = Utils.findRequiredView(source, R.id.view_sale, "field 'viewSale'");
    target.viewStepPay = Utils.findRequiredView(source, R.id.view_step_pay_info, "field 'viewStepPay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyerOrderDetailFooterProvider.ViewHolder target = this.target;
    // A second unbind throws, because the stored target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnShowAll = null;
    target.layoutActivity = null;
    target.tvPartnerLayout = null;
    target.tvPartnerStatus = null;
    target.tvComment = null;
    target.tvOrderDesc = null;
    target.tvRealPay = null;
    target.tvSale = null;
    target.tvShowAll = null;
    target.tvStepPayed = null;
    target.tvStepToPay = null;
    target.tvToActivities = null;
    target.tvTotalPrice = null;
    target.viewSale = null;
    target.viewStepPay = null;
  }
}
