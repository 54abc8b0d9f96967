/*
 * Standard variant of the measurement header: it fills the base view from
 * ref_total_station_measure_header and then binds the shared fields through findViews.
 */
package com.soldelio.pocket.ui.business.station.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.soldelio.pocket.R;

public class TotalStationMeasureHeaderView extends BaseTotalStationMeasureHeaderView {
    public TotalStationMeasureHeaderView(Context context) {
        super(context);
    }

    @Override
    protected final void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ref_total_station_measure_header, this, true);
        findViews();
    }
}
