/*
 * Opens ScheduleInfoViewActivity for a tapped marker, passing the id that addMarker stored in the
 * marker's extra bundle; returning true marks the click as handled.
 */
package com.soldelio.pocket.ui.lddc;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

final class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final LddcMapFragment fragment;

    MarkerClickListener(LddcMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        ScheduleInfoViewActivity.start(fragment.context, marker.getExtraInfo().getString(""));
        return true;
    }
}
