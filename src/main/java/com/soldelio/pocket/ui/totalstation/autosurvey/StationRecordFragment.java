/*
 * Shows one record row per station point for a single observation round, stationType, and lets
 * rounds other than 1 copy missing values from round 1. finishLoading pairs this station's stored
 * records for the round with points by pointName and inserts a new record for each point that has
 * none, so a successful load lists one row per entry of points, in that order. The auto fill
 * button walks this round's records and finds the round 1 record with the same point name. It
 * fills empty distances and heights and, when mode is 1 or 2, empty angle values, saves each
 * record through recordDao and then reloads. The setters for station, points, stationType and mode
 * must run before the list is created or loaded.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import com.google.common.collect.Iterables;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.totalstation.activity.StationCalcViewActivity;
import com.soldelio.pocket.ui.totalstation.adapter.HandBookHeaderView;
import com.soldelio.pocket.ui.totalstation.adapter.RecordListener;
import com.soldelio.pocket.ui.totalstation.adapter.TotalStationRecordAdapter2;
import com.soldelio.pocket.util.DelayUtils;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;

/**
 * 全站仪各类观测输入界面的基类
 */
public abstract class StationRecordFragment extends BaseTipsRecyclerFragment implements RecordListener {

    /**
     * The round these rows belong to; records are queried by it, and new records store it as both
     * index and surveyTime.
     */
    protected int stationType;
    protected HandBookHeaderView headerView;
    protected TotalStationRecordEntityDao recordDao;

    /**
     * Passed to the adapter; a value of 1 or 2 also lets auto fill copy angle values, not just
     * distances and heights.
     */
    protected int mode;


    protected RouteDataRound route;
    protected SurveyStation station;
    protected String stationName;
    /**
     * Each entry becomes one row; if this is null, finishLoading throws, logs the error and hands
     * over no page.
     */
    protected List<SurveyStationPoint> points;


    /**
     * Clicks, long clicks, swipes and moves are ignored; only removal and update are written to
     * recordDao.
     */
    @Override
    public final void onItemClick(Object data, int position) {

    }

    @Override
    public final void onItemLongClick(Object data, int position) {

    }

    public final void onItemSwipe(Object data) {

    }

    @Override
    public final void onItemMove(Object data) {

    }

    @Override
    public final void onItemRemoved(Object data) {
        TotalStationRecordEntity record = (TotalStationRecordEntity) data;
        recordDao.delete(record);
    }

    @Override
    public final void onItemUpdated(Object data) {
        TotalStationRecordEntity record = (TotalStationRecordEntity) data;
        recordDao.update(record);
    }

    public final void setStationType(int stationType) {
        this.stationType = stationType;
    }


    public final void setStation(SurveyStation station) {
        this.station = station;
    }


    public final void setRoute(RouteDataRound route) {
        this.route = route;
    }

