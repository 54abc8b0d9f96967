/*
 * Adds a DXOneHeaderView at index 0 of the inherited contentLayout, filling its width and height,
 * once the HalfDxFragment views are set up.
 */
package com.soldelio.pocket.ui.shezhan.knownpoint;

import android.view.View;
import android.view.ViewGroup;

import com.soldelio.pocket.ui.business.station.view.DXOneHeaderView;

public abstract class DxOneHeaderFragment extends HalfDxFragment {

    DXOneHeaderView headerView;

    @Override
    public void initViews(final View contentView) {
        super.initViews(contentView);
        headerView = new DXOneHeaderView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        final int count = 0;
        contentLayout.addView(headerView, count, params);
    }
}
