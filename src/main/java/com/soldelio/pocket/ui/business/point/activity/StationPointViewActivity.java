/*
 * Shows a StationSurveyFragment2 for one survey station of a route, reading the route, station,
 * monitor item type and a WITH_ORDER flag from the intent. The action bar carries the station name
 * and a fixed step subtitle "[1/2]". When event 4 arrives, the view moves to the second pager page
 * if withOrder is true; otherwise it finishes with RESULT_OK. The home button also finishes with
 * RESULT_OK.
 */
package com.soldelio.pocket.ui.business.point.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.business.point.fragment.StationSurveyFragment2;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.ui.widget.ViewPager;

public class StationPointViewActivity extends BlankPagerActivity {

    private Route route;
    private SurveyStation station;
    private String monitorItemType;
    /**
     * Defaults to true when WITH_ORDER is absent, so event 4 then pages forward rather than
     * closing.
     */
    private Boolean withOrder;
    private StationSurveyFragment2 pointFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            route = (Route) getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
            station = (SurveyStation) getParcelableExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION");
            monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
            withOrder = getIntent().getBooleanExtra("WITH_ORDER", true);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            final ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                // A missing station extra makes station.name throw; the catch logs it and shows an
                // initialize-failed toast.
                actionBar.setTitle(station.name);
                actionBar.setDisplayHomeAsUpEnabled(true);

            }
            // pointFragment is an instance field, so it is null on each new activity. The fragment
            // is built here with the route, the station and the item type as its mode.
            if (pointFragment == null) {
                pointFragment = new StationSurveyFragment2();

                pointFragment.route = route;
                pointFragment.station = station;
                pointFragment.mode = monitorItemType;
            }
            showFragment(R.id.container, pointFragment);
            if (actionBar != null) {
                actionBar.setSubtitle(getString(R.string.measure_select_survey_point)
                        + "[1/" + 2 + "]");
            }
        } catch (Exception ex) {
            Log2.logException(ex);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent();
            /*
             * 设置Result Code常量RESULT_OK来指示操作成功，
             * 或者RESULT_CANCELED来表示未能成功操作或用户已取消操作
             */
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onActivityResult(int requestCode,
                                       int resultCode,
                                       Bundle data) {
        // Results are forwarded to the base class's fragment field, not to pointFragment directly.
        fragment.onDialogResult(requestCode,
                resultCode, data);

    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == 4) {
            if (withOrder) {
                // Index 1 is the second page of the vp_pages pager.
                ViewPager viewPager = (ViewPager) findViewById(R.id.vp_pages);
                // 转到第二个页面
                viewPager.setCurrentItem(1);
            } else {

                /*
                 * 设置Result Code常量RESULT_OK来指示操作成功，
                 * 或者RESULT_CANCELED来表示未能成功操作或用户已取消操作
                 */
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
