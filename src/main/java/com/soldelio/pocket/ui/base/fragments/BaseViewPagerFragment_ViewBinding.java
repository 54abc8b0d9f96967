/*
 * Wires a BaseViewPagerFragment to its layout: the constructor finds both views under source and
 * writes them into the fragment's fields, and unbind sets those fields back to null.
 */
package com.soldelio.pocket.ui.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class BaseViewPagerFragment_ViewBinding implements Unbinder {
  private BaseViewPagerFragment target;

  @UiThread
  public BaseViewPagerFragment_ViewBinding(BaseViewPagerFragment target, View source) {
    this.target = target;

    // Throws with a message naming mTabNav if source has no tab_nav view or that view is not a
    // TabLayout.
    target.mTabNav = Utils.findRequiredViewAsType(source, R.id.tab_nav, "field 'mTabNav'", TabLayout.class);
    target.mBaseViewPager = Utils.findRequiredViewAsType(source, R.id.base_viewPager, "field 'mBaseViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseViewPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind call hit the check above and
    // throw.
    this.target = null;

    target.mTabNav = null;
    target.mBaseViewPager = null;
  }
}
