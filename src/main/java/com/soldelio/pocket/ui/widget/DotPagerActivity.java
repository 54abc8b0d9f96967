/*
 * Hosts a ViewPager with a dot indicator. onCreate inflates the layout, installs the toolbar when
 * one is present, registers the activity as page-change listener and finds the indicator. A
 * subclass then calls setupAdapter, which creates the adapter once and links pager and indicator.
 * onDestroy removes the page-change listener again.
 */
package com.soldelio.pocket.ui.widget;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.view.DotPageIndicator;

/**
 * 带有小圆点指示器的多页容器
 *
 * @param <V> 页面适配器类型
 */
public abstract class DotPagerActivity<V extends PagerAdapter> extends PagerActivity {

    protected V adapter;

    ViewPager viewPager;

    protected DotPageIndicator pageIndicator;

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }


    protected abstract V createAdapter();

    /**
     * 在相应方法中调用执行初始化
     */
    protected final void setupAdapter() {
        // The null check makes repeated calls harmless. setupAdapter must run after onCreate,
        // since viewPager and pageIndicator are found there.
        if (adapter == null) {
            adapter = createAdapter();
            // Asks for the options menu to be rebuilt now that an adapter exists.
            invalidateOptionsMenu();
            viewPager.setAdapter(adapter);
            // The adapter is set on the pager before the indicator is attached to that pager.
            pageIndicator.setViewPager(viewPager);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        // setup the actionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // A layout without a toolbar id skips action bar setup.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setElevation(0);
        }

        viewPager = (ViewPager) findViewById(R.id.vp_pages);
        viewPager.addOnPageChangeListener(this);

        pageIndicator = (DotPageIndicator) findViewById(R.id.dot_page_indicator);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        viewPager.removeOnPageChangeListener(this);
    }

    public int getLayoutId() {
        return R.layout.pager_with_dots;
    }
}
