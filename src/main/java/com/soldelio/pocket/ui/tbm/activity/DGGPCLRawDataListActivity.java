/*
 * Shows the records stored for one survey station as a list and lets the user delete them one at a
 * time. checkIntent reads the station from the intent and loads the first stored JSON row named
 * after the station code. onReloadData parses that row's JSON into rawDataList and passes it to
 * the list as page data. RawDataAdapter calls back deleteRawData, which, after confirmation,
 * removes the item from rawDataList and the adapter, then writes the remaining list back into the
 * same row. Deleting assumes a reload has already filled rawDataList and that dataRecord is set.
 */
package com.soldelio.pocket.ui.tbm.activity;

import com.google.common.base.Strings;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.station.DgStationRecord;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.tbm.adapter.RawDataAdapter;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.google.common.collect.Iterables;

import java.util.List;

/**
 * 原始数据列表
 */
public class DGGPCLRawDataListActivity extends BaseRecyclerViewDBActivity implements ItemActionListener2 {

    private SurveyStation surveyStation;
    /**
     * The stored row whose JSON holds all records of the station; null when no row is named after
     * the station code.
     */
    CommonJsonData dataRecord;

    CommonJsonDataDao dao;

    /**
     * Parsed from dataRecord on each reload; deletions edit this list, and it is serialized back
     * as a whole.
     */
    List<DgStationRecord> rawDataList;

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // The DAO must be set before the lookup below uses it.
        this.dao = PocketHub.getEntityDao(activity).commonJsonDataDao;
        this.surveyStation = (SurveyStation) getParcelableExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION");
        // Iterables.getFirst gives null for an empty result, so a station without stored data
        // leaves dataRecord null; if several rows match, only the first is used.
        this.dataRecord = Iterables.getFirst(CommonJsonQueries.listByName(dao, this.surveyStation.code), null);
        return super.checkIntent(savedInstanceState);
    }


    @Override
    public final void initViews() {
        setTitleText(getString(R.string.survey_data));
        super.initViews();
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        // The title bar's left view routes through onBackPressed, debounced so rapid repeat taps
        // fire once.
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public final BaseRecyclerAdapter<DgStationRecord> createAdapter() {
        return new RawDataAdapter(activity, this);
    }

    @Override
    public final void onReloadData() {
        try {
            // Returns when dataRecord is null or Strings.isNullOrEmpty(content) holds. It does so before refreshing
            // is set, and rawDataList keeps its previous value.
            if (dataRecord == null || Strings.isNullOrEmpty(dataRecord.jsonString)) {
                return;
            }
            this.refreshing = true;
            // A parse failure jumps to the catch below and is only logged, so the list shown is
            // not updated.
            this.rawDataList = JsonUtil.fromJsonList(dataRecord.jsonString, DgStationRecord.class);
            // The whole parsed list is wrapped as a single page for the base class.
            handlePageData(com.soldelio.pocket.base.data.ListHelper.toPageData(this.rawDataList));
            updateTitleCount();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final void deleteRawData(Object o) {
        // o is the record handed back by RawDataAdapter's delete button.
        final DgStationRecord rawData = (DgStationRecord) o;
        MaterialDialogs
                .createDeleteDialog(activity)
                .content(R.string.dialog_delete_content)
                .onPositive(new MaterialDialog.SingleButtonCallback(){
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Removal runs only on the positive button; dismissing the dialog leaves
                        // the list and database unchanged. Memory and screen are updated before
                        // the database write.
                        rawDataList.remove(rawData);
                        adapter.removeItem(rawData);
                        adapter.notifyDataSetChanged();
                        updateTitleCount();

                        // The remaining list is serialized whole and replaces the row's JSON. For
                        // example, deleting one of three records stores a two-element array in the
                        // same row.
                        dataRecord.jsonString = JsonUtil.toJson(rawDataList);
                        dao.insertOrReplace(dataRecord);
                    }
                }).show();
    }


    /**
     * Opens the list for one station, which travels as a parcelable under the extra key that
     * checkIntent reads.
     */
    public static void start(Context context, SurveyStation station) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder
                .putParcelable("com.soldelio.pocket.standard.extra.SURVEY_STATION", station)
                .setTarget(DGGPCLRawDataListActivity.class)
                .intent);
    }
}
