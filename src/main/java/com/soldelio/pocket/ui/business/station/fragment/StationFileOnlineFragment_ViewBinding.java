/*
 * Binds `StationFileOnlineFragment`'s views. The constructor finds each view in `source`, assigns
 * it to the fragment's field and wires list item clicks to `itemClick` and button clicks to
 * `onFab`. `unbind` nulls those fields, removes both listeners and may run only once.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class StationFileOnlineFragment_ViewBinding implements Unbinder {
  private StationFileOnlineFragment target;

  private View listViewClickTarget;

  private View fabClickTarget;

  @UiThread
  public StationFileOnlineFragment_ViewBinding(final StationFileOnlineFragment target,
      View source) {
    this.target = target;

    // The required lookups throw if the id is absent or the view has another type, and the quoted
    // text names the field in that error.
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'itemClick'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    // The view is kept so that `unbind` can detach the item listener later.
    listViewClickTarget = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.itemClick(p0, p1, p2, p3);
      }
    });
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFab'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabClickTarget = view;
    // The debouncing listener drops clicks that arrive in quick succession, so `onFab` is not
    // posted twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFab(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StationFileOnlineFragment target = this.target;
    // A second `unbind` fails fast instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.tvTips = null;
    target.listView = null;
    target.empty = null;
    target.fab = null;

    ((AdapterView<?>) listViewClickTarget).setOnItemClickListener(null);
    listViewClickTarget = null;
    // Removing the listener releases its reference to the fragment held through `target`.
    fabClickTarget.setOnClickListener(null);
    fabClickTarget = null;
  }
}
