// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: the changes of map status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return status;
            }
        };
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus.Builder(current).target(target).build();
            }
        };
    }

    /** Centres the box and zooms in as far as it still fits the map. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                float zoom = current.zoom;
                if (width > 0 && height > 0) {
                    double spanX = Projection.worldX(bounds.northeast.longitude, 0) - Projection.worldX(bounds.southwest.longitude, 0);
                    double spanY = Projection.worldY(bounds.southwest.latitude, 0) - Projection.worldY(bounds.northeast.latitude, 0);
                    double scale = Math.max(spanX / width, spanY / height);
                    zoom = scale <= 0 ? 21 : (float) Math.floor(-Math.log(scale) / Math.log(2));
                }
                return new MapStatus.Builder().target(bounds.getCenter()).zoom(zoom).build();
            }
        };
    }
}
