/*
 * Binds eight views of a user search row into a SearchUserAdapter.ContentViewHolder: the avatar,
 * name and description views, ivCraftsmen, tvOthers, and the action icon, label and container.
 * unbind nulls all of them again. The holder constructor's ButterKnife.bind call creates this
 * binding from the inflated row.
 */
package com.soldelio.pocket.ui.search.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchUserAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private SearchUserAdapter.ContentViewHolder target;

  @UiThread
  public SearchUserAdapter$ContentViewHolder_ViewBinding(SearchUserAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in the message, when the id is absent from
    // the row or the view has another type. A layout change therefore shows up when the holder is
    // built rather than at bind time.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivCraftsmen = Utils.findRequiredViewAsType(source, R.id.iv_craftsmen, "field 'ivCraftsmen'", ImageView.class);
    target.tvOthers = Utils.findRequiredViewAsType(source, R.id.tv_others, "field 'tvOthers'", TextView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.llAction = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'llAction'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws instead of nulling the views twice.
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvDesc = null;
    target.ivCraftsmen = null;
    target.tvOthers = null;
    target.ivAction = null;
    target.tvAction = null;
    target.llAction = null;
  }
}
