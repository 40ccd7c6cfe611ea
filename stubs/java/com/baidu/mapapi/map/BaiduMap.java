// Stand-in for the Baidu map SDK (a renderer): keeps markers, status and listeners; draws nothing.
// A tap on the MapView goes to the marker within HIT_RADIUS px of it, else to the map-click
// listener with the point tapped.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private static final float MIN_ZOOM = 4f, MAX_ZOOM = 21f;
    private static final double HIT_RADIUS = 24;

    private final View view;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    // A bounds fit asked for before the view had a size; done again once it has one.
    private MapStatusUpdate pendingFit;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap(View view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        boolean sized = view.getWidth() > 0 && view.getHeight() > 0;
        pendingFit = update.bounds != null && !sized ? update : null;
        status = update.apply(status, view.getWidth(), view.getHeight(), MIN_ZOOM, MAX_ZOOM);
    }

    // Nothing is drawn, so the my-location layer and its data are not kept.
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    void sizeChanged() {
        if (pendingFit != null) {
            animateMapStatus(pendingFit);
        }
    }

    // x, y: the tap in the view's pixels.
    void tap(float x, float y) {
        double world = MapStatus.worldSize(status.zoom);
        double px = MapStatus.toX(status.target.longitude) * world + x - view.getWidth() / 2.0;
        double py = MapStatus.toY(status.target.latitude) * world + y - view.getHeight() / 2.0;
        Marker hit = null;
        double best = HIT_RADIUS;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).getPosition();
                double d = Math.hypot(MapStatus.toX(p.longitude) * world - px,
                        MapStatus.toY(p.latitude) * world - py);
                if (d <= best) {
                    best = d;
                    hit = (Marker) overlay;
                }
            }
        }
        if (hit != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(hit);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(MapStatus.toLatLng(px / world, py / world));
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }
}
