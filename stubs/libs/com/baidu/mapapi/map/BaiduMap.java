// Stand-in for the Baidu map SDK's BaiduMap: the map's status, its overlays and its listeners. It
// draws nothing; its MapView turns a long press into onMapLongClick at the pressed point and a tap
// on a marker into onMarkerClick.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus.Builder().build();
    private OnMapStatusChangeListener statusListener;
    private OnMapLongClickListener longClickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.apply(status, view.getWidth(), view.getHeight());
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /**
     * Applies the change at once, where the SDK animates to it.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    /**
     * These three calls do nothing in this stub, where the SDK draws the device's position on the
     * map.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void longPressed(float x, float y) {
        if (longClickListener != null) {
            longClickListener.onMapLongClick(Projection.fromScreen(status, view.getWidth(), view.getHeight(), x, y));
        }
    }

    /** Hands the tapped marker, if a visible one lies within slop pixels of (x, y), to the listener. */
    boolean tapped(float x, float y, float slop) {
        if (markerClickListener == null) {
            return false;
        }
        // A tap counts as a hit within slop pixels of the marker's point, where the SDK tests the
        // drawn icon.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && overlay.isVisible()) {
                float[] at = Projection.toScreen(status, view.getWidth(), view.getHeight(), ((Marker) overlay).getPosition());
                if (Math.hypot(at[0] - x, at[1] - y) <= slop) {
                    return markerClickListener.onMarkerClick((Marker) overlay);
                }
            }
        }
        return false;
    }
}
