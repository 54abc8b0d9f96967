/*
 * Connects the blacklist item of a PrivacyActivity layout to its onViewClicked method. Only a
 * listener is attached; no activity field is set. unbind must be called once, to remove that
 * listener and drop the activity reference.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  private View viewMyBlacklist;

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // The description names only the method, since no field receives this view. A layout without
    // the id makes the lookup fail.
    view = Utils.findRequiredView(source, R.id.item_my_blacklist, "method 'onViewClicked'");
    viewMyBlacklist = view;
    // The debouncing listener stops a rapid double tap from reaching onViewClicked twice.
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
    PrivacyActivity target = this.target;
    // A repeated unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listener releases the anonymous class's reference to the activity.
    viewMyBlacklist.setOnClickListener(null);
    viewMyBlacklist = null;
  }
}
