// Stand-in for the Baidu map SDK (a renderer): a change of centre, zoom or shown bounds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    final LatLngBounds bounds;

    // A null target or a NaN zoom keeps the current one.
    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus current, int width, int height, float minZoom, float maxZoom) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            if (bounds.northeast == null) {
                return current;
            }
            LatLng ne = bounds.northeast, sw = bounds.southwest;
            newTarget = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            if (width > 0 && height > 0) {
                // The highest level at which the whole box fits in the view.
                double spanX = MapStatus.toX(ne.longitude) - MapStatus.toX(sw.longitude);
                double spanY = MapStatus.toY(sw.latitude) - MapStatus.toY(ne.latitude);
                double fit = Math.min(width / (256 * spanX), height / (256 * spanY));
                newZoom = (float) Math.floor(Math.log(fit) / Math.log(2));
            }
        }
        return new MapStatus(newTarget, Math.max(minZoom, Math.min(maxZoom, newZoom)));
    }
}
