/*
 * Drives the free-station setup form: the user enters a station name and two direction points,
 * filling each point's X/Y/Z by hand or from the shared route-point picker. Clicking a point's
 * icon sets pointMode and opens the picker through searchPoint; handleResult uses pointMode to
 * decide which point gets the picked name and coordinates. On submit the three names are checked
 * and a survey station object is prepared if none exists. The first direction point becomes
 * stationResult's adjustment point and the second is appended to its point list, and saveStation
 * persists the result before the screen closes with RESULT_OK.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.model.ParcelablePair;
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
 * 自由设站 站点设置
 */
public abstract class BaseCreateZYSZActivity extends BaseCreateStationActivity {


    @Override
    public final boolean checkIntent(Bundle bundle) {
        // Starts the inherited survey list empty before the base class reads the intent.
        surveyItems = Lists.newArrayList();

        return super.checkIntent(bundle);
    }

    EditText direction1Input;

    /**
     * X, Y and Z of direction point 1; a picked route point fills them from its longitude,
     * latitude and altitude.
     */
    EditText direction1XInput, direction1YInput, direction1ZInput;

    private ImageView direction1Icon;

    EditText direction2Input;

    EditText direction2XInput, direction2YInput, direction2ZInput;

    private ImageView direction2Icon;

    /**
     * Route points picked for direction points 1 and 2; null when the chosen pair matches no route
     * point by name.
     */
    protected RoutePoint firstPoint, secondPoint;


