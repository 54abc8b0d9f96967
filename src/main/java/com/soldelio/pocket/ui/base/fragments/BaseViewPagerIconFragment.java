/*
 * Abstract base on PlainFragment that holds a tab strip and a view pager, which ButterKnife fills
 * from the same tab_nav and base_viewPager ids.
 */
package com.soldelio.pocket.ui.base.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.PlainFragment;

public abstract class BaseViewPagerIconFragment extends PlainFragment {
    @BindView(R.id.tab_nav)
    protected TabLayout mTabNav;
    @BindView(R.id.base_viewPager)
    protected ViewPager mBaseViewPager;
}
