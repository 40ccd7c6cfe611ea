/*
 * Fetches the tour units listed under one vid and hands them to an IGongYingShangView through
 * getNongJiaLeList. request() sends the fixed source and key as vid in an asynchronous GET, logs
 * the raw response and parses the units array with Gson. Only the presence of a non-null result
 * field is checked, not its value, so a response with any result code and a units array reaches
 * the view. Network errors and JSON or Gson syntax errors leave the view uncalled.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.IGongYingShangView;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NongJiaLeListAPI implements INetModel {

    /**
     * Sent as the vid query parameter.
     */
    private String key;
    private IGongYingShangView iGongYingShangView;

    public NongJiaLeListAPI(String key, IGongYingShangView iGongYingShangView) {

        this.key = key;
        this.iGongYingShangView = iGongYingShangView;
    }

    @Override
    public void request() {

        String Url = "http://203.0.113.10:40605/1/tour/unit";
        OkHttpUtils.get().url(Url).addParams("source", "younongwang").addParams("vid", key).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                Mlog.d("result = " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // If result is present but units is missing, getString throws JSONException,
                    // which the catch below absorbs.
                    if (!object.isNull("result")) {
                        Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                                .create();
                        List<UnitDetailInfo> list = mGson.fromJson(object.getString("units"), new TypeToken<List<UnitDetailInfo>>() {
                        }.getType());
                        iGongYingShangView.getNongJiaLeList(list);
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