    public final void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public final void setPoints(List<SurveyStationPoint> points) {
        this.points = points;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public final void initArguments(Bundle bundle) {
        // Assigned before super.initArguments so the DAO is set ahead of the base class setup.
        recordDao = PocketHub.getEntityDao(context).totalStationRecordDao;
        super.initArguments(bundle);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public final void initViews(View view) {
        try {
            super.initViews(view);
            titleBar.setVisibility(View.GONE);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void initData() {
        super.initData();
        headerView = new HandBookHeaderView(context);
        headerView.getBtnMore().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Started from the activity with request code 99, so the result is delivered to
                // the activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(StationCalcViewActivity.newIntent(context, route, station, stationName, 1), 99);

            }
        });
        // Hidden for round 1, which is the source of the copied values, and shown for every other
        // round.
        headerView.getBtnAutoFill().setVisibility(View.INVISIBLE);
        if (stationType != 1) {
            headerView.getBtnAutoFill().setVisibility(View.VISIBLE);

            // 从类型 1 的对应记录补全本类型的记录
            headerView.getBtnAutoFill().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    KeyboardUtils.hideSoftInput(getActivity());

                    // Both lists are queried fresh for this station: this round's records and
                    // round 1's records.
                    List<TotalStationRecordEntity> localdata = TotalStationRecordHelper.queryByStationAndIndex(recordDao, station.code, stationType);
                    List<TotalStationRecordEntity> corespondingdatas = TotalStationRecordHelper.queryByStationAndIndex(recordDao, station.code, 1);
                    // An empty current round leaves nothing to fill and also skips the reload.
                    if (localdata == null || localdata.size() == 0) return;
                    for (final TotalStationRecordEntity localRecord : localdata) {
                        // Matched by pointName ignoring case, while finishLoading matches with
                        // exact case; the first round 1 record with that name is used.
                        TotalStationRecordEntity corespondingdata = Iterables.find(corespondingdatas, new Predicate<TotalStationRecordEntity>() {
                            @Override
                            public boolean apply(TotalStationRecordEntity input) {
                                return input.pointName.equalsIgnoreCase(localRecord.pointName);
                            }
                        }, null);
                        // Each return here ends the whole fill, not just this row, and also skips
                        // finishLoading and onDataChanged. Example: with points A, B and C where
                        // B's round 1 record lacks a right height, A is filled and saved, B stops
                        // the loop, C is untouched and the list is not reloaded.
                        if (corespondingdata == null) {
                            return;
                        }
                        if (corespondingdata.leftDistance == null || corespondingdata.rightDistance == null || corespondingdata.leftHeight == null || corespondingdata.rightHeight == null) {
                            return;
                        }
                        // Only empty slots are filled, so values already entered for this round
                        // are kept.
                        if (localRecord.leftDistance == null) {
                            localRecord.leftDistance = corespondingdata.leftDistance;
                        }
                        if (localRecord.leftHeight == null) {
                            localRecord.leftHeight = corespondingdata.leftHeight;
                        }
                        if (localRecord.rightDistance == null) {
                            localRecord.rightDistance = corespondingdata.rightDistance;
                        }
                        if (localRecord.rightHeight == null) {
                            localRecord.rightHeight = corespondingdata.rightHeight;
                        }
                        // Saved before the angle step, so the copied distances and heights stay
                        // stored even if that step returns early.
                        recordDao.update(localRecord);
                        if (mode == 2 || mode == 1) {
                            // All four angle values must be present on the round 1 record; a
                            // single missing one stops the fill, like the checks above.
                            if (corespondingdata.leftHorizontal == null || corespondingdata.rightHorizontal == null || corespondingdata.leftVertical == null || corespondingdata.rightVertical == null) {
                                return;
                            }
                            // The vertical value is replaced whenever the horizontal one is empty,
                            // even if a vertical value was already entered.
                            if (localRecord.leftHorizontal == null) {
                                localRecord.leftHorizontal = corespondingdata.leftHorizontal;
                                // The vertical value is copied from the counterpart, like the
                                // horizontal value.
                                localRecord.leftVertical = corespondingdata.leftVertical;
                            }
                            if (localRecord.rightHorizontal == null) {
                                localRecord.rightHorizontal = corespondingdata.rightHorizontal;
                                localRecord.rightVertical = corespondingdata.rightVertical;
                            }
                            recordDao.update(localRecord);
                        }
                    }
                    // Reloads from the database so the list shows the saved values; onDataChanged
                    // does nothing in this class.
                    finishLoading();
                    onDataChanged();
                }
            });
        }
        // Auto clear, the divider and the tips row are never shown in this fragment.
        headerView.getBtnAutoClear().setVisibility(View.INVISIBLE);
        headerView.getViewLine().setVisibility(View.GONE);
        headerView.getLlTips().setVisibility(View.GONE);
        adapter.setHeaderView(headerView);

    }

    @Override
    public final void finishLoading() {
        super.finishLoading();
        isRefresh = true;
        try {
            // Records are fetched by station code and round only, then paired with the points
            // below.
            List<TotalStationRecordEntity> localdata = TotalStationRecordHelper.queryByStationAndIndex(recordDao, station.code, stationType);
            List<TotalStationRecordEntity> dataToUse = Lists.newArrayList();
            for (final SurveyStationPoint point : points) {
                TotalStationRecordEntity record = Iterables.find(localdata, new Predicate<TotalStationRecordEntity>() {
                    @Override
                    public boolean apply(TotalStationRecordEntity input) {
                        // Exact, case-sensitive comparison of pointName with the point's
                        // stationCode. The first match is used, and a stored record whose name
                        // matches no point is not listed.
                        return input.pointName.equals(point.stationCode);
                    }
                }, null);
                if (record == null) {
                    // A point with no record yet gets a new one. It is inserted at once, and the
                    // row key returned by insert is kept as id so edits and auto fill can update
                    // it.
                    record = TotalStationRecordHelper.createEntity(context);
                    record.index = stationType;
                    // the hub and the station report read the round as surveyTime and the point as pointId
                    record.surveyTime = stationType;
                    record.stationCode = station.code;
                    record.pointId = point.stationCode;
                    record.pointName = point.stationCode;
                    record.code = point.code;
                    record.measureTime = new Date();
                    record.recordTime = new Date();
                    record.instrumentType = "cly_edm";
                    record.brand = "cly";
                    record.remark = "未设置";
                    record.model = "cly_unknown";

                    record.id = recordDao.insert(record);
                }
                dataToUse.add(record);
            }

            handlePage(ListHelper.toPage(dataToUse));

            DelayUtils.delay(1000l, new DelayUtils.DelayCallback() {
                @Override
                public void onDelay() {
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
        }
    }


    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle arguments) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        int code = requestCode;
        // Only confirmed results count; request code 118 posts event code 37 with no payload, and
        // every other code is ignored.
        if (code == 118) {
            EventPoster.postCodeWithData(37, null);
        }

    }

    @Override
    public BaseRecyclerAdapter<TotalStationRecordEntity> createAdapter() {
        // Built with mode, so setMode must be called before the adapter is created.
        return new TotalStationRecordAdapter2(context, this, mode);
    }

    /**
     * No summary is computed here, in line with the tips row hidden in initData.
     */
    @Override
    public final void onDataChanged() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        // Code events go to the base handler; sticky events are ignored.
        super.onShowMessageEvent(event);

    }

    @Override
    public void onShowMessageEvent(EventMessages.StickyEvent event) {

    }
}
