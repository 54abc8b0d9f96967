/*
 * The top-level parameter settings page. Its wired item opens InstrumentSettingActivity, which in
 * turn leads to the total-station preferences. initViews runs the base setup first, then finds its
 * views by id, titles the page, wires back navigation and hides the title bar subtitle.
 */
package com.soldelio.pocket.ui.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.widget.SettingItemView;

public class ParameterSettingActivity extends BaseBackActivity {
    private SettingItemView paraSettingItem;
    private LinearLayout settingsLayout;

    /**
     * Launches with a plain explicit Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ParameterSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_parameter_settings;
    }

    @Override
    public final void initViews() {
        super.initViews();

        settingsLayout = (LinearLayout) findViewById(R.id.layout_settings);
        // The cast assumes this id is a SettingItemView in the layout. A missing id gives null,
        // which fails on the next line.
        paraSettingItem = (SettingItemView) findViewById(R.id.item_para_setting);
        paraSettingItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The inherited activity reference is passed as the context for opening the
                // instrument settings page.
                InstrumentSettingActivity.start(activity);
            }
        });
        titleBar.getCenterTextView().setText(R.string.title_pref_setting);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        // Only the main title is shown, so the subtitle slot of the title bar is hidden.
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
    }


}
