/*
 * Looks up each view used by the header row's ViewHolder in the inflated row, by resource id, and
 * stores it in the holder's package-private fields. unbind clears those fields again. All binding
 * happens in the constructor, so the holder's fields can be used as soon as it returns, and unbind
 * may run only once per binding object.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.widget.EthCountDownView;

public class BuyerOrderDetailHeaderProvider$ViewHolder_ViewBinding implements Unbinder {

  /**
   * Holder whose fields this object fills. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private BuyerOrderDetailHeaderProvider.ViewHolder target;

  @UiThread
  public BuyerOrderDetailHeaderProvider$ViewHolder_ViewBinding(
      BuyerOrderDetailHeaderProvider.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredView throws an exception naming the quoted field when the id is
    // not found in source, so a layout missing any of these ids fails at bind time rather than at
    // first use.
    target.btnContact = Utils.findRequiredView(source, R.id.contact_men, "field 'btnContact'");
    // The AsType variant also casts the found view to the given class, so the widget at this id
    // must be an EthCountDownView or the lookup fails.
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countDownView'", EthCountDownView.class);
    target.iconExpressCover = Utils.findRequiredViewAsType(source, R.id.cover_express, "field 'iconExpressCover'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_craftsman_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivUsername = Utils.findRequiredViewAsType(source, R.id.tv_craftsman_name, "field 'ivUsername'", TextView.class);
    target.layoutCountDown = Utils.findRequiredView(source, R.id.layout_count_down, "field 'layoutCountDown'");
    target.layoutPostal = Utils.findRequiredView(source, R.id.layout_postal, "field 'layoutPostal'");
    target.layoutShippingAddress = Utils.findRequiredView(source, R.id.layout_address, "field 'layoutShippingAddress'");
    target.tvExpressDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'tvExpressDate'", TextView.class);
    target.tvExpressDetail = Utils.findRequiredViewAsType(source, R.id.details_postal, "field 'tvExpressDetail'", TextView.class);
    target.tvHintSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_hint_subtitle, "field 'tvHintSubTitle'", TextView.class);
    target.tvHintTitle = Utils.findRequiredViewAsType(source, R.id.tv_hint_title, "field 'tvHintTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyerOrderDetailHeaderProvider.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first; the local copy keeps the holder reachable for the clearing
    // below.
    this.target = null;

    target.btnContact = null;
    target.countDownView = null;
    target.iconExpressCover = null;
    target.ivAvatar = null;
    target.ivUsername = null;
    target.layoutCountDown = null;
    target.layoutPostal = null;
    target.layoutShippingAddress = null;
    target.tvExpressDate = null;
    target.tvExpressDetail = null;
    target.tvHintSubTitle = null;
    target.tvHintTitle = null;
  }
}
