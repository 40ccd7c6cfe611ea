/*
 * Loads units near the current location and delivers them to an IGongYingShangView through
 * getXiangGuanList. Both request() and XiangGuanTask read latitude and longitude from the
 * LocationInfo singleton at call time and send a GET request with nearby=20000 and page=1.
 * request() adds count=10 with addParams, while XiangGuanTask builds its query by string
 * concatenation and sends no count. Both callbacks handle the response the same way: they check
 * for result code 0 and then use Gson to read "units" into UnitDetailInfo objects.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.IGongYingShangView;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class GYSXiangguanListAPI implements INetModel {

    private IGongYingShangView iGongYingShangView;

    public GYSXiangguanListAPI(IGongYingShangView iGongYingShangView) {
        this.iGongYingShangView = iGongYingShangView;
    }


    @Override
    public void request() {
        // The path uses type segment 0 and sends the remaining fields as query parameters.
        String url = "http://203.0.113.10:40605" + "/" + "1" + "/tour/type" + "/0" + "/unit";
        OkHttpUtils.get()
                .url(url)
                .addParams("source", "younongwang")
                .addParams("lat", LocationInfo.getInstance().getLat() + "")
                .addParams("lng", LocationInfo.getInstance().getLng() + "")
                .addParams("nearby", "20000")
                .addParams("page", "1")
                .addParams("count", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String result, int id) {
                        // The whole response body is logged before it is parsed.
                        Mlog.d("result = " + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // The view is called only when "result" is present and equal to 0.
                            // Other codes, parse failures and network errors leave it uncalled.
                            if (!object.isNull("result")) {
                                int code = object.getInt("result");
                                if (code == 0) {
                                    Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                                    List<UnitDetailInfo> infos = mGson.fromJson(object.getString("units"), new TypeToken<List<UnitDetailInfo>>() {
                                    }.getType());
                                    iGongYingShangView.getXiangGuanList(infos);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 相关推荐
    public void XiangGuanTask() {
        // The base string ends with "?", so the first parameter has no leading "&" and every later
        // one does.
        String Url = "http://203.0.113.10:40605" + "/" + "1" + "/tour/type" + "/0/unit?";
        Url += "source=younongwang";
        Url += "&lat=" + LocationInfo.getInstance().getLat();
        Url += "&lng=" + LocationInfo.getInstance().getLng();
        Url += "&nearby=20000";
        Url += "&page=1";
        // The log line contains the full URL, including the current coordinates.
        Mlog.d("相关推荐 = " + Url);

        OkHttpUtils.get().url(Url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String result, int id) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The same rule as in request() applies: only code 0 reaches the view, and
                    // everything else is dropped after printing.
                    if (!object.isNull("result")) {
                        int code = object.getInt("result");
                        if (code == 0) {
                            Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                            List<UnitDetailInfo> detailXiangGuan = mGson.fromJson(object.getString("units"), new TypeToken<List<UnitDetailInfo>>() {
                            }.getType());
                            iGongYingShangView.getXiangGuanList(detailXiangGuan);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
