/*
 * Binds CommonConsoleFragment's layout fields to views found in the inflated source view and sends
 * fab clicks to onFab. unbind clears those fields and the click listener so the views no longer
 * reach the fragment.
 */
package com.soldelio.pocket.ui.monitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class CommonConsoleFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private CommonConsoleFragment target;

  private View fabView;

  @UiThread
  public CommonConsoleFragment_ViewBinding(final CommonConsoleFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll2'", LinearLayout.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll3'", LinearLayout.class);
    target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'll4'", LinearLayout.class);
    target.ll5 = Utils.findRequiredViewAsType(source, R.id.ll_5, "field 'll5'", LinearLayout.class);
    target.ll6 = Utils.findRequiredViewAsType(source, R.id.ll_6, "field 'll6'", LinearLayout.class);
    // The fab is looked up once, cast for the field and kept in fabView so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFab'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener drops repeated taps that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFab(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonConsoleFragment target = this.target;
    // A second call to unbind fails instead of clearing bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll1 = null;
    target.ll2 = null;
    target.ll3 = null;
    target.ll4 = null;
    target.ll5 = null;
    target.ll6 = null;
    target.fab = null;

    // Removing the listener drops the view's reference to the fragment through the click callback.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
