/*
 * Binds EventApplyActivity's two input fields and its confirm button from a view tree, and routes
 * debounced clicks on the button to confirmChange. unbind clears every reference and the click
 * listener, and can run only once; a second call throws IllegalStateException.
 */
package com.soldelio.pocket.ui.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class EventApplyActivity_ViewBinding implements Unbinder {
  private EventApplyActivity target;

  private View confirmChangeView;

  @UiThread
  public EventApplyActivity_ViewBinding(final EventApplyActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if an id is absent or the view has the wrong type, so binding
    // fails at once.
    target.etApplyUsername = Utils.findRequiredViewAsType(source, R.id.et_apply_username, "field 'etApplyUsername'", EditText.class);
    target.etApplyMobile = Utils.findRequiredViewAsType(source, R.id.et_apply_mobile, "field 'etApplyMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_change, "field 'tvConfirmChange' and method 'confirmChange'");
    target.tvConfirmChange = Utils.castView(view, R.id.tv_confirm_change, "field 'tvConfirmChange'", TextView.class);
    // Kept so that unbind can remove the click listener from this view.
    confirmChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventApplyActivity target = this.target;
    // target serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etApplyUsername = null;
    target.etApplyMobile = null;
    target.tvConfirmChange = null;

    confirmChangeView.setOnClickListener(null);
    confirmChangeView = null;
  }
}
