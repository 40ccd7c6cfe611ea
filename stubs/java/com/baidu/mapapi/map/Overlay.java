// Stand-in for the Baidu map SDK (a renderer): something a BaiduMap holds.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
