/*
 * Shows a station's stored setup as a read-only form. checkIntent takes the SurveyStation from the
 * intent and keeps the first CommonJsonData stored under the station's code and
 * TotalStationSurvey.recordFileName. initViews reads that record, so it depends on checkIntent
 * having run first. When the record has JSON, the JSON is parsed into a TotalStationSurvey and
 * fills the station point and direction point names and x/y/z fields. Those fields are then
 * disabled. If parsing fails, the error is only logged and the form stays editable.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.totalstation.TotalStationSurvey;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

public class CreateDGCDSZDGZTViewActivity extends BaseInputActivity {
    private CommonJsonDataDao commonJsonDataDao;
    private SurveyStation surveyStation;
    private CommonJsonData stationData;

    /**
     * Puts the station under the same extra key that checkIntent reads back, so the two strings
     * must stay identical.
     */
    public static void launch(Context context, SurveyStation surveyStation) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder
                .setTarget(CreateDGCDSZDGZTViewActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.SURVEY_STATION", surveyStation).intent);
    }

    private EditText stationPointName;
    private EditText directionPointName;
    private EditText stationX;
    private EditText stationY;
    private EditText stationZ;
    private EditText directionX;
    private EditText directionY;
    private EditText directionZ;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_create_station_cdsz_view;
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        commonJsonDataDao = PocketHub.getEntityDao(activity).commonJsonDataDao;

        this.surveyStation = getExtraValue("com.soldelio.pocket.standard.extra.SURVEY_STATION");

        // Requires the SURVEY_STATION extra, since its code is read directly as the lookup name.
        String stationName = surveyStation.code;

        // Iterables.getFirst yields null on an empty result, which initViews treats as "no stored
        // data". If several records match, only the first is used.
        stationData = Iterables.getFirst(CommonJsonQueries.listByNameAndMode(
                commonJsonDataDao, stationName,
                TotalStationSurvey.recordFileName), null);

        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        super.initViews();

        setBackEnabled(true);

        stationPointName = findViewById(R.id.et_设站点);
        stationX = findViewById(R.id.et_设站点_x);
        stationY = findViewById(R.id.et_设站点_y);
        stationZ = findViewById(R.id.et_设站点_z);

        directionPointName = findViewById(R.id.et_方向点);
        directionX = findViewById(R.id.et_方向点_x);
        directionY = findViewById(R.id.et_方向点_y);
        directionZ = findViewById(R.id.et_方向点_z);

        // 已有数据时填入并禁止编辑
        if (stationData != null && !Strings.isNullOrEmpty(stationData.jsonString)) {
            // Any exception from parsing or a missing stationInfo/adjustmentPoint is caught below.
            // Fields set before the failure keep their text.
            try {
                TotalStationSurvey survey = JsonUtil.fromJsonAs(
                        stationData.jsonString, TotalStationSurvey.class);

                stationPointName.setText(Strings.nullToEmpty(survey.stationInfo.pointName));
                stationX.setText(NumberFormatter.format(survey.stationInfo.lx));
                stationY.setText(NumberFormatter.format(survey.stationInfo.ly));
                stationZ.setText(NumberFormatter.format(survey.stationInfo.lz));

                directionPointName.setText(Strings.nullToEmpty(survey.adjustmentPoint.pointName));
                directionX.setText(NumberFormatter.format(survey.adjustmentPoint.lx));
                directionY.setText(NumberFormatter.format(survey.adjustmentPoint.ly));
                directionZ.setText(NumberFormatter.format(survey.adjustmentPoint.lz));

                // Fields are disabled only after all eight setText calls succeed, so a partial
                // failure leaves them editable.
                stationPointName.setEnabled(false);
                stationX.setEnabled(false);
                stationY.setEnabled(false);
                stationZ.setEnabled(false);

                directionPointName.setEnabled(false);
                directionX.setEnabled(false);
                directionY.setEnabled(false);
                directionZ.setEnabled(false);
            } catch (Exception e) {
                Log2.logException(e);
            }

            // The title bar's back view is wired to onBackPressed only inside this branch, that
            // is, only when a stored record with JSON exists.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
}
