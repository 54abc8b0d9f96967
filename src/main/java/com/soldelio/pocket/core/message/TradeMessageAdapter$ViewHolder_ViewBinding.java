/*
 * Connects the views of one inflated trade message row to the holder's fields and releases them.
 * The constructor looks up each id in source, failing if a view is missing or has another type,
 * and unbind nulls the same fields. Bindings are single use: after unbind, target is null and a
 * second unbind throws.
 */
package com.soldelio.pocket.core.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.main.RatioImageView;

public class TradeMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TradeMessageAdapter.ViewHolder target;

  @UiThread
  public TradeMessageAdapter$ViewHolder_ViewBinding(TradeMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.mark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", TextView.class);
    // The cover is cast to RatioImageView, so the layout must declare that view type for this id.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RatioImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeMessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.mark = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
  }
}
