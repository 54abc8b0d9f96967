/*
 * Binds `StationListOnlineFragment`'s floating button. Clicks go through a debouncing listener to
 * `onClick`. `unbind` removes the listener and throws on a second call.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class StationListOnlineFragment_ViewBinding implements Unbinder {
  private StationListOnlineFragment target;

  private View fabClickTarget;

  @UiThread
  public StationListOnlineFragment_ViewBinding(final StationListOnlineFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout has no `fab`, and the quoted text names `onClick` in that
    // error.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onClick'");
    fabClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StationListOnlineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listener drops its reference to the fragment.
    fabClickTarget.setOnClickListener(null);
    fabClickTarget = null;
  }
}
