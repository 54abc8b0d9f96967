/*
 * Connects MySharedRouteRoundOnlineActivity to its layout. The constructor looks up four views by
 * id, assigns them to the activity's fields, and attaches item click and long-click listeners on
 * the list that call itemClick and itemLongClick. unbind reverses this by nulling the fields and
 * removing both listeners, and it can run only once per binding.
 */
package com.soldelio.pocket.ui.business.route.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class MySharedRouteRoundOnlineActivity_ViewBinding implements Unbinder {
  private MySharedRouteRoundOnlineActivity target;

  private View listViewSource;

  @UiThread
  public MySharedRouteRoundOnlineActivity_ViewBinding(final MySharedRouteRoundOnlineActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so binding
    // stops here without list_view.
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView', method 'itemClick', and method 'itemLongClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    // The raw view is kept so unbind can remove the listeners after the activity's field is
    // cleared.
    listViewSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.itemClick(parent, itemView, position, id);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The long-click result is passed through, so itemLongClick decides whether the press is
        // consumed.
        return target.itemLongClick(parent, itemView, position, id);
      }
    });
    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressBarLoading'", ProgressBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyView'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySharedRouteRoundOnlineActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBarLoading = null;
    target.emptyView = null;
    target.tv_tips = null;

    ((AdapterView<?>) listViewSource).setOnItemClickListener(null);
    ((AdapterView<?>) listViewSource).setOnItemLongClickListener(null);
    listViewSource = null;
  }
}
