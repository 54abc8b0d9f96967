/*
 * Connects the fragment's fields to views in the inflated layout by id, and throws an error naming
 * the field when a view is missing or has the wrong type. The weather button calls weather() and
 * the water-level row calls waterLevel(), both through debouncing click listeners. unbind clears
 * the fields and listeners; calling it a second time throws IllegalStateException.
 */
package com.soldelio.pocket.ui.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class NatureConditionFragment_ViewBinding implements Unbinder {
    private NatureConditionFragment target;

    /**
     * These two clickable views are kept so that unbind can remove their click listeners.
     */
    private View view2131296650;
    private View view2131297942;

    @UiThread
    public NatureConditionFragment_ViewBinding(final NatureConditionFragment target, View source) {
        this.target = target;

        View view;
        target.et_temperature = Utils.findRequiredViewAsType(source, R.id.et_temperature, "field 'et_temperature'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_weather_online, "field 'btnWeatherOnline' and method 'weather'");
        target.btnWeatherOnline = Utils.castView(view, R.id.btn_weather_online, "field 'btnWeatherOnline'", Button.class);
        view2131296650 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not send two
        // weather requests or open the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.weather();
            }
        });
        target.etRainfall = Utils.findRequiredViewAsType(source, R.id.et_rainfall, "field 'etRainfall'", EditText.class);
        target.etRainfallMemo = Utils.findRequiredViewAsType(source, R.id.et_rainfall_memo, "field 'etRainfallMemo'", EditText.class);
        target.etWind = Utils.findRequiredViewAsType(source, R.id.et_wind, "field 'etWind'", EditText.class);
        target.etWindDemo = Utils.findRequiredViewAsType(source, R.id.et_wind_demo, "field 'etWindDemo'", EditText.class);
        target.tvWaterLevel = Utils.findRequiredViewAsType(source, R.id.tv_water_level, "field 'tvWaterLevel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_water_level, "field 'llWaterLevel' and method 'waterLevel'");
        target.llWaterLevel = Utils.castView(view, R.id.ll_water_level, "field 'llWaterLevel'", LinearLayout.class);
        view2131297942 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.waterLevel();
            }
        });
        target.etWaterLevelMemo = Utils.findRequiredViewAsType(source, R.id.et_water_level_memo, "field 'etWaterLevelMemo'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NatureConditionFragment target = this.target;
        // Clearing target first makes a second unbind fail at once instead of nulling fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_temperature = null;
        target.btnWeatherOnline = null;
        target.etRainfall = null;
        target.etRainfallMemo = null;
        target.etWind = null;
        target.etWindDemo = null;
        target.tvWaterLevel = null;
        target.llWaterLevel = null;
        target.etWaterLevelMemo = null;

        // Removing the listeners stops the views from holding the fragment after unbind, so
        // neither handler can run against cleared fields.
        view2131296650.setOnClickListener(null);
        view2131296650 = null;
        view2131297942.setOnClickListener(null);
        view2131297942 = null;
    }
}
