/*
 * Recycler list activity over TotalStationSurvey records; its createAdapter returns null rather
 * than an adapter instance.
 */
package com.soldelio.pocket.ui.business.station.activity;

import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.model.totalstation.TotalStationSurvey;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;

public class DGStationDataListActivity extends BaseRecyclerViewDBActivity<TotalStationSurvey> {
    @Override
    public final BaseRecyclerAdapter<TotalStationSurvey> createAdapter() {
        return null;
    }
}
