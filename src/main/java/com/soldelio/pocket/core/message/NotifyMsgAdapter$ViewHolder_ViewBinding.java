/*
 * Connects the views of one inflated notification row to the holder's fields and releases them
 * again. The constructor looks up each id in source and stores it in target, failing if any view
 * is absent or of another type; unbind then nulls those same fields. Construction must come first,
 * and unbind works once: a second call finds target null and throws.
 */
package com.soldelio.pocket.core.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class NotifyMsgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotifyMsgAdapter.ViewHolder target;

  @UiThread
  public NotifyMsgAdapter$ViewHolder_ViewBinding(NotifyMsgAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.readmore = Utils.findRequiredViewAsType(source, R.id.readmore, "field 'readmore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyMsgAdapter.ViewHolder target = this.target;
    // Clearing target before the fields is what lets a repeated unbind be detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.title = null;
    target.ivCover = null;
    target.content = null;
    target.readmore = null;
  }
}
