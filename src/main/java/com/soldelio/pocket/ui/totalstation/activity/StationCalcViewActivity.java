/*
 * Builds the closure report screen for one survey station. The records stored for the station are
 * grouped into rounds, each round becomes a Traverse with one Sight per station point, and the
 * Traverse2 holding the rounds is checked against a ReportConfig to fill two ReportBuilder
 * results. Those results feed a point-check tab and an HTML statistics tab. Connection-survey
 * stations also get comparison and station-report tabs rendered by StationReports. All of this
 * runs in initViews from the extras written by newIntent, so the round and station must be in the
 * intent.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.grouping.ReportSettings;
import com.soldelio.model.ReportBuilder;
import com.soldelio.model.ReportConfig;
import com.soldelio.model.Sight;
import com.soldelio.model.Traverse;
import com.soldelio.model.Traverse2;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.TabInfo;
import com.soldelio.pocket.core.StationReports;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.base.activities.BaseViewPagerActivity;
import com.soldelio.pocket.ui.totalstation.autosurvey.PointSelectFragment;
import com.soldelio.pocket.ui.totalstation.closure.TraverseReportBuilder;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.webview.AgentWebFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 测站闭合报表
 */

public class StationCalcViewActivity extends BaseViewPagerActivity {
    /**
     * Extra key for the measure mode handed to PointSelectFragment. The first newIntent writes 2,
     * and initViews falls back to 1 when the extra is absent.
     */
    private static String LOCATE_TYPE_KEY = "LOCATE_TYPE";
    private RouteDataRoundDao routeDataRoundDao;
    private SurveyStationDao surveyStationDao;
    SurveyStationPointDao surveyStationPointDao;
    TotalStationRecordEntityDao totalStationRecordDao;

    /**
     * Both are filled by Traverse2.check in initViews. calcResult backs the check tab, and
     * reportData is rendered as HTML for the statistics tab.
     */
    ReportBuilder calcResult;
    ReportBuilder reportData;

    /**
     * Page fragments are created only while still null, so a repeated initViews reuses them
     * instead of making new ones.
     */
    PointSelectFragment checkFragment;
    AgentWebFragment statisticsFragment;
    AgentWebFragment connectReportFragment;
    AgentWebFragment wellReportFragment;
    private int pendingTabIndex = -1;

    /**
     * Opens the report with measure mode 2. The round and station go in as parcelables under the
     * same keys that initViews reads back.
     */
    public static Intent newIntent(Context context, RouteDataRound round, SurveyStation station, String monitorItemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(StationCalcViewActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", round)
                .putParcelable("com.soldelio.pocket.standard.extra.SURVEY_STATION", station)
                .intent
                .putExtra(LOCATE_TYPE_KEY, 2)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType);
    }

    /**
     * Same as the other newIntent, but the caller picks the measure mode stored under
     * LOCATE_TYPE_KEY.
     */
    public static Intent newIntent(Context context, RouteDataRound round, SurveyStation station, String monitorItemType, int locateType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(StationCalcViewActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", round)
                .putParcelable("com.soldelio.pocket.standard.extra.SURVEY_STATION", station)
                .intent
                .putExtra(LOCATE_TYPE_KEY, locateType)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType);
    }

