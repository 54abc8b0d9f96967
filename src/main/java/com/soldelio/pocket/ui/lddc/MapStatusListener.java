/*
 * Shows the fragment's overlays when a map move or zoom ends above zoom level 7 and hides them at
 * 7 or below; the other status callbacks do nothing.
 */
package com.soldelio.pocket.ui.lddc;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

final class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    final LddcMapFragment fragment;

    MapStatusListener(LddcMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onMapStatusChangeStart(MapStatus mapStatus) {}

    @Override public void onMapStatusChangeStart(MapStatus mapStatus, int i) {}
    @Override public void onMapStatusChange(MapStatus mapStatus) {}
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Reads the zoom from the map rather than from the passed status; for example zoom 7.5
        // shows the overlays and 7.0 hides them.
        if (fragment.baiduMap.getMapStatus().zoom > 7)
            fragment.setOverlaysVisible(true);
        else
            fragment.setOverlaysVisible(false);
    }
}
