/*
 * Control-point station list; its row view action is left empty.
 */
package com.soldelio.pocket.ui.business.station.fragment;

/**
 * 图根点UI
 *
 */
public final class SimpleStationFragment extends RoutePointCheckFragment {


    @Override
    public final void onItemView(Object data) {
    }


}