    @Override
    public final void initViews() {
        super.initViews();
        titleBar.setBackgroundResource(R.drawable.shape_gradient);
        setTitleText(getString(R.string.survey_station_report));
        titleBar.getCenterTextView().setText(title);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
        locateType = getIntent().getIntExtra(LOCATE_TYPE_KEY, 1);
        // The station must be present: its code keys the record and point queries below, and its
        // owner decides whether the connection tabs appear.
        station = (SurveyStation) getParcelableExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION");
        routeDataRound = (RouteDataRound) getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        surveyStationDao = PocketHub.getDaoSession(activity).surveyStationDao;
        routeDataRoundDao = PocketHub.getDaoSession(activity).routeDataRoundDao;
        surveyStationPointDao = PocketHub.getDaoSession(activity).surveyStationPointDao;
        totalStationRecordDao = PocketHub.getDaoSession(activity).totalStationRecordEntityDao;
        // Templates are loaded before any report in this method is built.
        TraverseReportBuilder.loadReportTemplates(activity);
        List<TotalStationRecordEntity> list = TotalStationRecordHelper.queryByStation(totalStationRecordDao, station.code);
        //过滤掉不是测站的记录
        List<SurveyStationPoint> points = SurveyStationPointHelper.findPoints(surveyStationPointDao, station.code);
        // The predicate matches records whose pointId is null.
        Iterables.removeIf(list, new Predicate<TotalStationRecordEntity>() {
            @Override
            public boolean apply(TotalStationRecordEntity input) {
                return input.pointId == null;
            }
        });
        Traverse2 traverse2 = new Traverse2();
        //分组
        Map<String, TotalStationRecordEntity> allRecords = Maps.uniqueIndex(list, new Function<TotalStationRecordEntity, String>() {
            @Override
            public String apply(TotalStationRecordEntity input) {
                // Key format is surveyTime + "_" + pointId. The lookup in the loop below must
                // build its key with the same separator. For example, group 3 and station "A1"
                // give "3_A1".
                return input.surveyTime + "_" + input.pointId;
            }
        });
        //分测回
        LinkedHashMap<String, Traverse> traverseHashMap = new LinkedHashMap<>();
        // Only the keys of this map matter; its values stay null. A new key
        // String.valueOf(++index) is added for each record whose surveyTime text is not already a
        // key. For example, records with surveyTime 1, 1, 2 add the keys "1" and then "2".
        // LinkedHashMap keeps insertion order, and that order is the order of the traverses in
        // traverse2.
        int index = 0;
        for (TotalStationRecordEntity record : list) {
            if (!traverseHashMap.containsKey(record.surveyTime.toString())) {
                traverseHashMap.put(String.valueOf(++index), null);
            }
        }
        // Each round key gets one Traverse with one Sight per station point, in the order
        // findPoints returns the points, so every round holds the same number of sights.
        for (String groupId : traverseHashMap.keySet()) {
            Traverse traverse = new Traverse();
            //测站点，也就是前视点
            for (SurveyStationPoint point : points) {
                // The round key acts as the surveyTime half of the index key and is paired with
                // the point's stationCode.
                TotalStationRecordEntity entity = allRecords.get(groupId + "_" + point.stationCode);
                if (entity != null) {
                    Sight sight = Sight.create(
                            entity.pointName,
                            entity.leftHorizontalAngle,
                            entity.leftVerticalAngle,
                            entity.leftSlopeDistance,
                            entity.rightHorizontalAngle,
                            entity.rightVerticalAngle,
                            entity.rightSlopeDistance);
                    traverse.addStation(sight);
                } else {
                    // A point with no record in this round still gets a Sight named by its code,
                    // with every angle and distance null. This keeps sight positions aligned
                    // across rounds.
                    Sight sight = Sight.create(
                            point.code,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null);
                    traverse.addStation(sight);
                }
            }
            traverse2.addStation(traverse);
        }
        ReportConfig config = TraverseReportBuilder.buildCheckParams(station, monitorItemType);
        // With no config for this station and item type, a toast is shown and the method returns
        // before any page or adapter is set, so the pager stays empty.
        if (config == null) {
            ToastUtils.showLong(R.string.toast_fabzq);
            return;
        } else {
            // Both builders must exist before check writes into them, and the pages built below
            // read them afterwards.
            calcResult = new ReportBuilder();
            reportData = new ReportBuilder();
            traverse2.check(config, calcResult, reportData);
        }
        // Both fields end up holding HTML text from StationReports.toHtmlTable. They are reset
        // first so that stations with other owners show no extra tabs.
        wellReportUrl = "";
        connectReportUrl = "";
        // Only connection-survey stations, ground or underground, get the comparison table and the
        // station report.
        if (station.owner.equals("connect_survey_ground") || station.owner.equals("connect_survey_underground")) {
            ReportSettings set = new ReportSettings();
            List<String> rows = StationReports.buildStationComparison(set, totalStationRecordDao, surveyStationPointDao, surveyStationDao, routeDataRoundDao, routeDataRound.location, monitorItemType, station);
            wellReportUrl = StationReports.toHtmlTable(rows);
            String report = StationReports.buildStationReport(set, totalStationRecordDao, surveyStationPointDao, station);
            // The station name and a CRLF are prefixed only when the report has text, so an empty
            // report stays empty.
            if (report.length() > 0) {
                report = station.name + "\r\n" + report;
            }
            connectReportUrl = StationReports.toHtmlTable(report);
        }

        if (checkFragment == null) {
            checkFragment = new PointSelectFragment();
            // The check page shows calcResult and uses locateType as its measure mode.
            checkFragment.pointList = calcResult;
            checkFragment.measureMode = locateType;
        }
        if (statisticsFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("url_data", reportData.toHtml());
            statisticsFragment = AgentWebFragment.newInstance(bundle);
        }
        // The tab order is fixed: check, then statistics, then the connection report and the well
        // report, each added only when its text is not blank.
        pages = new ArrayList<>();
        pages.add(Pair.create(getString(R.string.survey_station_check_report), (Fragment) checkFragment));
        pages.add(Pair.create(getString(R.string.survey_station_statics), (Fragment) statisticsFragment));

        boolean hasConnectReport = connectReportUrl != null && connectReportUrl.trim().length() > 0;
        if (hasConnectReport) {
            if (connectReportFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString("url_data", connectReportUrl);
                connectReportFragment = AgentWebFragment.newInstance(bundle);
            }
            pages.add(Pair.create(getString(R.string.survey_station_connect_report), (Fragment) connectReportFragment));
        }
        boolean hasWellReport = wellReportUrl != null && wellReportUrl.trim().length() > 0;
        if (hasWellReport) {
            if (wellReportFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString("url_data", wellReportUrl);
                wellReportFragment = AgentWebFragment.newInstance(bundle);
            }
            pages.add(Pair.create(getString(R.string.survey_station_connect_wellreport), (Fragment) wellReportFragment));
        }
        // The adapter reads pages on every call, so pages must be fully built before the adapter
        // is set.
        mBaseViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position).second;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).first;
            }
        });
        // Tabs take their titles from getPageTitle, and the first tab is then selected explicitly.
        mTabNav.setupWithViewPager(mBaseViewPager);
        mBaseViewPager.setCurrentItem(0);
        mTabNav.getTabAt(0).select();
    }

    /**
     * Pairs each tab title with its fragment; the list is rebuilt on every initViews.
     */
    private List<Pair<String, Fragment>> pages;
    private SurveyStation station;
    private RouteDataRound routeDataRound;
    private String monitorItemType;
    public String wellReportUrl = "";
    public String connectReportUrl = "";
    private int locateType = 1;

    @Override
    public TabInfo[] createFragments() {
        return new TabInfo[0];
    }
}
