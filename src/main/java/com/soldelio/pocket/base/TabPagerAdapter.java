/*
 * Pager adapter with one page per TabInfo entry. Each page is built from the entry's fragment
 * class and arguments and is titled with the entry's title. setPrimaryItem stores the fragment
 * currently shown as primary in currentFragment.
 */
package com.soldelio.pocket.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public final class TabPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    private Fragment currentFragment;

    private TabInfo[] tabs;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager, TabInfo[] tabs) {
        super(fragmentManager);

        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            currentFragment = (Fragment) object;
        }
    }

    @Override
    public final Fragment getItem(int position) {
        TabInfo item = tabs[position];
        // Creates a new fragment by class name with the tab's args; FragmentPagerAdapter calls
        // this only when no fragment exists yet for that position.
        return Fragment.instantiate(context, item.fragmentClass.getName(), item.args);
    }

    @Override
    public final int getCount() {
        return tabs.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return tabs[position].title;
    }

    @Override
    public final int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes the pager treat each current page as gone
        // whenever notifyDataSetChanged is called.
        return POSITION_NONE;
    }
}
