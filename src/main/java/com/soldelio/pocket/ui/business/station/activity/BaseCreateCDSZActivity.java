/*
 * Drives the station-point setup form: the user names a station point and a direction point and
 * fills their X/Y/Z either by hand or by picking a route point from the shared picker dialog.
 * Clicking an icon records in pointMode which point is being picked and opens the picker through
 * searchPoint; handleResult reads pointMode when request 132 comes back and fills the matching
 * fields. On submit the names are checked, a survey station is created and stored if none exists
 * yet, both points are written into stationResult, and saveStation persists the JSON record before
 * the activity closes with RESULT_OK.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.SurveyTypeOne;
import com.soldelio.pocket.model.totalstation.SurveyTypeTwo;
import com.soldelio.pocket.model.totalstation.TotalStationSurvey;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.EditTextUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;

/**
 * 测点设站 站点设置
 */
public abstract class BaseCreateCDSZActivity extends BaseCreateStationActivity {

    /**
     * Coordinate fields of the station point; a picked route point fills X from its longitude, Y
     * from its latitude and Z from its altitude.
     */
    @NonNull

    protected EditText stationXInput, stationYInput, stationZInput;

    /**
     * Coordinate fields of the direction point, filled from a picked route point in the same way
     * as the station fields.
     */
    @NonNull
    protected EditText directionXInput, directionYInput, directionZInput;

    protected EditText stationPointInput;
    protected ImageView stationPointIcon;

    protected EditText directionPointInput;
    protected ImageView directionPointIcon;

    /**
     * Route points last picked for each role; set to null when the chosen pair matches no route
     * point by name.
     */
    protected RoutePoint stationPoint, directionPoint;

    /**
     * Tells handleResult where a picker result goes: 1 means the station point, 2 the direction
     * point, and any other value makes it ignore the choice.
     */
    protected int pointMode;

    @Override
    public final boolean checkIntent(Bundle bundle) {
        // Gives the inherited survey list a fresh empty list before the base class reads the
        // intent extras.
        surveyItems = Lists.newArrayList();
        return super.checkIntent(bundle);
    }


