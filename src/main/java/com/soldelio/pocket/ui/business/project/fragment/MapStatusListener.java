/*
 * Receives the camera change callbacks that the location fragment registers on its BaiduMap. Every
 * callback body is empty, so starting, moving or finishing a pan or zoom changes no fragment
 * state.
 */
package com.soldelio.pocket.ui.business.project.fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

final class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    private final ProjectLocationFragment fragment;

    MapStatusListener(ProjectLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }
}
