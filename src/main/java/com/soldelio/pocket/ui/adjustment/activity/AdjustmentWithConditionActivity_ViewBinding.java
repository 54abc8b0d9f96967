/*
 * Binds the condition activity's two buttons, condition list and empty view by id, and routes
 * their events to the activity. Each button click calls the activity method of the same name, and
 * item clicks and long clicks on the list go to itemClick and itemLongClick. The three views that
 * carry listeners are also kept in this binding's own fields. That lets unbind detach the
 * listeners after clearing the activity's fields.
 */
package com.soldelio.pocket.ui.adjustment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class AdjustmentWithConditionActivity_ViewBinding implements Unbinder {
  private AdjustmentWithConditionActivity target;

  /**
   * These three references are held only so unbind can remove listeners; the activity's own fields
   * are cleared separately.
   */
  private View createConditionView;

  private View adjustView;

  private View conditionListView;

  @UiThread
  public AdjustmentWithConditionActivity_ViewBinding(final AdjustmentWithConditionActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookup and type cast are split so the same view can also get a listener. Both steps throw
    // with the quoted text if the view is missing or of another type.
    view = Utils.findRequiredView(source, R.id.btn_create_condition, "field 'btn_create_condition' and method 'btn_create_condition'");
    target.btn_create_condition = Utils.castView(view, R.id.btn_create_condition, "field 'btn_create_condition'", Button.class);
    createConditionView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not start the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_create_condition();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_adjust, "field 'btn_adjust' and method 'btn_adjust'");
    target.btn_adjust = Utils.castView(view, R.id.btn_adjust, "field 'btn_adjust'", Button.class);
    adjustView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_adjust();
      }
    });
    view = Utils.findRequiredView(source, R.id.adjust_condition_list_view, "field 'adjust_condition_list_view', method 'itemClick', and method 'itemLongClick'");
    target.adjust_condition_list_view = Utils.castView(view, R.id.adjust_condition_list_view, "field 'adjust_condition_list_view'", ListView.class);
    conditionListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.itemClick(p0, p1, p2, p3);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The activity's boolean is returned unchanged. True marks the long click as consumed, so
        // no regular item click follows it.
        return target.itemLongClick(p0, p1, p2, p3);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustmentWithConditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_create_condition = null;
    target.btn_adjust = null;
    target.adjust_condition_list_view = null;
    target.emptyView = null;

    // Listeners are removed so these views no longer call into the activity after unbinding.
    createConditionView.setOnClickListener(null);
    createConditionView = null;
    adjustView.setOnClickListener(null);
    adjustView = null;
    ((AdapterView<?>) conditionListView).setOnItemClickListener(null);
    ((AdapterView<?>) conditionListView).setOnItemLongClickListener(null);
    conditionListView = null;
  }
}
