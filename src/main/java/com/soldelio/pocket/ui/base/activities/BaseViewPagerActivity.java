/*
 * Base screen with a tab strip over a pager. The subclass supplies the pages through
 * createFragments, and initViews wraps them in a TabPagerAdapter on the support fragment manager,
 * links the tabs to the pager so each page gets a tab, and opens the first page. setPagingEnabled
 * can later block swiping between pages.
 */
package com.soldelio.pocket.ui.base.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.TabInfo;
import com.soldelio.pocket.base.TabPagerAdapter;

/**
 * Depiction :带TabLayout和ViewPager的Activity基类
 * Tip       :继承本基类的Activity请实现createFragments()方法创建界面数据
 */

public abstract class BaseViewPagerActivity extends BaseActivity {

    @BindView(R.id.tab_nav)
    protected TabLayout mTabNav;
    @BindView(R.id.base_viewPager)
    protected ViewPager mBaseViewPager;
    protected FragmentManager fragmentManager;
    protected TabPagerAdapter pagerAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_viewpager;
    }


    @Override
    protected void initViews() {
        super.initViews();
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new TabPagerAdapter(this, fragmentManager, createFragments());
        mBaseViewPager.setAdapter(pagerAdapter);
        mTabNav.setupWithViewPager(mBaseViewPager);
        mBaseViewPager.setCurrentItem(0, true);
    }

    protected abstract TabInfo[] createFragments();

    /**
     * Turns swiping between the pages on or off; the tabs still switch pages.
     */
    protected final void setPagingEnabled(final boolean enabled) {
        // Each call replaces the previous listener. When disabled it returns true, which consumes
        // every touch, so the pager never sees a swipe.
        mBaseViewPager.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                return !enabled;
            }
        });
    }
}
