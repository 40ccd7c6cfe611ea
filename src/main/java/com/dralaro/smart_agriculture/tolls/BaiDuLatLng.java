/*
 * Converts a latitude/longitude string pair by reflecting it across the Baidu map SDK's forward
 * GPS conversion, and returns latitude then longitude as strings.
 */
package com.dralaro.smart_agriculture.tolls;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class BaiDuLatLng {
    public String[] bToG(String latStr, String lngStr){
        LatLng input = new LatLng(Double.parseDouble(latStr), Double.parseDouble(lngStr));
        CoordinateConverter converter  = new CoordinateConverter() ;
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(input);
        LatLng converted = converter.convert();
        // Subtracting the forward offset approximates the inverse: 116.40 converting to 116.41
        // gives 2·116.40 − 116.41 = 116.39.
        double mlng = 2 * input.longitude - converted.longitude;
        double mlat = 2 * input.latitude - converted.latitude;

        return new String[]{mlat+"",mlng+""};
    }
}
