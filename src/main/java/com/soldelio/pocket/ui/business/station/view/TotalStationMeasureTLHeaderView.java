/*
 * TL variant of the measurement header: it has the same fields as the standard one, inflated from
 * ref_total_station_measure_tl_header before findViews binds them.
 */
package com.soldelio.pocket.ui.business.station.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.soldelio.pocket.R;

public class TotalStationMeasureTLHeaderView extends BaseTotalStationMeasureHeaderView {
    public TotalStationMeasureTLHeaderView(Context context) {
        super(context);
    }

    @Override
    protected final void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ref_total_station_measure_tl_header, this, true);
        findViews();
    }
}
