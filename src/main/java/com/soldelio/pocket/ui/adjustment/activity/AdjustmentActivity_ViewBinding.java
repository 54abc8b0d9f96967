/*
 * Attaches the four view fields of the adjustment activity by looking up each id in a given root
 * view, and clears them again on unbind.
 */
package com.soldelio.pocket.ui.adjustment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class AdjustmentActivity_ViewBinding implements Unbinder {
  private AdjustmentActivity target;

  @UiThread
  public AdjustmentActivity_ViewBinding(AdjustmentActivity target, View source) {
    this.target = target;

    target.btn_create_condition = Utils.findRequiredViewAsType(source, R.id.btn_create_condition, "field 'btn_create_condition'", Button.class);
    target.btn_adjust = Utils.findRequiredViewAsType(source, R.id.btn_adjust, "field 'btn_adjust'", Button.class);
    target.adjust_condition_list_view = Utils.findRequiredViewAsType(source, R.id.adjust_condition_list_view, "field 'adjust_condition_list_view'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_create_condition = null;
    target.btn_adjust = null;
    target.adjust_condition_list_view = null;
    target.emptyView = null;
  }
}
