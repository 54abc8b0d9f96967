/*
 * Binds the name field and the three buttons of CreateRouteActivity to views found in source, and
 * wires each button's click to saveData, clearData or cancel. The constructor keeps each button
 * view so unbind can later detach its listener. unbind also clears the activity's fields, and
 * after unbind the object cannot be used again.
 */
package com.soldelio.pocket.ui.business.route.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class CreateRouteActivity_ViewBinding implements Unbinder {
  private CreateRouteActivity target;

  private View sureView;
  private View clearView;
  private View cancelView;

  /**
   * Each view is required: findRequiredView and castView fail with a message naming the field when
   * the id is missing or the view has a different type.
   */
  @UiThread
  public CreateRouteActivity_ViewBinding(final CreateRouteActivity target, View source) {
    this.target = target;

    View view;
    target.et_route_name = Utils.findRequiredViewAsType(source, R.id.et_route_name, "field 'et_route_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'saveData'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    this.sureView = view;
    // DebouncingOnClickListener ignores a click that follows too closely on another, so a quick
    // double tap does not call saveData twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveData();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'clearData'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    this.clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearData();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'cancel'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    this.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateRouteActivity target = this.target;
    // Clearing target first makes a second unbind throw, so cleanup runs only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_route_name = null;
    target.btnSure = null;
    target.btnClear = null;
    target.btnCancel = null;

    // Listeners are removed so the detached views no longer call into the activity.
    sureView.setOnClickListener(null);
    sureView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
