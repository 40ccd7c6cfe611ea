// Stand-in for the Baidu map SDK (a renderer): a point of interest; the stand-in shows none.
package com.baidu.mapapi.map;

public class MapPoi {
}
