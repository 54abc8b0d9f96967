/*
 * Connects PeripheralAreaFragment to its inflated layout. The constructor looks up nine widgets by
 * id into the fragment's fields and attaches click listeners on four rows, which call pipes(),
 * crack(), road() and construct(). The four row views are kept so unbind() can detach their
 * listeners. unbind() also nulls the fragment's widget fields and may run only once per binding.
 */
package com.soldelio.pocket.ui.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class PeripheralAreaFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the binding as already cleared.
   */
  private PeripheralAreaFragment target;

  /**
   * Kept only so unbind() can remove the click listener set on it; the other three view fields
   * serve the same purpose.
   */
  private View pipesView;

  private View crackView;

  private View roadView;

  private View constructView;

  /**
   * Utils.findRequiredViewAsType throws an exception naming the field when the id is missing from
   * source or has another type, so the layout and the bound fields must stay in step.
   */
  @UiThread
  public PeripheralAreaFragment_ViewBinding(final PeripheralAreaFragment target, View source) {
    this.target = target;

    target.tv_peripheral_pipes = Utils.findRequiredViewAsType(source, R.id.tv_peripheral_pipes, "field 'tv_peripheral_pipes'", TextView.class);
    target.et_peripheral_pipes_memo = Utils.findRequiredViewAsType(source, R.id.et_peripheral_pipes_memo, "field 'et_peripheral_pipes_memo'", EditText.class);
    target.tv_peripheral_crack = Utils.findRequiredViewAsType(source, R.id.tv_peripheral_crack, "field 'tv_peripheral_crack'", TextView.class);
    target.et_peripheral_crack_memo = Utils.findRequiredViewAsType(source, R.id.et_peripheral_crack_memo, "field 'et_peripheral_crack_memo'", EditText.class);
    target.tv_peripheral_road = Utils.findRequiredViewAsType(source, R.id.tv_peripheral_road, "field 'tv_peripheral_road'", TextView.class);
    target.et_peripheral_road_memo = Utils.findRequiredViewAsType(source, R.id.et_peripheral_road_memo, "field 'et_peripheral_road_memo'", EditText.class);
    target.tv_peripheral_construct = Utils.findRequiredViewAsType(source, R.id.tv_peripheral_construct, "field 'tv_peripheral_construct'", TextView.class);
    target.et_peripheral_construct_memo = Utils.findRequiredViewAsType(source, R.id.et_peripheral_construct_memo, "field 'et_peripheral_construct_memo'", EditText.class);
    target.et_peripheral_other = Utils.findRequiredViewAsType(source, R.id.et_peripheral_other, "field 'et_peripheral_other'", EditText.class);

    View view;
    view = Utils.findRequiredView(source, R.id.ll_peripheral_pipes, "method 'pipes'");
    pipesView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a fast double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.pipes();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_peripheral_crack, "method 'crack'");
    crackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.crack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_peripheral_road, "method 'road'");
    roadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.road();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_peripheral_construct, "method 'construct'");
    constructView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.construct();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PeripheralAreaFragment target = this.target;
    // A second call throws instead of touching views that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared, the fragment must not use its widgets until it is bound
    // again.
    target.tv_peripheral_pipes = null;
    target.et_peripheral_pipes_memo = null;
    target.tv_peripheral_crack = null;
    target.et_peripheral_crack_memo = null;
    target.tv_peripheral_road = null;
    target.et_peripheral_road_memo = null;
    target.tv_peripheral_construct = null;
    target.et_peripheral_construct_memo = null;
    target.et_peripheral_other = null;

    pipesView.setOnClickListener(null);
    pipesView = null;
    crackView.setOnClickListener(null);
    crackView = null;
    roadView.setOnClickListener(null);
    roadView = null;
    constructView.setOnClickListener(null);
    constructView = null;
  }
}
