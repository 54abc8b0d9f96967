// Part of the Baidu map stand-in: the Web Mercator projection that turns map points into the stand-in
// map view's pixels and back (256 pixels for the world at zoom 0, doubling per level).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

final class Projection {

    private Projection() {
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    static double worldY(double latitude, float zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** The map point under the pixel (x, y) of a map of this size showing this status. */
    static LatLng fromScreen(MapStatus status, int width, int height, float x, float y) {
        double wx = worldX(status.target.longitude, status.zoom) + x - width / 2.0;
        double wy = worldY(status.target.latitude, status.zoom) + y - height / 2.0;
        double longitude = wx / worldSize(status.zoom) * 360 - 180;
        double n = Math.PI - 2 * Math.PI * wy / worldSize(status.zoom);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    /** The pixel of a map of this size showing this status where the point lies, as {x, y}. */
    static float[] toScreen(MapStatus status, int width, int height, LatLng point) {
        float x = (float) (worldX(point.longitude, status.zoom) - worldX(status.target.longitude, status.zoom) + width / 2.0);
        float y = (float) (worldY(point.latitude, status.zoom) - worldY(status.target.latitude, status.zoom) + height / 2.0);
        return new float[]{x, y};
    }
}
