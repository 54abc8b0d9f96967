/*
 * A settings page for instrument options. Its one wired entry opens the total-station preferences
 * through PreferenceActivity.startTotalStation. initViews relies on the layout from getLayoutId
 * already being in place, because it finds the item by id. It then sets the title, wires back
 * navigation and hides the title bar subtitle.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.ui.preference.PreferenceActivity;
import com.soldelio.pocket.widget.SettingItemView;

public class InstrumentSettingActivity extends BaseBackActivity {
    private SettingItemView totalStationItem;

    /**
     * Launches with a plain explicit Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InstrumentSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_instrument_settings;
    }

    @Override
    public final void initViews() {
        super.initViews();
        // The cast assumes the layout declares this id as a SettingItemView. Another view type
        // throws ClassCastException, and a missing id gives null, which fails on the next line.
        totalStationItem =  (SettingItemView) findViewById(R.id.item_instrument_total_station);
        totalStationItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The inherited activity reference is passed as the context for opening the
                // preferences screen.
                PreferenceActivity.startTotalStation(activity);
            }
        });

        titleBar.getCenterTextView().setText(R.string.title_pref_instrument);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        // Only the main title is shown on this page, so the subtitle slot is hidden.
        titleBar.getCenterSubTextView().setVisibility(View.GONE);

    }
}
