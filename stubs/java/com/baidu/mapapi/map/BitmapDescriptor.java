// Stand-in for the Baidu map SDK (a renderer): an icon, kept as the resource it came from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
