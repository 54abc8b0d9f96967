/*
 * A small form for entering a point's X, Y, Z and, optionally, an instrument height. It returns
 * the values to its caller. `createIntent` fills the fields from string extras, and `onCreate`
 * copies them into the edit fields. The confirm button validates and parses them, then sends them
 * back under the same extra keys. The point name and client id pass through unchanged, so the
 * caller can tell which point the result belongs to.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import com.google.common.primitives.Doubles;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.util.ViewUtils2;
import com.google.common.collect.Lists;

public class PointXYZEditActivity extends DialogFragmentActivity {
    /**
     * These keys serve both as the input extras and as the result extras.
     */
    public static String EXTRA_POINT_NAME = "field_point_name";
    public static String EXTRA_POINT_CLIENT_ID = "field_point_client_id";
    public static String EXTRA_X = "field_x";
    public static String EXTRA_Y = "field_y";
    public static String EXTRA_Z = "field_z";
    public static String EXTRA_INSTRUMENT_HEIGHT = "field_instrument_height";

    private String pointName;
    private String pointClientId;
    private String xText;
    private String yText;
    private String zText;
    private String instrumentHeight;
    private Boolean withInstrumentHeight = false;

    /**
     * The intent builder's intent is filled with `putExtra` chaining. The with-instrument-height
     * flag is always TRUE here, so screens opened this way always show the height row.
     */
    public static Intent createIntent(Context context, String pointClientId,String pointName,String x,String y,String z,String instrumentHeight) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        Intent intent = builder
                .setTarget(PointXYZEditActivity.class)
                .intent
                .putExtra(EXTRA_POINT_NAME,pointName)
                .putExtra(EXTRA_POINT_CLIENT_ID,pointClientId)
                .putExtra(EXTRA_X,x)
                .putExtra(EXTRA_Y,y)
                .putExtra(EXTRA_Z,z)
                .putExtra(EXTRA_INSTRUMENT_HEIGHT,instrumentHeight)
                .putExtra("field_with_instrument_height",Boolean.TRUE);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_xyz_edit);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ButterKnife.bind(this);
            // Only these two buttons get the shared `BUTTON_ACTION` styling, and neither has a
            // click handler in this class. Only `btnSure` confirms.
            ButterKnife.apply(Lists.newArrayList(btnSureNext, btnSureExit), ViewUtils2.BUTTON_ACTION);

            tvPointName.requestFocus();
            pointName = getExtraString(EXTRA_POINT_NAME);
            pointClientId = getExtraString(EXTRA_POINT_CLIENT_ID);
            xText = getExtraString(EXTRA_X);
            yText = getExtraString(EXTRA_Y);
            zText = getExtraString(EXTRA_Z);
            // A missing flag defaults to false, which hides the height row.
            withInstrumentHeight = getIntent().getBooleanExtra("field_with_instrument_height",false);
            if (withInstrumentHeight) {
                llInstrumentHeight.setVisibility(View.VISIBLE);
            } else {
                llInstrumentHeight.setVisibility(View.GONE);
            }
            // The height text is loaded into its field even when the row is hidden, so it is still
            // validated and returned on confirm.
            instrumentHeight = getExtraString(EXTRA_INSTRUMENT_HEIGHT);
            tvPointName.setText(pointName);
            etXValue.setText(xText);
            etYValue.setText(yText);
            etZValue.setText(zText);
            etInstrumentHeightValue.setText(instrumentHeight);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.measure_station_xyz_setting);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The keyboard is hidden before leaving. Leaving by back or up sets no result, so the
            // caller gets the platform's default cancelled result.
            KeyboardUtils.hideSoftInput(this);
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @BindView(R.id.tv_point_name)
    TextView tvPointName;
    @BindView(R.id.et_x_value)
    EditText etXValue;
    @BindView(R.id.et_y_value)
    EditText etYValue;
    @BindView(R.id.et_z_value)
    EditText etZValue;
    @BindView(R.id.ll_xyz)
    LinearLayout llXyz;
    @BindView(R.id.et_instrument_height_value)
    EditText etInstrumentHeightValue;
    @BindView(R.id.ll_instrument_height)
    LinearLayout llInstrumentHeight;
    @BindView(R.id.btn_sure_next)
    Button btnSureNext;
    @BindView(R.id.btn_sure_exit)
    Button btnSureExit;
    @BindView(R.id.btn_sure)
    Button btnSure;

    /**
     * The checks run in a fixed order: X and Y must be non-blank, then X, Y, the optional Z and
     * the optional height must each parse. The first failure shows a toast and keeps the form
     * open.
     */
    @OnClick(R.id.btn_sure)
    public void btn_sure() {
        if (etXValue.getText().toString().trim().equals("")) {
            ToastUtils.showLong(getString(R.string.survey_point_field_x) + getString(R.string.can_not) + getString(R.string.is_null));
            return;
        }
        if (etYValue.getText().toString().trim().equals("")) {
            ToastUtils.showLong(getString(R.string.survey_point_field_y) + getString(R.string.can_not) + getString(R.string.is_null));
            return;
        }
        // `Doubles.tryParse` returns null instead of throwing. For example, "12,5" fails with the
        // not-correct toast, while "12.5" passes.
        Double x = Doubles.tryParse(etXValue.getText().toString().trim());
        if (x == null) {
            ToastUtils.showLong(getString(R.string.survey_point_field_x) + getString(R.string.message_not_correct_xyz));
            return;
        }
        Double y = Doubles.tryParse(etYValue.getText().toString().trim());
        if (y == null) {
            ToastUtils.showLong(getString(R.string.survey_point_field_y) + getString(R.string.message_not_correct_xyz));
            return;
        }
        // Z is optional. Blank input leaves it null, and only non-blank text that fails to parse
        // is rejected.
        Double z = null;
        if (!etZValue.getText().toString().trim().equals("")) {
            z = Doubles.tryParse(etZValue.getText().toString().trim());
            if (z == null) {
                ToastUtils.showLong(getString(R.string.survey_point_field_z) + getString(R.string.message_not_correct_xyz));
                return;
            }
        }

        // The instrument height follows the same rule as Z: blank means null, and unparseable text
        // is rejected.
        Double dInstrumentHeight = null;
        if (!etInstrumentHeightValue.getText().toString().trim().equals("")) {
            dInstrumentHeight = Doubles.tryParse(etInstrumentHeightValue.getText().toString().trim());
            if (dInstrumentHeight == null) {
                ToastUtils.showLong(getString(R.string.instrument_height) + getString(R.string.message_not_correct_value));
                return;
            }
        }
        KeyboardUtils.hideSoftInput(this);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_POINT_NAME, pointName);
        intent.putExtra(EXTRA_POINT_CLIENT_ID, pointClientId);
        // The parsed numbers are re-formatted through `NumberFormatter`, so the caller gets
        // normalised strings, not the raw typed text. Z and the height are passed as null when
        // left blank.
        intent.putExtra(EXTRA_X, NumberFormatter.format(x));
        intent.putExtra(EXTRA_Y, NumberFormatter.format(y));
        intent.putExtra(EXTRA_Z, NumberFormatter.format(z));
        intent.putExtra(PointXYZEditActivity.EXTRA_INSTRUMENT_HEIGHT, NumberFormatter.format(dInstrumentHeight));
        // `RESULT_OK` is set only on this path, after every check has passed.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
