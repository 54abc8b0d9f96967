/*
 * Lets the user set the instrument height and per-point prism heights of one survey station, and
 * saves them onto the station row. A start method passes the station id and a type of 1 or 2; the
 * type picks the title and is passed to the adapter. checkIntent loads the station, and initViews
 * adds a header with the instrument-height field, an auto-fill button and a confirm menu.
 * onReloadData lists the station's points merged with heights saved earlier. On confirm, the
 * instrument height goes into sourceX, the point heights are stored as JSON in labelType, and the
 * activity returns RESULT_OK.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import com.google.common.collect.Iterables;
import com.google.common.base.Predicate;
import com.google.common.primitives.Doubles;
import com.google.common.base.Strings;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.totalstation.adapter.TargetPointAdapter;
import com.soldelio.pocket.ui.totalstation.widget.StationHeightHeaderView;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.MenuConfirmView;
import com.soldelio.web.sdk.model.upload.PointHeight;
import com.soldelio.web.sdk.model.upload.PointHeightList;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * 高程设置
 */

public class StationHeightActivity extends BaseRecyclerViewDBActivity<PointHeight> {
    TotalStationRecordEntityDao totalStationRecordDao;
    SurveyStationPointDao surveyStationPointDao;
    private SurveyStationDao surveyStationDao;
    private SurveyStation station;
    /**
     * Heights read from the station in onReloadData, replaced by an empty list when none are
     * stored.
     */
    private PointHeightList heightData;
    /**
     * Set to 1 or 2 by the start methods; it stays 1 if the extra cannot be read.
     */
    private int stationType = 1;
    StationHeightHeaderView headerView;

