/*
 * Runs a total-station study screen. It builds the list of points to observe from one survey
 * station, takes each reading handed in through updateMeasureResult, checks it, stores it on the
 * current point and moves to the next point. initArguments loads the station and its data access
 * objects, initViews binds the widgets and adapter, and initData merges the station's points with
 * readings saved earlier as JSON in a CommonJsonData row. initData uses both the station and the
 * adapter, so the three must run in that order. points, currentPoint and position are shared
 * state: list callbacks, updateMeasureResult and DeleteConfirmListener all change them, and each
 * change is written back through saveData.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import com.google.common.collect.Iterables;
import com.google.common.collect.ImmutableMap;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothManager;
import com.soldelio.model.survey.CoordUtil;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.measure.callback.ResultListener;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.StationPoint;
import com.soldelio.pocket.model.totalstation.StudyRecord;
import com.soldelio.pocket.ui.dialog.picker.DangerConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.YesNoDialog;
import com.soldelio.pocket.ui.totalstation.activity.StationHeightActivity;
import com.soldelio.pocket.ui.totalstation.adapter.StationRecordAdapter;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.widget.TitleRightTextView;
import com.soldelio.web.sdk.model.upload.PointHeight;
import com.soldelio.web.sdk.model.upload.PointHeightList;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.UUID;

/**
 * Receives row actions from StationRecordAdapter. Subclasses supply the point editor and the
 * remark pair stored with each reading, and setStationId must be called before initArguments runs.
 */
