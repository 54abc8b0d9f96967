/*
 * Connects the two level buttons of an OnlinePagerFragment: each is looked up in source, stored in
 * the fragment's field and given a debouncing click listener that calls the matching handler
 * method. The looked-up views are also kept here, so unbind can remove those listeners after
 * clearing the fragment's fields.
 */
package com.soldelio.pocket.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class OnlinePagerFragment_ViewBinding implements Unbinder {
  private OnlinePagerFragment target;

  /**
   * Kept only so unbind can detach the click listener from this button.
   */
  private View viewLevelSecond;

  private View viewLevelFourth;

  @UiThread
  public OnlinePagerFragment_ViewBinding(final OnlinePagerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_level_second, "field 'btn_level_second' and method 'btn_level_second_click'");
    target.btn_level_second = Utils.castView(view, R.id.btn_level_second, "field 'btn_level_second'", Button.class);
    viewLevelSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_level_second_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_level_fourth, "field 'btn_level_fourth' and method 'btn_level_fourth_click'");
    target.btn_level_fourth = Utils.castView(view, R.id.btn_level_fourth, "field 'btn_level_fourth'", Button.class);
    viewLevelFourth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_level_fourth_click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlinePagerFragment target = this.target;
    // Throws on a second call because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_level_second = null;
    target.btn_level_fourth = null;

    // Removing the listeners drops their reference to the fragment, which otherwise stays
    // reachable from the views.
    viewLevelSecond.setOnClickListener(null);
    viewLevelSecond = null;
    viewLevelFourth.setOnClickListener(null);
    viewLevelFourth = null;
  }
}
