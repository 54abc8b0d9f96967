/*
 * Connects the buyer order-detail activity to its layout: the constructor finds five views under
 * the given root and stores them in the activity's fields, and unbind later clears those same
 * fields. The constructor must run before the activity touches any of them, and unbind may run
 * only once per binding.
 */
package com.soldelio.pocket.ui.order.ordermanager.buyer.orderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class BuyerOrderDetailActivity_ViewBinding implements Unbinder {
  private BuyerOrderDetailActivity target;

  @UiThread
  public BuyerOrderDetailActivity_ViewBinding(BuyerOrderDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent or the view has
    // another type, so a layout change surfaces here at binding time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", EmptyLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", CommonTitleBar.class);
    target.layoutBottomButtons = Utils.findRequiredView(source, R.id.layout_bottom_buttons, "field 'layoutBottomButtons'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyerOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeToLoadLayout = null;
    target.mErrorLayout = null;
    target.titleLayout = null;
    target.layoutBottomButtons = null;
  }
}
