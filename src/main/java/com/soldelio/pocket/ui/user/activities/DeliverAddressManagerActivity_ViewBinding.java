/*
 * Connects the address manager activity to its inflated views. The constructor looks up the
 * container, the add button and the bottom bar by id, and wires the add button's click to the
 * activity's add method; unbind releases these links. Each lookup is required, so a layout lacking
 * one of these ids fails at bind time.
 */
package com.soldelio.pocket.ui.user.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class DeliverAddressManagerActivity_ViewBinding implements Unbinder {
  private DeliverAddressManagerActivity target;

  private View btnAddView;

  @UiThread
  public DeliverAddressManagerActivity_ViewBinding(final DeliverAddressManagerActivity target,
      View source) {
    this.target = target;

    View view;
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'add'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", TextView.class);
    btnAddView = view;
    // The debouncing listener suppresses near-simultaneous repeat clicks, so one burst of taps
    // calls add once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverAddressManagerActivity target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.btnAdd = null;
    target.layoutBottom = null;

    // Detaching the listener drops the click handler's reference back to the activity.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