    @Override
    public final void initViews() {
        super.initViews();
        stationPointInput = findViewById(R.id.et_设站点);
        stationXInput = findViewById(R.id.et_设站点_x);
        stationYInput = findViewById(R.id.et_设站点_y);
        stationZInput = findViewById(R.id.et_设站点_z);
        stationPointIcon = findViewById(R.id.iv_设站点);

        directionPointInput = findViewById(R.id.et_方向点);
        directionXInput = findViewById(R.id.et_方向点_x);
        directionYInput = findViewById(R.id.et_方向点_y);
        directionZInput = findViewById(R.id.et_方向点_z);
        directionPointIcon = findViewById(R.id.iv_方向点);

        EditTextUtil.makeUppercaseInputs(directionPointInput, stationPointInput);

        stationPointIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Set before searchPoint so that the result arriving in handleResult fills the
                // station fields; the typed name becomes the picker's filter text.
                pointMode = 1;
                searchPoint(stationPointInput.getText().toString().trim());
            }
        });

        directionPointIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                pointMode = 2;
                searchPoint(directionPointInput.getText().toString().trim());
            }
        });

        submitButton = findViewById(R.id.btn_submit_bottom);
        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {

                try {
                    // Both point names are required; an empty or blank one shows a toast and
                    // returns before anything is created or saved.
                    if (Strings.isNullOrEmpty(stationPointInput.getText().toString().trim())) {
                        ToastUtils.showLong(R.string.toast_qsrszd);
                        return;
                    }

                    if (Strings.isNullOrEmpty(directionPointInput.getText().toString().trim())) {
                        ToastUtils.showLong(R.string.toast_qsrfxd);
                        return;
                    }

                    // An existing result is reused so that repeated saves update one object; a new
                    // one starts with an empty point list.
                    if (stationResult == null) {
                        stationResult = new TotalStationSurvey();
                        stationResult.pointList = Lists.newArrayList();
                    }

                    // The station is created and inserted only once, and the returned row id is
                    // kept so that later saves refer to the same row. Name and photo both take the
                    // station point name and remark takes the round's name, so routeDataRound must
                    // be set.
                    if (surveyStation == null) {
                        surveyStation = SurveyStationHelper.createStation();

                        surveyStation.category = AccountHelper.getUser().getId();
                        surveyStation.level = 2;
                        surveyStation.grade = 1;
                        surveyStation.name = stationPointInput.getText().toString().trim();
                        surveyStation.remark = routeDataRound.name;
                        surveyStation.unit = "1";
                        surveyStation.owner = "survey_point";
                        surveyStation.photo = stationPointInput.getText().toString().trim();
                        surveyStation.address = "";
                        surveyStation.id = surveyStationDao.insertOrReplace(surveyStation);
                    }

                    SurveyTypeOne measureInfo = new SurveyTypeOne();
                    measureInfo.pointName = stationPointInput.getText().toString().trim();
                    // A blank coordinate field is skipped and keeps the model's default; a filled
                    // one sets both the l- and r- value, e.g. X text 12.5 sets lx and rx to 12.5.
                    // The blank check runs on untrimmed text, so whitespace-only text reaches
                    // parseDouble, which throws.
                    if (!Strings.isNullOrEmpty(stationXInput.getText().toString()))
                        measureInfo.lx = measureInfo.rx = Double.parseDouble(stationXInput.getText().toString());

                    if (!Strings.isNullOrEmpty(stationYInput.getText().toString()))
                        measureInfo.ly = measureInfo.ry = Double.parseDouble(stationYInput.getText().toString());

                    if (!Strings.isNullOrEmpty(stationZInput.getText().toString()))
                        measureInfo.lz = measureInfo.rz = Double.parseDouble(stationZInput.getText().toString());

                    stationResult.stationInfo = measureInfo;

                    // The direction point is parsed the same way and stored as the result's single
                    // adjustment point.
                    SurveyTypeTwo adjustmentPoint = new SurveyTypeTwo();
                    adjustmentPoint.pointName = directionPointInput.getText().toString().trim();

                    if (!Strings.isNullOrEmpty(directionXInput.getText().toString())) {
                        adjustmentPoint.lx = adjustmentPoint.rx = Double.parseDouble(directionXInput.getText().toString());
                    }

                    if (!Strings.isNullOrEmpty(directionYInput.getText().toString())) {
                        adjustmentPoint.ly = adjustmentPoint.ry = Double.parseDouble(directionYInput.getText().toString());
                    }

                    if (!Strings.isNullOrEmpty(directionZInput.getText().toString())) {
                        adjustmentPoint.lz = adjustmentPoint.rz = Double.parseDouble(directionZInput.getText().toString());
                    }

                    stationResult.adjustmentPoint = adjustmentPoint;

                    // Reached only after all six coordinates have parsed; it persists
                    // stationResult through the base class.
                    saveStation();

                    setResult(Activity.RESULT_OK);
                    finish();
                } catch (NumberFormatException e) {
                    // A non-numeric coordinate ends up here. It is logged and shown to the user,
                    // nothing is saved, and the form stays open, because saveStation runs only
                    // after every field has parsed.
                    Log2.logException(e);
                    ToastUtils.showLong("坐标格式错误: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Handles the picker's result under request 132 and passes every other request code to the
     * base class, which handles the discard confirmation; any exception thrown here is caught and
     * dropped.
     */
    @Override
    public final void handleResult(int requestCode, int resultCode, Bundle data) {

        try {
            switch (requestCode) {
                case 132:
                    final ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(data);

                    // Finds the route point whose name equals the chosen pair's key; if none
                    // matches the result is null and only the name field changes.
                    RoutePoint routePoint = Iterables.find(routePoints, new Predicate<RoutePoint>() {
                        @Override
                        public boolean apply(@Nullable RoutePoint routePoint) {
                            return routePoint.name.equals(pair.key);
                        }
                    }, null);

                    switch (pointMode) {
                        case 1: {
                            stationPointInput.setText(pair.value);
                            stationPoint = routePoint;

                            if (routePoint != null) {
                                stationXInput.setText(NumberFormatter.format(routePoint.longitude));
                                stationYInput.setText(NumberFormatter.format(routePoint.latitude));
                                stationZInput.setText(NumberFormatter.format(routePoint.altitude));
                            }

                            break;
                        }
                        case 2: {
                            directionPointInput.setText(pair.value);
                            directionPoint = routePoint;

                            // With no matching point the method returns here, so the direction
                            // coordinates keep their previous text.
                            if (routePoint == null) {
                                return;
                            }

                            directionXInput.setText(NumberFormatter.format(routePoint.longitude));
                            directionYInput.setText(NumberFormatter.format(routePoint.latitude));
                            directionZInput.setText(NumberFormatter.format(routePoint.altitude));

                            break;
                        }
                        default:
                            break;
                    }
                    break;
                default:
                    super.handleResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_station_cdsz;
    }
}
