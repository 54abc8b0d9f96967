package com.soldelio.pocket.ui.business.station.fragment;

import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.ParcelablePair;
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
    /** Told when stations were created for the round. */
    protected final StationFragmentBase listener = this;
    /** The latest round of the route on the server, the source of a copy. */
    protected RouteDataRound routeHistory;
    protected ParcelablePair manualCreateItem;
    protected ParcelablePair autoCreateItem;
    protected ParcelablePair surveyModelItem;
    protected ParcelablePair browseModelItem;
    protected ParcelablePair nameEditItem;
    protected ParcelablePair surveyItem;
    protected ParcelablePair surveyPointItem;
    protected ParcelablePair freeStationItem;
    protected ParcelablePair autoStationItem;

    @Override
    public void initData() {
        routeDataRound = currentRound;
        // The list answers its own selection dialog (upload, reports) unless a list sets another.
        exportCallback = this;
        super.initData();
    }

    /** The round's stations changed: reads the round again, as the station list does after creating. */
    public void onRoundChanged(RouteDataRound round) {
        roundDao.refresh(round);
    }

    /** Takes the item type from the route when the screen was opened without one. */
    protected void loadMonitorItemType() {
        if (route != null) {
            monitorItemType = route.monitorItemType;
            roundType = monitorItemType;
        }
    }

    protected final String resString(int id) {
        return getString(id);
    }

    /** The list's "new" entry; lists that offer one open their create screen here. */
    protected void onPostCreate() {
    }

    /** Redraws the rows and the title after the list changed. */
    protected void refreshLayout() {
        updateTitle();
    }
}
