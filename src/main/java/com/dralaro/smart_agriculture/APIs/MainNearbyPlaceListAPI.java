/*
 * Loads the units nearest to the device for the main screen: the first 20 of type 0, sorted by
 * distance from the LocationInfo coordinates. Query parameters are added through the OkHttpUtils
 * builder rather than concatenated. The reply's units array is parsed with Gson and passed to
 * getNearByPlaceList. A transport error passes null, while a non-zero result or a parse failure
 * leaves the view uncalled.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.IMainView;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 主页面 附近农事
 *
 */

public class MainNearbyPlaceListAPI implements INetModel {

    private IMainView iMainView;

    public MainNearbyPlaceListAPI(IMainView iMainView) {
        this.iMainView = iMainView;
    }

    @Override
    public void request() {
        String Url = "http://203.0.113.10:40605/1/tour/type/0/unit";
        OkHttpUtils.get()
                .url(Url)
                .addParams("source", "younongwang")
                .addParams("sortby", "distance")
                .addParams("lat", LocationInfo.getInstance().getLat() + "")
                .addParams("lng", LocationInfo.getInstance().getLng() + "")
                .addParams("count", "20")
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        iMainView.getNearByPlaceList(null);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Mlog.d("result = "+s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // Only result 0 is treated as success; the view is not called for any
                            // other code.
                            if(!object.isNull("result")){
                                int code = object.getInt("result");
                                if(code==0){
                                    Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                                    List<UnitDetailInfo> units = mGson.fromJson(object.getString("units"),new TypeToken<List<UnitDetailInfo>>(){}.getType());
                                    iMainView.getNearByPlaceList(units);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
