// Stand-in for the Baidu map SDK (a renderer): a marker's position, icon and extra info; drawn nowhere.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private BitmapDescriptor icon;
    private final boolean draggable;
    private final Bundle extraInfo;

    Marker(LatLng position, BitmapDescriptor icon, boolean draggable, Bundle extraInfo) {
        this.position = position;
        this.icon = icon;
        this.draggable = draggable;
        this.extraInfo = extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
