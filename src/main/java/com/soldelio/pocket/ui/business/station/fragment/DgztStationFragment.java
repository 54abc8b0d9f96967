/*
 * Station list whose row actions open total-station screens: viewing a row opens its raw data
 * list, and selecting it opens the station's view screen. The two overridden hooks launch the
 * export and collection screens with the route, the current round and the station.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.business.station.activity.CreateDGCDSZDGZTViewActivity;
import com.soldelio.pocket.ui.tbm.activity.DGGPCLRawDataListActivity;
import com.soldelio.pocket.ui.totalstation.activity.CreateTotalStationGPCLActivity;
import com.soldelio.pocket.ui.totalstation.activity.CreateTotalStationSimpleData2Activity;

public final class DgztStationFragment extends RoutePointCheckFragment {



    @Override
    public final void onItemView(Object data) {
        SurveyStation surveyStation = (SurveyStation) data;
        DGGPCLRawDataListActivity.start(context, surveyStation);
    }


    @Override
    public final void onItemSelect(Object data) {
        this.viewStation((SurveyStation) data);
    }

    @Override
    protected final void exportSingleStationFile(SurveyStation station) {
        CreateTotalStationSimpleData2Activity.launch(getActivity(), route, this.currentRound, station);
    }

    @Override
    protected final void openSimpleDataActivityWithMode(SurveyStation station) {
        // The robotic flag comes from the parent and is passed unchanged to the collection screen.
        CreateTotalStationGPCLActivity.launch(getActivity(), route, this.currentRound, station, isRoboticModel);
    }

    @Override
    public final void viewStation(SurveyStation data) {
        CreateDGCDSZDGZTViewActivity.launch(context, data);
    }


}
