/*
 * Abstract activity that listens to ViewPager page changes and refreshes the options menu whenever
 * a page is selected. Menu invalidation is ignored until onCreateOptionsMenu has run once, so page
 * callbacks that arrive before the menu exists do nothing.
 */
package com.soldelio.pocket.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;

public abstract class PagerActivity extends DialogFragmentActivity implements ViewPager.OnPageChangeListener {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set to true by the first onCreateOptionsMenu call and never reset.
     */
    private boolean isReady;

    @Override
    public void invalidateOptionsMenu() {
        if (isReady) super.invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean rtn = super.onCreateOptionsMenu(menu);
        isReady = true;
        return rtn;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Goes through the guarded invalidateOptionsMenu above, so it is ignored before the menu
        // is first created.
        invalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
