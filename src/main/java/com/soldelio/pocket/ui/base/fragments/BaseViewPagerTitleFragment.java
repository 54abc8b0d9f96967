/*
 * Abstract base on MessageTitleFragment that gives subclasses a TabLayout and a ViewPager, both
 * filled by ButterKnife from tab_nav and base_viewPager.
 */
package com.soldelio.pocket.ui.base.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.MessageTitleFragment;

public abstract class BaseViewPagerTitleFragment extends MessageTitleFragment {
    @BindView(R.id.tab_nav)
    protected TabLayout mTabNav;
    @BindView(R.id.base_viewPager)
    protected ViewPager mBaseViewPager;
}