public abstract class BaseStudyFragment extends TitleBackFragment
        implements ItemActionListener2, ResultListener {

    /**
     * Id of the SurveyStation row that initArguments loads with surveyStationDao.load, so it has
     * to be set beforehand.
     */
    protected Long stationId;

    /**
     * Rows shown in the list, in station-point order. The same list is passed to adapter.setData
     * and assigned to stationData.lines in saveData, so edits to its elements are what get
     * persisted.
     */
    protected List<StationPoint> points;
    /**
     * These three hold a reading while the duplicate-point dialog (code 129) is open, so that
     * onDialogResult can still save it afterwards.
     */
    protected Double horizontalAngle;
    protected Double verticalAngle;
    protected Double slopeDistance;

    public BluetoothManager preferences;

    /**
     * Built by TotalStationHelper.buildLeicaErrorMap in initArguments.
     */
    public ImmutableMap<String, ParcelablePair> errorMap;
    protected ImmutableMap<String, ParcelablePair> pending;
    public ParcelablePair prismPair;
    public String lastTag;
    public int pollCount;
    public long pollIntervalMs = 500;
    public long pollTimeoutMs = 200;
    protected long lastActionTime = 0;

    public int selectedIndex = 0;
    public int maxPollCount = 3;
    protected int startDelay;

    protected ImageView laserOffButton;
    protected ImageView laserOnButton;
    protected TextView atrSearchButton;
    protected TextView atrSearchSuperButton;
    protected TextView surveyButton;
    protected TextView calcButton;
    protected TextView calc7Button;
    public TextView rotate180Button;
    protected RecyclerView recyclerView;

    protected StationRecordAdapter adapter;
    protected StationPoint currentPoint;
    /**
     * Parsed from surveyData.jsonString, or newly created with the station code when nothing was
     * saved yet; saveData overwrites its lines before it serializes.
     */
    protected StudyRecord stationData;

    public TextView tipsView;
    public TextView messageView;
    public TextView edmSetView;
    public TextView prismSetView;

    protected LinearLayout llEdmPrism;

    protected TextView autoSurveyButton;

    public Boolean powerSearchFlag = false;

    public com.afollestad.materialdialogs.MaterialDialog progressDialog;
    protected Vibrator vibrator = null;
    protected SurveyStation station;
    protected Route route;
    protected TitleRightTextView titleView;
    protected String stationName;
    /**
     * SurveyStationPoint rows for the station with the "_closure" ones removed. Their order sets
     * the order of points, and the first code becomes the initial tip.
     */
    protected List<SurveyStationPoint> stationPoints;

    /**
     * The one stored row holding this station's study JSON, found by station code and inserted by
     * initData when absent.
     */
    protected CommonJsonData surveyData;

    RoutePointDao routePointDao;
    SurveyStationPointDao surveyStationPointDao;
    SurveyStationDao surveyStationDao;
    protected CommonJsonDataDao commonJsonDao;
    RouteDataRoundDao routeDataRoundDao;
    /**
     * Round found from station.remark. When it is null, initData assigns no corrected coordinates.
     */
    RouteDataRound routeDataRound;

    public final void setStationId(Long stationId) {
        this.stationId = stationId;
    }

    public final void setRoute(Route route) {
        this.route = route;
    }

    public final void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public abstract void onEditPoint(StationPoint point);

    /**
     * Moves the cursor to the tapped row, so the next saved reading goes to that point.
     */
    @Override
    public final void onItemSelect(Object item, int position) {
        StationPoint stationPoint = (StationPoint) item;

        this.position = position;
        currentPoint = (StationPoint) adapter.getItem(position);
        tipsView.setText(currentPoint.pointName);

        // Clears flagged on every other row, matched by pointId; the tapped row keeps whatever
        // flag it already had.
        for (StationPoint point : (List<StationPoint>) adapter.getData()) {
            if (!point.pointId.equals(stationPoint.pointId)) {
                point.flagged = false;
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemDelete(Object item) {
        StationPoint stationPoint = (StationPoint) item;
        // Nothing changes until the user confirms. DeleteConfirmListener then clears this point's
        // readings and saves.
        MaterialDialogs.createDeleteDialog(getContext())
                .content(R.string.dialog_delete_content)
                .onPositive(new DeleteConfirmListener(this, stationPoint))
                .show();
    }

    @Override
    public final void onItemEdit(Object item) {
        StationPoint stationPoint = (StationPoint) item;
        onEditPoint(stationPoint);
    }

    public final void onItemMoveUp(Object item) {
        /* empty */
    }

    public final void onItemMoveDown(Object item) {
        /* empty */
    }

    public final void onItemToggle(Object item) {
        /* empty */
    }

    @Override
    public void initArguments(Bundle passed) {
        points = Lists.newArrayList();

        // The DAOs are taken first because the station lookup and round lookup below depend on
        // them.
        routeDataRoundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        routePointDao = PocketHub.getEntityDao(context).routePointDao;
        commonJsonDao = PocketHub.getEntityDao(context).commonJsonDao;
        surveyStationPointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
        surveyStationDao = PocketHub.getEntityDao(context).surveyStationDao;

        // Needs stationId to be set already, and a non-null station, because station.remark is
        // read two lines later.
        station = surveyStationDao.load(stationId);

        errorMap = TotalStationHelper.buildLeicaErrorMap(getContext());

        routeDataRound = RouteRoundUtils.findRoundById(routeDataRoundDao, station.remark);

        Credentials.clear();

        super.initArguments(passed);
    }

    /**
     * Index of currentPoint in the adapter. onItemSelect sets it and saveMeasurement advances it;
     * its initial 0 matches initData picking row 0.
     */
    protected int position;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_totalstation_study;
    }

    @Override
    public void initViews(View view) {
        // Any exception while binding views is logged and swallowed, which leaves the later fields
        // null.
        try {
            super.initViews(view);
            laserOffButton = findChildView(R.id.btn_turn_off_laser);
            laserOnButton = findChildView(R.id.btn_turn_on_laser);

            atrSearchButton = findChildView(R.id.btn_atr_search);
            surveyButton = findChildView(R.id.btn_survey);
            atrSearchSuperButton = findChildView(R.id.btn_atr_search_super);
            rotate180Button = findChildView(R.id.btn_rotate_180);

            recyclerView = findChildView(R.id.recyclerView);

            tipsView = (TextView) findViewById(R.id.tips);
            messageView = (TextView) findViewById(R.id.tv_message);

            llEdmPrism = (LinearLayout) findChildView(R.id.ll_edm_prism);
            edmSetView = (TextView) findChildView(R.id.tv_edm_set);
            prismSetView = (TextView) findChildView(R.id.tv_prism_set);

            autoSurveyButton = findChildView(R.id.btn_auto_survey);
            calcButton = findChildView(R.id.btn_calc);
            calc7Button = findChildView(R.id.btn_calc_7);

            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            titleBar.getCenterTextView().setText(R.string.list_function_measure_study);
            titleBar.getCenterSubTextView().setVisibility(View.GONE);

            titleView = new TitleRightTextView(context);
            titleView.withText(getString(R.string.title_gdsz)).onClick(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    com.hmy.popwindow.PopWindow.Builder builder = new com.hmy.popwindow.PopWindow.Builder(getActivity());
                    builder.setStyle(com.hmy.popwindow.PopWindow.PopWindowStyle.PopUp);
                    com.hmy.popwindow.PopWindow popWindow = builder.create();
                    // The station-height entry appears only for an active station; the Cancel
                    // entry is added in every case.
                    if (SurveyStationHelper.isActive(station) && SurveyStationHelper.isActive(station)) {
                        popWindow.addItemAction(new com.hmy.popwindow.PopItemAction(R.string.survey_station_height,
                                new com.hmy.popwindow.PopItemAction.OnClickListener() {
                            @Override
                            public void onClick() {
                                StationHeightActivity.startFullHeight(getActivity(), station.id);
                            }
                        }));
                    }
                    popWindow.addItemAction(new com.hmy.popwindow.PopItemAction(com.hmy.popwindow.PopItemAction.PopItemStyle.Cancel));
                    popWindow.show();
                }
            });
            titleBar.setRightView(titleView);

            // The adapter reports row taps, deletes and edits back to this fragment's
            // onItemSelect, onItemDelete and onItemEdit.
            adapter = new StationRecordAdapter(context, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

            // Indeterminate progress dialog that neither Back nor an outside tap can dismiss; it
            // is only built here.
            progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                    .theme(com.afollestad.materialdialogs.Theme.LIGHT).content("").progress(true, 0)
                    .cancelable(false).canceledOnTouchOutside(false).build();
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void initData() {
        try {
            super.initData();
            // Loads the station's points by station code. The removal below drops closure rows
            // before they can become list entries.
            stationPoints = SurveyStationPointHelper.findPoints(surveyStationPointDao, station.code);

            // 剔除附合数据
            Iterables.removeIf(stationPoints, new Predicate() {
                @Override
                public boolean apply(Object input) {
                    SurveyStationPoint surveyStationPoint = (SurveyStationPoint) input;
                    return surveyStationPoint.stationCode.contains("_closure");
                }
            });

            // When no row exists yet, a local one is inserted with empty JSON, so that the update
            // in saveData has a row to write to; the generated id is kept on surveyData.
            surveyData = CommonJsonQueries.findFirstByTypeCode(commonJsonDao, station.code);
            if (surveyData == null) {
                surveyData = new CommonJsonData();
                surveyData.clientId = UUID.randomUUID().toString();
                surveyData.name = station.name;
                surveyData.stationClientId = station.code;
                surveyData.modelId = StudyRecord.studyName;
                surveyData.modelVersion = StudyRecord.studyVersion;
                surveyData.jsonString = "";
                surveyData.local = true;
                surveyData.id = commonJsonDao.insertOrReplace(surveyData);
            }
            String stationDataJson = surveyData.jsonString;
            // This local list holds the saved StationPoint records. It shadows the field of
            // SurveyStationPoint rows, which the loop below reads through this.stationPoints.
            List<StationPoint> stationPoints = null;
            if (!com.google.common.base.Strings.isNullOrEmpty(stationDataJson)) {
                stationData = JsonUtil.fromJsonAs(stationDataJson, StudyRecord.class);
                if (stationData != null && stationData.lines != null) {
                    stationPoints = stationData.lines;
                }
            }
            if (stationPoints == null) {
                stationPoints = Lists.newArrayList();
            }

            // Default instrument heights per point name, taken from the station's extra model when
            // one is present.
            List<PointHeight> pointHeights = Lists.newArrayList();
            PointHeightList extraModel = SurveyStationHelper.toExtraModel(station);
            if (extraModel != null) {
                if (extraModel.pointHeightList != null) {
                    pointHeights = extraModel.pointHeightList;
                }
            }

            // A saved record whose pointName equals the point code is reused unchanged; otherwise
            // a new, unmeasured row is made. Example: station points A and B with only A saved
            // gives [saved A, new B].
            for (final SurveyStationPoint point : this.stationPoints) {
                // 剔除附合数据
                if (!point.stationCode.contains("_closure")) {
                    StationPoint record = Iterables.find(stationPoints, new Predicate() {
                        @Override
                        public boolean apply(Object input) {
                            StationPoint record = (StationPoint) input;
                            return record.pointName.equals(point.code);
                        }
                    }, null);
                    if (record != null) {
                        this.points.add(record);
                    } else {
                        StationPoint stationPoint = new StationPoint();
                        stationPoint.pointId = point.stationCode;
                        stationPoint.pointName = point.code;
                        stationPoint.remarkKey = "";
                        stationPoint.remarkValue = "";
                        // A new row is stamped with the current date-time as its code.
                        stationPoint.code = DateTimes.nowDateTime();

                        stationPoint.resultStatus = 0;

                        // New rows take their slope height from station.sourceX when that value is
                        // set.
                        if (station != null && station.sourceX != null) {
                            stationPoint.slopeHeight = station.sourceX;
                        }

                        PointHeight pointHeight = Iterables.find(pointHeights, new Predicate() {
                            @Override
                            public boolean apply(Object input) {
                                PointHeight pointHeight = (PointHeight) input;
                                return pointHeight.pointName.equals(point.code);
                            }
                        }, null);
                        if (pointHeight != null) {
                            stationPoint.pointHeight = pointHeight.height;
                        }

                        points.add(stationPoint);
                    }
                }
            }

            // On the first open no record exists yet, so one is created and saved right away,
            // which persists the newly built rows.
            if (stationData == null) {
                stationData = new StudyRecord();
                stationData.sciCode = station.code;

                saveData();
            }

            // 计算矫正坐标
            List<RoutePoint> routePoints = routeDataRound == null ? Lists.<RoutePoint>newArrayList()
                    : RoutePointHelper.loadRoutePointsByPair(routePointDao, routeDataRound.location, routeDataRound.description);
            // Route points are matched to pointId by name, ignoring case, and their coordinates
            // are copied into the corr fields. This runs after the first save, so these values
            // reach storage only with a later saveData.
            for (final StationPoint stationPoint : points) {
                RoutePoint routePoint = Iterables.find(routePoints, new Predicate() {
                    @Override
                    public boolean apply(Object input) {
                        RoutePoint routePoint = (RoutePoint) input;
                        return routePoint.name.equalsIgnoreCase(stationPoint.pointId);
                    }
                }, null);
                if (routePoint != null) {
                    stationPoint.corrNorth = routePoint.longitude;
                    stationPoint.corrEast = routePoint.latitude;
                    stationPoint.corrHeight = routePoint.altitude;
                }
            }

            adapter.setData(points);
            adapter.notifyDataSetChanged();
            // The tip and currentPoint both start at the first entry, in line with position
            // starting at 0.
            if (this.stationPoints != null && this.stationPoints.size() > 0) {
                tipsView.setText(this.stationPoints.get(0).code);
            }
            if (adapter.getDataSize() > 0) {
                currentPoint = (StationPoint) adapter.getItem(0);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Serializes every point into surveyData and writes it with update. stationData and surveyData
     * must be non-null, which initData ensures; every saved reading and every delete passes
     * through here.
     */
    protected final void saveData() {
        stationData.lines = points;
        surveyData.jsonString = stationData.toString();
        commonJsonDao.update(surveyData);
    }

    @Override
    public void onDialogResult(int requestCode, int result, Bundle data) {
        // 129 is the request code of the duplicate-point dialog in updateMeasureResult. The held reading
        // is saved here.
        if (requestCode == 129) {
            saveMeasurement(horizontalAngle, verticalAngle, slopeDistance);
        }
    }

    /**
     * Leaves the screen only when every point has a name and all three readings. The first
     * incomplete point stops it, with a toast when that point has no name or a dialog naming it
     * otherwise. An empty list goes straight to event 155 and finish, while a null list does
     * nothing.
     */
    public final void checkAndFinish() {
        if (points == null) return;
        for (StationPoint point : points) {
            if (com.google.common.base.Strings.isNullOrEmpty(point.pointName)
                    || point.horizontalAngle == null
                    || point.verticalAngle == null
                    || point.slopeDistance == null) {
                if (com.google.common.base.Strings.isNullOrEmpty(point.pointName)) {
                    ToastUtils.showLong(R.string.toast_xxclsjbwz);
                } else {
                    AlertDialogs.showMessageDialog(context, point.pointName
                            + getString(R.string.toast_xxclsjbwz));
                }
                return;
            }
        }
        EventPoster.postCode(155);
        getActivity().finish();
    }

    /**
     * Remark key and value stored with each saved reading. Returning null leaves the point's
     * existing remark as it is.
     */
    public abstract ParcelablePair currentPair();

    /**
     * Stores the reading on currentPoint, marks it measured (resultStatus 1), saves, and then
     * moves the cursor on. Example: with 3 rows at position 1, the cursor moves to row 2 and only
     * that row is flagged; at position 2, the last row, it stays, so a further reading overwrites
     * that row.
     */
    private void saveMeasurement(Double horizontalAngle, Double verticalAngle, Double slopeDistance) {
        try {
            currentPoint.horizontalAngle = horizontalAngle;
            currentPoint.verticalAngle = verticalAngle;
            currentPoint.slopeDistance = slopeDistance;
            currentPoint.resultStatus = 1;

            ParcelablePair pair = currentPair();
            if (pair != null) {
                currentPoint.remarkKey = pair.key;
                currentPoint.remarkValue = pair.value;
            }

            adapter.notifyDataSetChanged();

            saveData();

            if (position < adapter.getDataSize() - 1) {
                position++;
                currentPoint = (StationPoint) adapter.getItem(position);
                tipsView.setText(currentPoint.pointName);

                for (StationPoint point : (List<StationPoint>) adapter.getData()) {
                    if (point.pointId.equals(currentPoint.pointId)) {
                        point.flagged = true;
                    } else {
                        point.flagged = false;
                    }
                }

                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Entry point for a new reading: it validates the reading, normalizes it, checks it against
     * the other points and then either saves it or asks the user first.
     */
    public final void updateMeasureResult(Double horizontalAngle, Double verticalAngle, Double slopeDistance) {

        // 保证垂直角有效性
        if (verticalAngle == null) {
            // A missing vertical angle is rejected with a warning dialog (code 125) and nothing is
            // stored; onDialogResult takes no action for 125.
            String msg = context.getString(R.string.measure_field_name_vertical_angle)
                    + context.getString(R.string.is_null);
            DangerConfirmDialog.show(getActivity(), 125,
                    context.getString(R.string.confirm_prompt_title_important),
                    msg);
            return;
        }

        if (verticalAngle > 180) {
            // 180度以上则计算反补角重新输出
            verticalAngle = TotalStationHelper.getComplementAngle(verticalAngle);
            horizontalAngle = TotalStationHelper.toOppositeBearing(horizontalAngle);
        }

        // 校验是否重复采集点
        ParcelablePair record = findNearbyPoint(points, currentPoint
                        .pointName,
                horizontalAngle, verticalAngle, slopeDistance);

        // A nearby match means the reading may belong to another point. The values are held in
        // fields because the answer comes back later through onDialogResult with code 129.
        if (record != null) {

            // 提醒用户, 是否使用替代点.
            this.horizontalAngle = horizontalAngle;
            this.verticalAngle = verticalAngle;
            this.slopeDistance = slopeDistance;

            // The message shows the other point's name and its distance value parsed back to a
            // number.
            YesNoDialog.show(getActivity(),
                    129,
                    getString(R.string.confirm_prompt_title),
                    getString(
                            R.string.measure_survey_data_may_be_same_point,
                            record.key,
                            com.google.common.primitives.Doubles.tryParse(record.value)));
            return;
        }

        saveMeasurement(horizontalAngle, verticalAngle, slopeDistance);
    }

    /**
     * Returns the first other point lying within 0.03 of the new reading in space, as its name
     * paired with the distance times 100 in text form, or null. Rows missing a name or any reading
     * are skipped, and so is the row with the same name, so measuring a point again never matches
     * itself. Example: a distance of 0.02 returns the pair (name, "2.0").
     */
    private static ParcelablePair findNearbyPoint(List<StationPoint> points, String pointName, Double horizontalAngle, Double verticalAngle, Double slopeDistance) {

        if (horizontalAngle == null || verticalAngle == null || slopeDistance == null) {
            return null;
        }

        if (points == null || points.size() == 0) return null;

        for (StationPoint point : points) {
            if (point == null) continue;
            if (Strings.isNullOrEmpty(point.pointName)) continue;
            if (point.slopeDistance == null) continue;
            if (point.horizontalAngle == null) continue;
            if (point.verticalAngle == null) continue;

            if (point.pointName.equals(pointName)) continue;

            // Every one of the six angles is passed through radiansToDegrees before
            // computeSpatialDistance.
            Double distance = TotalStationHelper.computeSpatialDistance(
                    point.slopeDistance,
                    CoordUtil.radiansToDegrees(point.horizontalAngle),
                    CoordUtil.radiansToDegrees(point.verticalAngle),
                    slopeDistance,
                    CoordUtil.radiansToDegrees(horizontalAngle),
                    CoordUtil.radiansToDegrees(verticalAngle));
            if (Math.abs(distance) < 0.03) {
                return ParcelablePair.of(point.pointName, String.valueOf(Math.abs(distance) * 100));
            }
        }

        return null;
    }
}
