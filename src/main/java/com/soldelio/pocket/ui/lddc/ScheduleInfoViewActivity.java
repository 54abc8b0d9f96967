/*
 * A detail screen for one point, identified by the ID extra. It has two tabs: an info fragment and
 * an image fragment, both created from that same ID. The pages come from an adapter built in
 * initData over tabPages. Because currentPage is never changed, the info tab is selected on open.
 */
package com.soldelio.pocket.ui.lddc;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.soldelio.pocket.base.TabInfo;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseViewPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.web.sdk.service.LddcDataService;

import java.util.ArrayList;
import java.util.List;

public class ScheduleInfoViewActivity extends BaseViewPagerActivity {


    private List<Pair<String, Fragment>> tabPages;

    private LddcDataService dataService;

    int currentPage = 0;

    PointInfoFragment infoFragment;
    PointImageFragment imageFragment;

    /**
     * Puts the point id under the ID key, which initData reads back.
     */
    public static void start(Context ac,String id) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = ac;
        ac.startActivity(builder
                .setTarget(ScheduleInfoViewActivity.class)
                .putString("ID",id)
                .intent);
    }

    @Override
    public void initViews() {
        super.initViews();

        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getCenterTextView().setText("测点信息");
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                KeyboardUtils.hideSoftInput(activity);
                onBackPressed();
            }
        });

        // Creates the data service client when the views are built.
        dataService = ApiServices.createLddcDataService();
    }

    @Override
    public void initData() {
        super.initData();
        String pointId=getStringExtra("ID");

        tabPages = new ArrayList<>();

        infoFragment = PointInfoFragment.newInstance(pointId);

        imageFragment = PointImageFragment.newInstance(pointId);

        // The tab order follows the order of these add calls: info at position 0, images at
        // position 1.
        tabPages.add(Pair.create("基本、详细信息",(Fragment) infoFragment));
        tabPages.add(Pair.create("图片",(Fragment) imageFragment));

        FragmentStatePagerAdapter adapter = new android.support.v4.app.FragmentStatePagerAdapter(
                getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabPages.get(position).second;
            }

            @Override
            public int getCount() {
                return tabPages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabPages.get(position).first;
            }

        };

        mBaseViewPager.setAdapter(adapter);
        mTabNav.setupWithViewPager(mBaseViewPager);
        mBaseViewPager.setCurrentItem(currentPage);
        TabLayout.Tab tab = mTabNav.getTabAt(currentPage);
        tab.select();

    }

    /**
     * Returns no tabs because initData installs its own pager adapter.
     */
    @Override
    public TabInfo[] createFragments() {
        return new TabInfo[0];
    }

}
