// Stand-in for the Baidu map SDK (a renderer): the map's centre and zoom level, with the Web
// Mercator maths (256 px tiles) that places points on the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    // Fractions of the world's width and height, 0 at the west and north edges.
    static double toX(double lng) {
        return (lng + 180) / 360;
    }

    static double toY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static LatLng toLatLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
