/*
 * Binds a BaseViewPagerTitleFragment to its layout: the constructor resolves both views under
 * source into the fragment's fields, and unbind nulls them and clears its own target.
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

public class BaseViewPagerTitleFragment_ViewBinding implements Unbinder {
  private BaseViewPagerTitleFragment target;

  @UiThread
  public BaseViewPagerTitleFragment_ViewBinding(BaseViewPagerTitleFragment target, View source) {
    this.target = target;

    target.mTabNav = Utils.findRequiredViewAsType(source, R.id.tab_nav, "field 'mTabNav'", TabLayout.class);
    target.mBaseViewPager = Utils.findRequiredViewAsType(source, R.id.base_viewPager, "field 'mBaseViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseViewPagerTitleFragment target = this.target;
    // A second unbind finds target null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer refers to either view.
    target.mTabNav = null;
    target.mBaseViewPager = null;
  }
}
