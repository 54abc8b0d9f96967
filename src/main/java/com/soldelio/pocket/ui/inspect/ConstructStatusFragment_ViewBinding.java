/*
 * Wires ConstructStatusFragment's eleven view fields and five tappable rows to an inflated layout,
 * and undoes it on unbind. The constructor resolves each id with ButterKnife's required-view
 * helpers, which throw an exception naming the field or method when a view is missing. It then
 * gives each row a listener that forwards clicks to the fragment's onClick. unbind nulls the
 * fields, detaches the five listeners and drops the row references.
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

public class ConstructStatusFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; cleared by unbind so a second call can be detected.
   */
  private ConstructStatusFragment target;

  /**
   * Row views kept only so unbind can remove their listeners.
   */
  private View terreneClick;
  private View hierarchyClick;
  private View groundwaterClick;
  private View rechargeClick;
  private View surchargeClick;

  /**
   * ButterKnife.bind in the fragment's onCreateView creates this binding. Every lookup must
   * succeed, so a layout missing any of these ids makes binding throw, which the fragment catches
   * and logs.
   */
  @UiThread
  public ConstructStatusFragment_ViewBinding(final ConstructStatusFragment target, View source) {
    this.target = target;

    // Reused for each row lookup before its listener is attached.
    View view;
    target.tv_construct_terrene = Utils.findRequiredViewAsType(source, R.id.tv_construct_terrene, "field 'tv_construct_terrene'", TextView.class);
    target.et_construct_terrene_memo = Utils.findRequiredViewAsType(source, R.id.et_construct_terrene_memo, "field 'et_construct_terrene_memo'", EditText.class);
    target.tv_construct_hierarchy = Utils.findRequiredViewAsType(source, R.id.tv_construct_hierarchy, "field 'tv_construct_hierarchy'", TextView.class);
    target.et_construct_hierarchy_memo = Utils.findRequiredViewAsType(source, R.id.et_construct_hierarchy_memo, "field 'et_construct_hierarchy_memo'", EditText.class);
    target.tv_construct_groundwater = Utils.findRequiredViewAsType(source, R.id.tv_construct_groundwater, "field 'tv_construct_groundwater'", TextView.class);
    target.et_construct_groundwater_memo = Utils.findRequiredViewAsType(source, R.id.et_construct_groundwater_memo, "field 'et_construct_groundwater_memo'", EditText.class);
    target.tv_construct_recharge = Utils.findRequiredViewAsType(source, R.id.tv_construct_recharge, "field 'tv_construct_recharge'", TextView.class);
    target.et_construct_recharge_memo = Utils.findRequiredViewAsType(source, R.id.et_construct_recharge_memo, "field 'et_construct_recharge_memo'", EditText.class);
    target.tv_construct_surcharge_load = Utils.findRequiredViewAsType(source, R.id.tv_construct_surcharge_load, "field 'tv_construct_surcharge_load'", TextView.class);
    target.et_construct_surcharge_load_memo = Utils.findRequiredViewAsType(source, R.id.et_construct_surcharge_load_memo, "field 'et_construct_surcharge_load_memo'", EditText.class);
    target.et_construct_other = Utils.findRequiredViewAsType(source, R.id.et_construct_other, "field 'et_construct_other'", EditText.class);
    // The method description is the text used in the error if this row is missing.
    view = Utils.findRequiredView(source, R.id.ll_construct_terrene, "method 'onClick'");
    terreneClick = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the view runs,
    // so a rapid double tap reaches onClick once. All five rows forward to the same method, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_construct_hierarchy, "method 'onClick'");
    hierarchyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_construct_groundwater, "method 'onClick'");
    groundwaterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_construct_recharge, "method 'onClick'");
    rechargeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_construct_surcharge_load, "method 'onClick'");
    surchargeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstructStatusFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its views; any later use of them throws
    // NullPointerException.
    target.tv_construct_terrene = null;
    target.et_construct_terrene_memo = null;
    target.tv_construct_hierarchy = null;
    target.et_construct_hierarchy_memo = null;
    target.tv_construct_groundwater = null;
    target.et_construct_groundwater_memo = null;
    target.tv_construct_recharge = null;
    target.et_construct_recharge_memo = null;
    target.tv_construct_surcharge_load = null;
    target.et_construct_surcharge_load_memo = null;
    target.et_construct_other = null;

    // Listeners are removed before the references are dropped, so the rows no longer call into the
    // fragment.
    terreneClick.setOnClickListener(null);
    terreneClick = null;
    hierarchyClick.setOnClickListener(null);
    hierarchyClick = null;
    groundwaterClick.setOnClickListener(null);
    groundwaterClick = null;
    rechargeClick.setOnClickListener(null);
    rechargeClick = null;
    surchargeClick.setOnClickListener(null);
    surchargeClick = null;
  }
}
