/*
 * Wires a BuyerOrderFooterItemProvider.ViewHolder to its footer layout through ButterKnife. The
 * constructor looks up seven views in source by id and assigns them to the holder's fields, and
 * unbind clears them again. findRequiredView and findRequiredViewAsType fail at bind time, naming
 * the quoted field, when an id is missing or the view has the wrong type.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderlist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class BuyerOrderFooterItemProvider$ViewHolder_ViewBinding implements Unbinder {
  private BuyerOrderFooterItemProvider.ViewHolder target;

  @UiThread
  public BuyerOrderFooterItemProvider$ViewHolder_ViewBinding(BuyerOrderFooterItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.tvShowAll = Utils.findRequiredViewAsType(source, R.id.tv_show_all, "field 'tvShowAll'", TextView.class);
    target.viewShowAll = Utils.findRequiredViewAsType(source, R.id.view_show_all, "field 'viewShowAll'", LinearLayout.class);
    target.tvPayInfo = Utils.findRequiredViewAsType(source, R.id.tv_pay_info, "field 'tvPayInfo'", TextView.class);
    target.tvStepPayed = Utils.findRequiredViewAsType(source, R.id.tv_step_payed, "field 'tvStepPayed'", TextView.class);
    target.tvStepToPay = Utils.findRequiredViewAsType(source, R.id.tv_step_to_pay, "field 'tvStepToPay'", TextView.class);
    target.viewStepPayInfo = Utils.findRequiredViewAsType(source, R.id.view_step_pay_info, "field 'viewStepPayInfo'", LinearLayout.class);
    // layoutButtons is looked up untyped because the field is declared as a plain View.
    target.layoutButtons = Utils.findRequiredView(source, R.id.layout_bottom_buttons, "field 'layoutButtons'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyerOrderFooterItemProvider.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of touching
    // the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShowAll = null;
    target.viewShowAll = null;
    target.tvPayInfo = null;
    target.tvStepPayed = null;
    target.tvStepToPay = null;
    target.viewStepPayInfo = null;
    target.layoutButtons = null;
  }
}
