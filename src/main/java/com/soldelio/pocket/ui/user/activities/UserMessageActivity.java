/*
 * Shows the user's messages. start opens the activity, getLayoutId names its layout, and initViews
 * gives the pager a one-page adapter holding a MessageFragment and then links the tab strip to
 * that pager.
 */
package com.soldelio.pocket.ui.user.activities;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.ui.main.tabs.MessageFragment;

/**
 * The user's messages, opened from the Me menu: a pager whose page is the notices overview
 * (MessageFragment), which opens each kind's list.
 */
public class UserMessageActivity extends BaseActivity {
    /**
     * Neither view is assigned in this class, so both must be set before initViews runs.
     */
    TabLayout mLayoutTab;
    ViewPager mViewPager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserMessageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The adapter uses the support fragment manager, which can reuse an existing fragment
        // instead of calling getItem again.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new MessageFragment();
            }

            @Override
            public int getCount() {
                // A count of 1 means the pager holds exactly one page and one tab.
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.title_user_message);
            }
        });
        // Builds the tabs from getPageTitle, so the single tab shows title_user_message.
        mLayoutTab.setupWithViewPager(mViewPager);
    }
}
