/*
 * Shows the practice elevation records of one survey station as a list holding exactly
 * station.grade entries. checkIntent loads the station from the "STATION" extra and decides
 * whether editing is allowed. onReloadData reads the station's stored JSON rows, decodes them into
 * LevelConfig objects, sorts them by order, then trims or pads the list, inserting a new database
 * row for each padded entry. Row actions clear the ground or the underground half of a record
 * after a confirmation dialog, and a row click opens the record editor. When event 153 arrives,
 * the row remembered in selectedPosition is refreshed from the database.
 */
package com.soldelio.pocket.ui.level;

import com.google.common.base.Strings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.domain.level.LevelConfig;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.level.adapter.PracticeAdapter;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The adapter items are the LevelConfig objects in pointList, so the row actions below change them
 * in place and then only call notifyDataSetChanged.
 */
public class LevelGCLXListActivity
        extends BaseRecyclerViewDBActivity
        implements ItemActionListener {
    /**
     * Read from the intent in checkIntent; it is used to load the station and is passed on to the
     * record editor.
     */
    Long stationId;
    CommonJsonDataDao commonJsonDataDao;
    SurveyStationDao surveyStationDao;
    SurveyStation station;
    /**
     * Passed to the list query together with station.code, and stamped as monitorItemType on
     * padded rows so that the next reload finds them.
     */
    String surveyType = "lian_xi_ce_liang_gaocheng";
    /**
     * Raw rows from the last reload; pointList holds the decoded, sorted and padded records handed
     * to the adapter.
     */
    List<CommonJsonData> dataList;
    List<LevelConfig> pointList;
    /**
     * Set by onItemClick so a later edit event updates the row that was opened.
     */
    int selectedPosition;
    /**
     * Starts true and can only be cleared in checkIntent; the adapter receives it once at
     * creation, and onItemClick checks it on every click.
     */
    boolean editable = true;

    /**
     * Puts the station id under "STATION", the key that checkIntent reads back.
     */
    public static void start(Context context,
                             Long stationId) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(LevelGCLXListActivity.class).intent
                .putExtra("STATION", stationId));
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        commonJsonDataDao = PocketHub.getDaoSession(this).commonJsonDataDao;
        surveyStationDao = PocketHub.getDaoSession(activity).surveyStationDao;
        stationId = getLongExtra2("STATION");
        // If no row matches the id, station is null; the check below then turns the list
        // read-only.
        station = surveyStationDao.load(stationId);
        // A missing station, or an enabled flag that is null or false, makes the list read-only.
        // The adapter and onItemClick both honour this.
        if (station == null || station.enabled == null || station.enabled.equals(false)) {
            editable = false;
        }
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        super.initViews();
        setTitleText(getString(R.string.survey_data));
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        titleBar.getCenterTextView().setText(title);
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
    }

    @Override
    public final void onReloadData() {
        try {
            super.onReloadData();
            refreshing = true;
            pointList = Lists.newArrayList();
            // A padded row is stored with stationClientId = station.code and monitorItemType =
            // surveyType, the same two values this query is given.
            dataList = CommonJsonQueries.listByNameAndOwner(
                    commonJsonDataDao,
                    station.code,
                    surveyType);
            for (CommonJsonData data : dataList) {
                // Rows with empty JSON or another modelId are skipped, and so is any JSON that
                // LevelConfig.fromJson turns into null.
                if (!Strings.isNullOrEmpty(data.jsonString) &&
                        data.modelId.equals(LevelConfig.modelId)) {
                    LevelConfig config = LevelConfig.fromJson(data.jsonString);
                    if (config != null) {
                        pointList.add(config);
                    }
                }
            }
            // Sort the records by their order number
            pointList = Ordering.natural()
                    .onResultOf(new com.google.common.base.Function<LevelConfig, Integer>() {
                        @Override
                        public Integer apply(LevelConfig dataEntity) {
                            return dataEntity.order;
                        }
                    }).sortedCopy(pointList);
            // Trim or pad the list so that it holds one record per grade
            if (pointList.size() > station.grade) {
                pointList = pointList.subList(0, station.grade);
            } else if (pointList.size() < station.grade) {
                for (int i = pointList.size() + 1; i <= station.grade; i++) {
                    CommonJsonData data = new CommonJsonData();
                    // The random clientId is also stored as config.source; the row actions,
                    // onItemClick and the editor use it to find this row again.
                    data.clientId = UUID.randomUUID().toString();
                    LevelConfig config = LevelConfig.create();
                    config.order = i;
                    config.source = data.clientId;
                    // Each half gets its own fresh secondKey and id, plus fixed back-sight and
                    // fore-sight names.
                    config.ground.secondKey = UUID.randomUUID().toString();
                    config.ground.backSightName = "JJD";
                    config.ground.id = UUID.randomUUID().toString();
                    config.ground.foreSightName = "GC";
                    config.underGround.secondKey =  UUID.randomUUID().toString();
                    config.underGround.backSightName = "GC";
                    config.underGround.id = UUID.randomUUID().toString();
                    config.underGround.foreSightName = "X1";
                    data.valueStringOne = "";
                    data.name = "";
                    data.stationClientId = station.code;
                    // Serialized only after every config field is set, so the stored JSON matches
                    // the object added to pointList.
                    data.jsonString = JsonUtil.toJson(config);
                    data.valueStringTwo = station.remark;
                    data.modelVersion = LevelConfig.version;
                    data.modelId = LevelConfig.modelId;
                    data.local = true;
                    // A single Date is reused, so updateDate, createDate and dataCreateDate are
                    // all equal.
                    data.updateDate = new Date();
                    data.createDate = data.updateDate;
                    data.monitorItemType = surveyType;
                    data.dataCreateDate = data.updateDate;
                    // Saving right away means the next reload reads this row and does not pad
                    // again.
                    commonJsonDataDao.insertOrReplace(data);
                    pointList.add(config);
                }
            }
            handlePageData(ListHelper.toPageData(pointList));
            updateTitleCount();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final BaseRecyclerAdapter<LevelConfig> createAdapter() {
        return new PracticeAdapter(activity, this, editable);
    }

    /**
     * Once the user confirms, the ground data is cleared on the adapter's own config object, then
     * written back into the row found by config.source, so the list shows the change without a
     * reload.
     */
    @Override
    public final void onPrimary(Object o) {
        final LevelConfig config = (LevelConfig)o;
        MaterialDialogs.createDeleteDialog(getContext())
                .content("清空地上站点观测数据?")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(
                            @NonNull MaterialDialog dialog,
                            @NonNull DialogAction which) {
                        CommonJsonData commonJsonData = CommonJsonQueries.findFirstById(
                                commonJsonDataDao,
                                config.source);
                        LevelConfig.clearGround(config);
                        commonJsonData.jsonString = config.toString();
                        commonJsonDataDao.insertOrReplace(commonJsonData);
                        adapter.notifyDataSetChanged();
                        updateTitleCount();
                    }
                })
                .show();
    }

    @Override
    public final void onSecondary(Object o) {
        // Same as onPrimary, but only the underground part is cleared.
        final LevelConfig config = (LevelConfig)o;
        MaterialDialogs.createDeleteDialog(getContext())
                .content("清空地下站点观测数据?")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(
                            @NonNull MaterialDialog dialog,
                            @NonNull DialogAction which) {
                        CommonJsonData commonJsonData = CommonJsonQueries.findFirstById(
                                commonJsonDataDao,
                                config.source);
                        LevelConfig.clearUnderGround(config);
                        commonJsonData.jsonString = config.toString();
                        commonJsonDataDao.insertOrReplace(commonJsonData);
                        adapter.notifyDataSetChanged();
                        updateTitleCount();
                    }
                })
                .show();
    }

    @Override
    public final void onItemClick(Object data,
                           int position) {
        LevelConfig config = (LevelConfig)data;
        // The position is stored even when the list is read-only, and onShowMessageEvent uses it
        // for the next update.
        selectedPosition = position;
        if (!editable) {
            ToastUtils.showLong("已上传数据，不可再编辑");
        } else {
            // The editor gets the station id and the row's clientId, which is how the event
            // handler later finds the same row.
            CreateLevelLianXiRecordActivity.start(activity, stationId, config.source);
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        // event.data is turned into a string id with String.valueOf and used to look up the saved
        // row.
        if (event.code ==  153) {
            CommonJsonData data = CommonJsonQueries.findFirstById(commonJsonDataDao,
                    String.valueOf(event.data));
            // The bounds check guards against a position that no longer exists, for example after
            // a reload leaves a shorter list.
            if (selectedPosition >= 0 && selectedPosition < adapter.getDataSize()) {
                LevelConfig config = (LevelConfig) adapter.getItem(selectedPosition);
                LevelConfig ndata = LevelConfig.fromJson(data.jsonString);
                if (config != null && ndata != null) {
                    // Only the ground and underground halves are copied, so order and source on
                    // the shown item stay as they were.
                    config.ground = ndata.ground;
                    config.underGround = ndata.underGround;
                    adapter.notifyDataSetChanged();
                    updateTitleCount();
                }
            }
        }
    }
}
