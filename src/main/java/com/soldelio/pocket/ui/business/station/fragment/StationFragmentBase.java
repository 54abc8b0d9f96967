package com.soldelio.pocket.ui.business.station.fragment;

import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;

import java.util.List;

/**
 * 通用基础图根点列表
 *
 */
public abstract class StationFragmentBase extends StationListFragment  {

    /** The list on screen, for the screens it opens. */
    protected static StationFragmentBase instance;
    /** The round's stations as last loaded. */
    protected List<SurveyStation> stationList;
    /** The round this list shows, as set through setRouteData. */
    protected RouteDataRound routeDataRound;
    protected boolean dataLoaded;

    @Override
    public void initData() {
        routeDataRound = currentRound;
        super.initData();
    }

    /** Redraws the rows and the title after the list changed. */
    protected void refreshLayout() {
        updateTitle();
    }
}
