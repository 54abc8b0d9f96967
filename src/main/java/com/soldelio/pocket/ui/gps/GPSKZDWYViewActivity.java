/*
 * Shows one GPS record as two pages in a view pager: a basic-info edit form and a list of its
 * stations. The two launch methods differ only in whether an item id is put in the intent.
 * checkIntent reads the extras and DAOs before the base class runs. initViews creates both
 * fragments, hands them the route, round and item ids, and derives an editable flag from the
 * stored record. It then wires the pager, tabs and the create button, which is shown only on the
 * station page when editing is allowed and an item id other than -1 is set. A code 149 event
 * supplies a new item id, switches to the station page and passes the id to the list fragment.
 */
package com.soldelio.pocket.ui.gps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.TabInfo;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.base.activities.BaseViewPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.MenuCreateView;

import java.util.ArrayList;
import java.util.List;

public class GPSKZDWYViewActivity extends BaseViewPagerActivity
{
    MenuCreateView menuCreateView;

    public static void launch(Context context,
                              Long routeId,
                              Long roundDataId,
                              String monitorItemType
    )
    {
        // Opens the screen without an "ID" extra.
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(GPSKZDWYViewActivity.class)
                .putString("MONITOR_ITEM_TYPE", monitorItemType)
                .putSerializable("ROUTE_DATA_ROUND", roundDataId)
                .putSerializable("ROUTE", routeId)
                .intent);

    }

    public static void launchWithItem(Context context,
                                      Long routeId,
                                      Long roundDataId,
                                      String monitorItemType,
                                      Long itemId
    )
    {
        // Same as launch but also stores itemId under "ID", so the pages open on that existing
        // record.
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(GPSKZDWYViewActivity.class)
                .putString("MONITOR_ITEM_TYPE", monitorItemType)
                .putSerializable("ROUTE_DATA_ROUND", roundDataId)
                .putSerializable("ID", itemId)
                .putSerializable("ROUTE", routeId).intent);

    }

    @Override
    public final boolean checkIntent(Bundle extras)
    {
        try
        {
            // The reads run in order inside one try, so if one throws, the later fields and DAOs
            // stay unset and the error is only logged; super.checkIntent still runs afterwards.
            monitorItemType = getStringExtra2("MONITOR_ITEM_TYPE");
            routeId = getLongExtra2("ROUTE");
            roundDataId = getLongExtra2("ROUTE_DATA_ROUND");
            itemId = getLongExtra2("ID");
            surveyStationDao = PocketHub.getEntityDao(activity).surveyStationDao;
            routeDataRoundDao = PocketHub.getEntityDao(activity).routeDataRoundDao;
            commonJsonDataDao = PocketHub.getEntityDao(activity).commonJsonDataDao;
        } catch (Exception e)
        {
            Log2.logException(e);
        }
        return super.checkIntent(extras);
    }

    private SurveyStationDao surveyStationDao;
    private RouteDataRoundDao routeDataRoundDao;
    private CommonJsonDataDao commonJsonDataDao;

    /**
     * Both fragments are created once in initViews and receive the same route, round and item ids.
     */
    GpsStationEditFragment basicInfoFragment;
    GpsStationListFragment stationFragment;

    private List<Pair<String, Fragment>> pageEntries;
    private Long routeId;
    private Long roundDataId;
    private Long itemId;
    private String monitorItemType;
    /**
     * True unless a stored record exists for itemId with local explicitly false; it gates
     * submitting on the form, deleting on the list, and the create button.
     */
    boolean editable=false;

    @Override
    public final void initViews()
    {
        try
        {


            setTitleText(
                    getString(R.string.title_gps_kzdwy)
            );
            titleBar.getCenterTextView().setText(title);
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            // The keyboard is hidden before going back so it does not stay open over the previous
            // screen.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener()
            {

               @Override
               public final void doClick(View v)
               {

                   KeyboardUtils.hideSoftInput(activity);
                   onBackPressed();
               }
            });
            menuCreateView = new MenuCreateView(this);
            menuCreateView.getIvCreate().setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public final void doClick(View v)
                {

                    // The station is created for whatever stationId the list fragment holds at the
                    // time of the tap, which the code 149 event can change.
                    CreateGPSKZDWYStationActivity.start(stationFragment.context, stationFragment.stationId);
                }
            });
            // Hidden at start because page 0, the edit form, is selected first and never shows the
            // button.
            menuCreateView.getIvCreate().setVisibility(View.GONE);




            titleBar.setRightView(menuCreateView);
            pageEntries = new ArrayList<>();
            // The null checks keep existing fragment instances if initViews runs again.
            if (basicInfoFragment == null)
            {
               this.basicInfoFragment = new GpsStationEditFragment();
                basicInfoFragment.stationId=itemId;
                basicInfoFragment.routeId=routeId;
                basicInfoFragment.roundId=roundDataId;

            }
            if (stationFragment == null)
            {
                this.stationFragment = new GpsStationListFragment();
                stationFragment.stationId=itemId;
                stationFragment.routeId=routeId;
                stationFragment.roundId=roundDataId;

            }
            CommonJsonData jsonData=commonJsonDataDao.load(itemId);//commonJsonData不存在时，该条观测数据中所有CommonJsonData都能编辑
            // Example: local == false gives editable false; local == true, local == null, or no
            // record at all gives editable true.
            if( jsonData!=null&&jsonData.local!=null&&jsonData.local==false)
            {
                editable=false;
            }else
            {
                editable=true;
            }
            basicInfoFragment.submitEnabled=editable;
            stationFragment.showDelete=editable;
            pageEntries.add(Pair.create(
                    getString(R.string.title_gps_kzdwy_jbxx),
                    basicInfoFragment
            ));
            pageEntries.add(Pair.create(
                    getString(R.string.title_gps_kzdwy_zsdh),
                    stationFragment
            ));


            // The pager adapter reads pages from pageEntries, with index 0 as the form and 1 as
            // the station list, and uses each pair's first value as the tab title.
            mBaseViewPager.setAdapter(
                    new FragmentStatePagerAdapter(getSupportFragmentManager())
                    {
                        @Override
                        public final Fragment getItem(int position)
                        {
                            return pageEntries.get(position).second;
                        }

                        @Override
                        public final int getCount()
                        {
                            return pageEntries.size();
                        }

                        @Override
                        public final CharSequence getPageTitle(int position)
                        {
                            return pageEntries.get(position).first;
                        }
                    }
            );
            mBaseViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                }

                @Override
                public final void onPageSelected(int position)
                {
                    // Example: with editable true, selecting page 1 when itemId is 5 shows the
                    // create button and -1 hides it; page 0, or editable false, always hides it.
                    if(editable)
                    {
                        if (position == 0)
                        {
                            menuCreateView.getIvCreate().setVisibility(View.GONE);

                        } else
                        {
                            if(itemId==-1)
                            {
                                menuCreateView.getIvCreate().setVisibility(View.GONE);
                            }else
                            {
                                menuCreateView.getIvCreate().setVisibility(View.VISIBLE);
                            }
                            KeyboardUtils.hideSoftInput(activity);
                        }
                    }else
                    {
                        menuCreateView.getIvCreate().setVisibility(View.GONE);
                        KeyboardUtils.hideSoftInput(activity);
                    }
                }

                @Override
                public final void onPageScrollStateChanged(int state)
                {
                }
            });
            // Tabs are bound to the pager before the first page is selected so the tab strip and
            // pager agree.
            mTabNav.setupWithViewPager(mBaseViewPager);
            mBaseViewPager.setCurrentItem(0);
            mTabNav.getTabAt(0).select();

        } catch (Exception e)
        {
            Log2.logException(e);
        }
    }

    @Override
    public final TabInfo[] createFragments()
    {
        // Returns no tabs, since the pages come from the adapter set in initViews rather than from
        // this array.
        return new TabInfo[0];
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent msgEvent)
    {
        switch (msgEvent.code)
        {
            case 149:
            {
                // The event data is read as the new item id; the view switches to the station
                // page, and the create button follows the same -1 rule as page selection.
                mBaseViewPager.setCurrentItem(1);
                this.itemId = (Long) msgEvent.data;
                if( this.itemId==-1)
                {
                    this.menuCreateView.getIvCreate().setVisibility(View.GONE);
                }else
                {
                    this.menuCreateView.getIvCreate().setVisibility(View.VISIBLE);
                }

                // The list fragment gets the new id before finishLoading is called on it.
                this.stationFragment.stationId = this.itemId;
                this.stationFragment.finishLoading();
                KeyboardUtils.hideSoftInput(activity);
            }

        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.MessageEvent msgEvent)
    {
        // Plain message events are passed straight to the base class.
        super.onShowMessageEvent(msgEvent);
    }


}
