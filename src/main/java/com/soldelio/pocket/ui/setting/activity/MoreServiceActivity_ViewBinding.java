/*
 * Connects the decoration item of a MoreServiceActivity layout to its onViewClicked method. The
 * view is not stored in any activity field; only the listener is attached, and unbind removes it.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class MoreServiceActivity_ViewBinding implements Unbinder {
  private MoreServiceActivity target;

  private View viewDecoration;

  @UiThread
  public MoreServiceActivity_ViewBinding(final MoreServiceActivity target, View source) {
    this.target = target;

    View view;
    // The description names only the method, because no field receives the view. A layout without
    // this id makes the lookup fail.
    view = Utils.findRequiredView(source, R.id.item__decoration, "method 'onViewClicked'");
    viewDecoration = view;
    // The debouncing listener stops a double tap from opening DecorationActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreServiceActivity target = this.target;
    // Calling unbind a second time throws instead of clearing state again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener releases the anonymous class's reference to the activity.
    viewDecoration.setOnClickListener(null);
    viewDecoration = null;
  }
}
