// Stand-in for the overlay helper from the Baidu map SDK's demo code (overlayutil.PoiOverlay): puts
// a marker on the map for each place of a search result and reports which one is tapped.
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private static final String INDEX = "index";

    private final BaiduMap baiduMap;
    private final List<Overlay> markers = new ArrayList<>();
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    /** Adds a marker for each place that has a location. */
    public void addToMap() {
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return;
        }
        List<PoiInfo> places = poiResult.getAllPoi();
        for (int i = 0; i < places.size(); i++) {
            if (places.get(i).location == null) {
                continue;
            }
            Bundle extra = new Bundle();
            extra.putInt(INDEX, i);
            markers.add(baiduMap.addOverlay(new MarkerOptions().position(places.get(i).location).extraInfo(extra)));
        }
    }

    /** Moves and zooms the map so every marker shows. */
    public void zoomToSpan() {
        if (markers.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (Overlay marker : markers) {
            bounds.include(((Marker) marker).getPosition());
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
    }

    /** Called with the index, in the result, of the tapped place. */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        if (!markers.contains(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt(INDEX));
    }
}