    @Override
    public final void initViews() {
        super.initViews();
        direction1Input = findViewById(R.id.et_方向点_1);
        direction1Icon = findViewById(R.id.iv_方向点_1);
        direction1XInput = findViewById(R.id.et_方向点_1_x);
        direction1YInput = findViewById(R.id.et_方向点_1_y);
        direction1ZInput = findViewById(R.id.et_方向点_1_z);

        direction2Input = findViewById(R.id.et_方向点_2);
        direction2Icon = findViewById(R.id.iv_方向点_2);
        direction2XInput = findViewById(R.id.et_方向点_2_x);
        direction2YInput = findViewById(R.id.et_方向点_2_y);
        direction2ZInput = findViewById(R.id.et_方向点_2_z);
        EditTextUtil.makeUppercaseInputs(direction1Input, direction2Input);

        direction1Icon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Sends the coming picker result to direction point 1; the typed text becomes the
                // picker's filter.
                pointMode = 1;
                searchPoint(direction1Input.getText().toString().trim());
            }
        });

        direction2Icon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                pointMode = 2;
                searchPoint(direction2Input.getText().toString().trim());
            }
        });

        submitButton = findViewById(R.id.btn_submit_bottom);
        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The station name and both direction point names must be non-blank; each missing
                // one shows its own toast and stops before anything is built.
                if (Strings.isNullOrEmpty(stationNameInput.getText().toString().trim())) {
                    ToastUtils.showLong("请输入站名");
                    return;
                }

                if (Strings.isNullOrEmpty(direction1Input.getText().toString().trim())) {
                    ToastUtils.showLong("请输入方向点1");
                    return;
                }

                if (Strings.isNullOrEmpty(direction2Input.getText().toString().trim())) {
                    ToastUtils.showLong("请输入方向点2");
                    return;
                }

                // An existing result is reused; a new one gets an empty point list so that the
                // second direction point can be appended to it.
                if (stationResult == null) {
                    stationResult = new TotalStationSurvey();
                    stationResult.pointList = Lists.newArrayList();
                }

                // Filled only when no station exists, and not written to surveyStationDao here;
                // saveStation builds the stored JSON record from it as it stands. Owner marks it
                // as a free station and photo stays empty.
                if (surveyStation == null) {
                    surveyStation = SurveyStationHelper.createStation();

                    surveyStation.category = AccountHelper.getUser().getId();
                    surveyStation.level = 2;
                    surveyStation.grade = 1;
                    surveyStation.name = stationNameInput.getText().toString().trim();
                    surveyStation.remark = routeDataRound.name;
                    surveyStation.unit = "1";
                    surveyStation.owner = "free_station";
                    surveyStation.photo = "";
                    surveyStation.address = "";
                }

                // A blank field keeps the model's default and a filled one sets both its l- and r-
                // value, e.g. Y text 3.0 sets ly and ry to 3.0. Any unparsable field shows a toast
                // and returns, so nothing is saved and the screen stays open.
                try {
                    SurveyTypeTwo adjustmentPoint1 = new SurveyTypeTwo();
                    adjustmentPoint1.pointName = direction1Input.getText().toString().trim();

                    if (!Strings.isNullOrEmpty(direction1XInput.getText().toString())) {
                        adjustmentPoint1.lx = adjustmentPoint1.rx = Double.parseDouble(direction1XInput.getText().toString());
                    }

                    if (!Strings.isNullOrEmpty(direction1YInput.getText().toString())) {
                        adjustmentPoint1.ly = adjustmentPoint1.ry = Double.parseDouble(direction1YInput.getText().toString());
                    }

                    if (!Strings.isNullOrEmpty(direction1ZInput.getText().toString())) {
                        adjustmentPoint1.lz = adjustmentPoint1.rz = Double.parseDouble(direction1ZInput.getText().toString());
                    }

                    // Point 1 replaces the result's adjustment point, while point 2 is added to
                    // the end of the point list below, after any points the result already holds.
                    stationResult.adjustmentPoint = adjustmentPoint1;

                    SurveyTypeTwo adjustmentPoint2 = new SurveyTypeTwo();
                    adjustmentPoint2.pointName = direction2Input.getText().toString().trim();
                    if (!Strings.isNullOrEmpty(direction2XInput.getText().toString())) {
                        adjustmentPoint2.lx = adjustmentPoint2.rx = Double.parseDouble(direction2XInput.getText().toString());
                    }

                    if (!Strings.isNullOrEmpty(direction2YInput.getText().toString())) {
                        adjustmentPoint2.ly = adjustmentPoint2.ry = Double.parseDouble(direction2YInput.getText().toString());
                    }

                    if (!Strings.isNullOrEmpty(direction2ZInput.getText().toString())) {
                        adjustmentPoint2.lz = adjustmentPoint2.rz = Double.parseDouble(direction2ZInput.getText().toString());
                    }

                    stationResult.pointList.add(adjustmentPoint2);
                } catch (NumberFormatException e) {
                    ToastUtils.showLong("坐标格式不正确");
                    return;
                }

                // Reached only when every coordinate has parsed.
                saveStation();

                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // Assigned after the submit listener is registered; this works because the listener reads
        // the field only when clicked.
        stationNameInput = findViewById(R.id.et_站名);
    }

    /**
     * 1 selects direction point 1 and 2 selects direction point 2; other values make handleResult
     * ignore picker results.
     */
    protected int pointMode;

    EditText stationNameInput;

    /**
     * Fills the direction point chosen by pointMode from the result of picker request 132 and
     * hands other codes to the base class; any exception raised here is caught and discarded.
     */
    @Override
    public final void handleResult(int requestCode, int resultCode, Bundle data) {

        try {
            switch (requestCode) {
                case 132:
                    final ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(data);
                    // Matches a route point by comparing its name with the chosen pair's key.
                    RoutePoint routePoint = Iterables.find(routePoints, new Predicate<RoutePoint>() {
                        @Override
                        public boolean apply(@Nullable RoutePoint routePoint) {
                            return routePoint.name.equals(pair.key);
                        }
                    }, null);

                    switch (pointMode) {
                        case 1: {
                            direction1Input.setText(pair.value);
                            firstPoint = routePoint;

                            if (routePoint != null) {
                                direction1XInput.setText(NumberFormatter.format(routePoint.longitude));
                                direction1YInput.setText(NumberFormatter.format(routePoint.latitude));
                                direction1ZInput.setText(NumberFormatter.format(routePoint.altitude));
                            }

                            break;
                        }
                        case 2: {
                            direction2Input.setText(pair.value);
                            secondPoint = routePoint;

                            // With no matching point the method returns, leaving point 2's
                            // coordinates untouched.
                            if (routePoint == null) {
                                return;
                            }

                            direction2XInput.setText(NumberFormatter.format(routePoint.longitude));
                            direction2YInput.setText(NumberFormatter.format(routePoint.latitude));
                            direction2ZInput.setText(NumberFormatter.format(routePoint.altitude));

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
    public final int getLayoutId() {
        return R.layout.activity_create_station_zysz;
    }
}
