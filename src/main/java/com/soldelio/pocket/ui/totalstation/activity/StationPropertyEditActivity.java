/*
 * Edits the temperature, humidity and air pressure of one stored survey station, which the code
 * keeps in the station's sourceY, sourceZ and sourceHeight fields. start passes the station id,
 * checkIntent loads the station row, initViews wires the buttons, and initInputMethod fills the
 * inputs. initInputMethod reads the views found in initViews and the station loaded in
 * checkIntent, so it relies on both having run first. Submit validates all three inputs, writes
 * them back together, updates the row, posts event 167 and finishes with RESULT_OK.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.NumberFormatter;
import com.google.common.primitives.Doubles;

/**
 * 测站信息修改
 */
public class StationPropertyEditActivity extends BaseInputActivity {

    /**
     * Puts the id under "STATION" and the flag "EDIT" as true, the keys that checkIntent and the
     * base class read back.
     */
    public static void start(Context context, Long stationId) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.putSerializable("STATION", stationId)
                .putBoolean("EDIT", true)
                .setTarget(StationPropertyEditActivity.class)
                .intent);
    }

    SurveyStationDao stationDao;
    SurveyStation station;
    private Long stationId;

    @Override
    public boolean checkIntent(Bundle bundle) {
        // The id must have been put under "STATION" by start, since the DAO lookup below uses it
        // directly.
        stationId= getExtra("STATION");
        stationDao = PocketHub.getEntityDao(activity).surveyStationDao;
        // The loaded entity is kept and later changed in place, so the update on submit writes
        // back this same object.
        station = stationDao.load(stationId);
        return super.checkIntent(bundle);
    }

    private TextView nameText;
    EditText temperatureEdit;
    EditText humidityEdit;
    EditText airPressureEdit;
    private TextView submitButton;

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {

        try {
            super.initViews();
            nameText = (TextView) findViewById(R.id.tv_station_name);
            temperatureEdit = (EditText) findViewById(R.id.et_temperature_value);
            humidityEdit = (EditText) findViewById(R.id.et_humidity_value);
            airPressureEdit = (EditText) findViewById(R.id.et_air_pressure_value);
            submitButton = (TextView) findViewById(R.id.btn_submit_bottom);
            submitButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    try {
                        // A value left null here means the field was blank, and null is what gets
                        // stored, which clears the stored value.
                        Double temperature = null;
                        Double humidity = null;
                        Double airPressure = null;
                        // Blank or whitespace-only input skips parsing, so only a non-empty value
                        // that fails to parse blocks the save.
                        if (!temperatureEdit.getText().toString().trim().equals("")) {
                            // Doubles.tryParse returns null for text that is not a valid double,
                            // so "12.5" gives 12.5 while "12,5" gives null and triggers the toast
                            // below.
                            temperature = Doubles.tryParse(temperatureEdit.getText().toString().trim());
                            if (temperature == null) {
                                ToastUtils.showLong(getString(R.string.station_field_temperature) + getString(R.string.message_not_correct_value));
                                // Returning here leaves the station unchanged, because validation
                                // of all three fields finishes before any field is assigned.
                                return;
                            }
                        }
                        if (!humidityEdit.getText().toString().trim().equals("")) {
                            humidity = Doubles.tryParse(humidityEdit.getText().toString().trim());
                            if (humidity == null) {
                                ToastUtils.showLong(getString(R.string.station_field_humidity) + getString(R.string.message_not_correct_value));
                                return;
                            }
                        }
                        if (!airPressureEdit.getText().toString().trim().equals("")) {
                            airPressure = Doubles.tryParse(airPressureEdit.getText().toString().trim());
                            if (airPressure == null) {
                                ToastUtils.showLong(getString(R.string.station_field_air_pressure) + getString(R.string.message_not_correct_value));
                                return;
                            }
                        }
                        KeyboardUtils.hideSoftInput(activity);
                        // Temperature goes to sourceY, humidity to sourceZ and air pressure to
                        // sourceHeight, the same mapping initInputMethod uses to fill the inputs.
                        station.sourceY = temperature;
                        station.sourceZ = humidity;
                        station.sourceHeight = airPressure;
                        stationDao.update(station);

                        // Event 167 is posted only after the row is written, so anything handling
                        // it sees the new values.
                        EventPoster.postTyped(167);

                        Intent intent = new Intent();
                        // The result carries no extras, so the caller learns only that the save
                        // succeeded.
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            });
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });
            titleBar.getCenterTextView().setText(R.string.measure_station_environment_setting);
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * 初始化数据和输入
     */
    @Override
    public void initInputMethod() {
        super.initInputMethod();

        nameText.setText(station.name);
        airPressureEdit.setText(NumberFormatter.format(station.sourceHeight));
        humidityEdit.setText(NumberFormatter.format(station.sourceZ));
        temperatureEdit.setText(NumberFormatter.format(station.sourceY));
        // Starts with air pressure focused, although it is the last of the three fields saved on
        // submit.
        airPressureEdit.requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_station_property;
    }
}
