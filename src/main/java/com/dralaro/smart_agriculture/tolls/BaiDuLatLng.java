package com.dralaro.smart_agriculture.tolls;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class BaiDuLatLng {
    public String[] bToG(String latStr, String lngStr){
        LatLng LatLng1 = new LatLng(Double.parseDouble(latStr), Double.parseDouble(lngStr));
        CoordinateConverter converter  = new CoordinateConverter() ;
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(LatLng1);
        LatLng LatLng2 = converter.convert();
        double mlng = 2 * LatLng1.longitude - LatLng2.longitude;
        double mlat = 2 * LatLng1.latitude - LatLng2.latitude;

        String[] latlngs={mlat+"",mlng+""};
        return latlngs;
    }
}
