/*
 * Station list whose row view action does nothing; the rest is inherited.
 */
package com.soldelio.pocket.ui.business.station.fragment;

public final class PlainStationFragment extends RoutePointCheckFragment  {



    @Override
    public final void onItemView(Object data) {
    }



}
