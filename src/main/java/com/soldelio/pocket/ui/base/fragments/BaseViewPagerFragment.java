/*
 * Abstract base on TitleFragment that holds a tab strip and a view pager, which ButterKnife fills
 * from the tab_nav and base_viewPager views.
 */
package com.soldelio.pocket.ui.base.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleFragment;

public abstract class BaseViewPagerFragment extends TitleFragment {
    @BindView(R.id.tab_nav)
    protected TabLayout mTabNav;
    @BindView(R.id.base_viewPager)
    protected ViewPager mBaseViewPager;
}
