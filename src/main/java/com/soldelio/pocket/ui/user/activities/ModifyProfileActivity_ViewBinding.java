/*
 * Wires the profile-editing activity to its layout. The city field and confirm button get both a
 * field and a click listener, the nickname field gets only a field, and the title area and
 * location row get only listeners. Every listener forwards the clicked view to onViewClicked,
 * which tells them apart by id. unbind reverses this, nulling the activity's fields and detaching
 * and dropping each kept view.
 */
package com.soldelio.pocket.ui.user.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class ModifyProfileActivity_ViewBinding implements Unbinder {
  private ModifyProfileActivity target;

  /**
   * Listened views are stored here because unbind needs them to detach their listeners; the
   * nickname field has no listener and needs no such entry.
   */
  private View etReturnCityView;

  private View tvConfirmChangeView;

  private View titleLayoutView;

  private View llReturnLocationView;

  @UiThread
  public ModifyProfileActivity_ViewBinding(final ModifyProfileActivity target, View source) {
    this.target = target;

    View view;
    // Listening on the city field itself, as well as on its row, means a tap on the text also
    // reaches the picker branch of onViewClicked.
    view = Utils.findRequiredView(source, R.id.et_return_city, "field 'etReturnCity' and method 'onViewClicked'");
    target.etReturnCity = Utils.castView(view, R.id.et_return_city, "field 'etReturnCity'", EditText.class);
    etReturnCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_change, "field 'tvConfirmChange' and method 'onViewClicked'");
    target.tvConfirmChange = Utils.castView(view, R.id.tv_confirm_change, "field 'tvConfirmChange'", TextView.class);
    tvConfirmChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up and cast in one step, since no listener is attached to this view.
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.title_layout, "method 'onViewClicked'");
    titleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The location row has no field in the activity and is referenced only from here.
    view = Utils.findRequiredView(source, R.id.ll_return_location, "method 'onViewClicked'");
    llReturnLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyProfileActivity target = this.target;
    // The null check turns a second unbind into an IllegalStateException rather than a
    // NullPointerException on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReturnCity = null;
    target.tvConfirmChange = null;
    target.etNickname = null;

    etReturnCityView.setOnClickListener(null);
    etReturnCityView = null;
    tvConfirmChangeView.setOnClickListener(null);
    tvConfirmChangeView = null;
    titleLayoutView.setOnClickListener(null);
    titleLayoutView = null;
    llReturnLocationView.setOnClickListener(null);
    llReturnLocationView = null;
  }
}
