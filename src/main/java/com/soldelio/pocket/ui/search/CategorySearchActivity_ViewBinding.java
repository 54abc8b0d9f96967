/*
 * Binds CategorySearchActivity's drawerLayout field to the view with id drawerLayout inside the
 * given source view, and clears the field again on unbind.
 */
package com.soldelio.pocket.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class CategorySearchActivity_ViewBinding implements Unbinder {
  private CategorySearchActivity target;

  @UiThread
  public CategorySearchActivity_ViewBinding(CategorySearchActivity target, View source) {
    this.target = target;

    // ButterKnife throws here if the view is absent or is not a DrawerLayout.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategorySearchActivity target = this.target;
    // Because target is nulled right after this check, a second unbind throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
  }
}
