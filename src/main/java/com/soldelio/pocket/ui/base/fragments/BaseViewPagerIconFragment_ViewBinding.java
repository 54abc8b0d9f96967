/*
 * Binds a BaseViewPagerIconFragment to its layout: the constructor looks up the tab strip and
 * pager under source and stores them in the fragment, and unbind clears both fields, once per
 * binding.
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

public class BaseViewPagerIconFragment_ViewBinding implements Unbinder {
  private BaseViewPagerIconFragment target;

  @UiThread
  public BaseViewPagerIconFragment_ViewBinding(BaseViewPagerIconFragment target, View source) {
    this.target = target;

    target.mTabNav = Utils.findRequiredViewAsType(source, R.id.tab_nav, "field 'mTabNav'", TabLayout.class);
    // Throws with a message naming mBaseViewPager if base_viewPager is missing under source or is
    // not a ViewPager.
    target.mBaseViewPager = Utils.findRequiredViewAsType(source, R.id.base_viewPager, "field 'mBaseViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseViewPagerIconFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, a repeated unbind throws at the check above instead of touching the
    // fragment again.
    this.target = null;

    target.mTabNav = null;
    target.mBaseViewPager = null;
  }
}
