/*
 * Shows a screen for one Route. The route arrives as a Parcelable extra and is captured in
 * checkIntent. A single item in the layout opens the design point list for that same route. The
 * title bar label is looked up with the same key that TBMMonitorActivity uses for the menu tile
 * leading here, so both read alike.
 */
package com.soldelio.pocket.ui.tbm.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.model.monitor.MonitorItemNames;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.SettingItemView;

public class MyTBMActivity extends BaseBackActivity {

    /**
     * The extra key written here must match the one read in checkIntent, otherwise route stays
     * null.
     */
    public static void start(Context context, Route route) {
        IntentBuilder b = new IntentBuilder();
        b.context = context;
        context.startActivity(b.setTarget(MyTBMActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route).intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_my_tbm;
    }

    private SettingItemView lineDesignItem;

    Route route;

    @Override
    public final boolean checkIntent(Bundle b) {
        route = (Route) getExtra("com.soldelio.pocket.standard.extra.ROUTE");
        return super.checkIntent(b);
    }

    @Override
    public final void initViews() {
        super.initViews();

        lineDesignItem = (SettingItemView) findViewById(R.id.item_线路设计中线);
        lineDesignItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                // The route field is read when the click fires, so this passes whatever
                // checkIntent stored.
                DesignPointListActivity.start(activity, route);
            }
        });

        titleBar.getCenterTextView().setText(MonitorItemNames.getName("dgcl_w_d_d_g_j"));
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                onBackPressed();
            }
        });
    }
}
