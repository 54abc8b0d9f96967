/*
 * Lists the station records of one level survey line. checkIntent loads the line from the
 * "LEVEL_SURVEY_LINE_ID" extra and derives editable from the line's local flag. It marks the line
 * special when the first key in the line's JSON matches MeasureConstants.SPECIAL_LINE, and that
 * flag is passed to the adapter. onReloadData fetches the line's records and numbers them 1 to n
 * in the order returned, before handing them to the list.
 */
package com.soldelio.pocket.ui.level;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.level.LevelStationConverter;
import com.soldelio.pocket.core.level.MeasureConstants;
import com.soldelio.pocket.domain.level.LevelKey;
import com.soldelio.pocket.database.greendao.dao.LevelStationDataDao;
import com.soldelio.pocket.database.greendao.dao.LevelSurveyLineDao;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.level.adapter.LevelSurveyAdapter;
import com.soldelio.pocket.util.IntentBuilder;

import java.util.List;

public class LevelStationDataListActivity
        extends BaseRecyclerViewDBActivity<LevelStationData>
        implements ItemActionListener2<LevelStationData> {
    LevelSurveyLineDao surveyLineDao;
    LevelStationDataDao stationDataDao;
    Long surveyLineId;
    LevelSurveyLine surveyLine;
    List<LevelStationData> dataList;
    boolean editable = true;
    /**
     * Stays false unless checkIntent finds the special-line key; createAdapter passes it to
     * LevelSurveyAdapter.
     */
    boolean isSpecialLine = false;

    /**
     * The line id goes under "LEVEL_SURVEY_LINE_ID", the key that checkIntent reads.
     */
    public static void start(Context context,
                             Long lineId) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(LevelStationDataListActivity.class).intent
                .putExtra("LEVEL_SURVEY_LINE_ID", lineId));
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        surveyLineDao = PocketHub.getDaoSession(activity).surveyLineDao;
        stationDataDao = PocketHub.getDaoSession(activity).stationDataDao;
        surveyLineId = getLongExtra2("LEVEL_SURVEY_LINE_ID");
        surveyLine = surveyLineDao.load(surveyLineId);
        // A missing line, or one no longer local (null or false), clears editable.
        if (surveyLine == null || surveyLine.local == null || surveyLine.local.equals(false)) {
            editable = false;
        }
        // With no line there is no JSON to parse, so key stays null and the line counts as not
        // special.
        LevelKey key = surveyLine == null ? null : LevelKey.fromJson(surveyLine.jsonString);
        // The match ignores case, so a first key in any letter case counts as the special line.
        if (key != null && key.firstKey.equalsIgnoreCase(MeasureConstants.SPECIAL_LINE)) {
            isSpecialLine = true;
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
            refreshing = true;
            // Records are fetched by the line's clientId rather than by surveyLineId.
            dataList = LevelStationConverter.findAllByStation(stationDataDao, surveyLine.clientId);
            // Number the records starting from 1
            int order = 1;
            for (LevelStationData entity : dataList) {
                // count is overwritten on every reload and this method never saves it; three
                // records get 1, 2, 3 in the order the query returned them.
                entity.count = order++;
            }
            handlePageData(ListHelper.toPageData(dataList));
            updateTitleCount();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final BaseRecyclerAdapter<LevelStationData> createAdapter() {
        return new LevelSurveyAdapter(activity, this, isSpecialLine);
    }

    /**
     * Events are ignored, so this list changes only when onReloadData runs.
     */
    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
    }


}