    /**
     * Opens the screen with type 1. The station is passed by id and reloaded from the database in
     * checkIntent.
     */
    public static void startFullHeight(Context context, Long stationId) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder
                .putSerializable("STATION", stationId)
                .putInt("TYPE", 1)
                .setTarget(StationHeightActivity.class).intent);
    }

    /**
     * Same as startFullHeight, but with type 2.
     */
    public static void startLiteHeight(Context context, Long stationId) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder
                .putSerializable("STATION", stationId)
                .putInt("TYPE", 2)
                .setTarget(StationHeightActivity.class).intent);
    }

    @Override
    public boolean checkIntent(Bundle bundle) {
        // Any failure here is swallowed and leaves station null, so initViews and onReloadData
        // stop early.
        try {
            surveyStationDao = PocketHub.getDaoSession(activity).surveyStationDao;
            surveyStationPointDao = PocketHub.getDaoSession(activity).surveyStationPointDao;
            totalStationRecordDao = PocketHub.getDaoSession(activity).totalStationRecordEntityDao;
            station = surveyStationDao.load(getLongExtra("STATION"));
            stationType = getIntExtra("TYPE");
        } catch (Exception ignored) {

        }
        return super.checkIntent(bundle);
    }

    @Override
    public void initViews() {
        try {
            super.initViews();
            if (stationType == 1) {
                setTitleText(getString(R.string.survey_station_height));
            } else if (stationType == 2) {
                setTitleText(getString(R.string.survey_station_height_lite));
            }
            // Without a station only the title is set. No header or confirm menu is added, and
            // initData then returns early because headerView is still null.
            if (station == null) {
                ToastUtils.showLong(getString(R.string.station) + getString(R.string.is_null));
                return;
            }
            MenuConfirmView menuConfirmView = new MenuConfirmView(activity);
            menuConfirmView.getConfirmView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try {
                        // An empty field clears sourceX. Text that Doubles.tryParse cannot read
                        // also stores null instead of throwing.
                        if (Strings.isNullOrEmpty(headerView.getEtInstrumentHeightValue().getText().toString())) {
                            station.sourceX = null;
                        } else {
                            station.sourceX = Doubles.tryParse(headerView.getEtInstrumentHeightValue().getText().toString());
                        }
                        surveyStationDao.update(station);
                        // The heights come from the adapter's rows, which both the user and the
                        // auto-fill button edit in place.
                        List<PointHeight> pointHeights = ((TargetPointAdapter) adapter).getData();
                        PointHeightList data = new PointHeightList();
                        data.pointHeightList = Lists.newArrayList();
                        for (PointHeight ele : pointHeights) {
                            // Rows without a name or a height are not saved, so clearing a point's
                            // height drops that point from the stored list.
                            if (Strings.isNullOrEmpty(ele.pointName)) continue;
                            if (ele.height == null) continue;
                            PointHeight.Builder heightBuilder = PointHeight.newBuilder();
                            heightBuilder.pointName = ele.pointName;
                            heightBuilder.height = ele.height;
                            heightBuilder.prismNum = ele.prismNum;
                            data.pointHeightList.add(heightBuilder.build());
                        }
                        // The point heights are written as JSON into labelType, and a second
                        // update saves them.
                        station.labelType = JsonUtil.toJson(data);
                        surveyStationDao.update(station);
                        EventPoster.postTyped(166);
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            });

            headerView = new StationHeightHeaderView(activity);
            headerView.getBtnAutoPrismHeight().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The loop stops at the first non-null height. For heights null, 1.5, 1.6, val
                    // becomes 1.5, which fills every empty row while 1.6 stays as entered.
                    List<PointHeight> tpHeights = ((TargetPointAdapter) adapter).getData();
                    Double val = null;
                    for (PointHeight tpHeight : tpHeights) {
                        if (val != null) break;
                        val = tpHeight.height;
                    }
                    if (val == null) {
                        ToastUtils.showLong("请至少录入一个棱镜高!");
                        return;
                    }
                    for (PointHeight tpHeight : tpHeights) {
                        if (tpHeight.height != null) continue;
                        tpHeight.height = val;
                    }
                    // The rows were changed in place, so the adapter must be told to redraw them.
                    adapter.notifyDataSetChanged();
                }
            });
            addTopLayoutView(headerView);
            titleBar.setRightView(menuConfirmView);
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            titleBar.getCenterTextView().setText(title);
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    @Override
    public void initData() {
        super.initData();
        // headerView is null when initViews stopped because of a missing station.
        if (station == null || headerView == null) return;
        if (station.sourceX != null) {
            headerView.getEtInstrumentHeightValue().setText(NumberFormatter.format(station.sourceX));
        }
        headerView.getEtInstrumentHeightValue().requestFocus();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        refreshing = true;
        try {
            if (station == null) return;
            //测站点
            List<SurveyStationPoint> pointCodes = SurveyStationPointHelper.findPoints(surveyStationPointDao, station.code);
            // With no points, the list shown is left as it was.
            if (pointCodes.size() == 0) return;
            // Points whose code contains (闭) get no height row.
            Iterables.removeIf(pointCodes, new Predicate<SurveyStationPoint>() {
                @Override
                public boolean apply(SurveyStationPoint input) {
                    return input.code.contains("(闭)");
                }
            });
            List<PointHeight> pointHeights = Lists.newArrayList();
            // Heights saved earlier on the station. When there are none, an empty list takes their
            // place so the lookups below simply find nothing.
            heightData = SurveyStationHelper.toExtraModel(station);
            if (heightData == null) {
                heightData = new PointHeightList();
                heightData.pointHeightList = Lists.newArrayList();
            }
            for (final SurveyStationPoint point : pointCodes) {
                // Matches a saved entry by exact point name and copies its prism number and
                // height. An unmatched point gets a row with only its name, and saved entries for
                // points no longer on the station are not listed, so the next save drops them.
                PointHeight pointHeight = Iterables.find(heightData.pointHeightList, new Predicate<PointHeight>() {
                    @Override
                    public boolean apply(PointHeight input) {
                        return input.pointName.equals(point.code);
                    }
                }, null);
                if (pointHeight != null) {
                    PointHeight.Builder heightBuilder = PointHeight.newBuilder();
                    heightBuilder.pointName = point.code;
                    heightBuilder.prismNum = pointHeight.prismNum;
                    heightBuilder.height = pointHeight.height;
                    pointHeights.add(heightBuilder.build());
                } else {
                    PointHeight.Builder heightBuilder = PointHeight.newBuilder();
                    heightBuilder.pointName = point.code;
                    pointHeights.add(heightBuilder.build());
                }
            }
            handlePageData(ListHelper.toPageData(pointHeights));
        } catch (Exception e) {
            Log2.logException(e);
            return;
        }
    }

    @Override
    public BaseRecyclerAdapter<PointHeight> createAdapter() {
        // Receives stationType as set in checkIntent.
        return new TargetPointAdapter(activity, stationType);
    }
}
