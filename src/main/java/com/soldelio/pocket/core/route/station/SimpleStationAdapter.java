package com.soldelio.pocket.core.route.station;

import android.content.Context;

import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;

/**
 * Adds nothing to StationListAdapter; layout and binding come from the base class unchanged.
 */
public final class SimpleStationAdapter extends StationListAdapter {
    public SimpleStationAdapter(Context context, RouteDataRound round, ItemActionListener2<SurveyStation> listener) {
        super(context, round, listener);
    }
}
