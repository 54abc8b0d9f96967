/*
 * Binds the eight @BindView fields declared directly on SearchUserAdapter from a given source
 * view, and nulls them on unbind. The row holders use their own binding class, so these fields are
 * filled only when this binding is created for an adapter. Lookups fail with the quoted field name
 * if a view is missing or has another type.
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

public class SearchUserAdapter_ViewBinding implements Unbinder {
  private SearchUserAdapter target;

  @UiThread
  public SearchUserAdapter_ViewBinding(SearchUserAdapter target, View source) {
    // The target is kept so unbind can reach the same adapter and detect a second call.
    this.target = target;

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
    SearchUserAdapter target = this.target;
    // Throws on a repeated unbind, after target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
