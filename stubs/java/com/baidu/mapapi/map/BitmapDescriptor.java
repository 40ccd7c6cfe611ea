// Stand-in for the Baidu map SDK (a renderer): an icon; nothing of it is kept.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
