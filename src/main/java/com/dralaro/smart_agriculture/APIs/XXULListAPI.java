/*
 * Fetches the first page of up to five units for a given sq value from a tour service and passes
 * the parsed list to a listener. The caller builds the object with sq and a listener, then calls
 * request. OkHttpUtils sends the GET, and onResponse parses the JSON body. Only when "result" is 0
 * is the "units" array decoded with Gson and handed on. Network errors, other codes and parse
 * failures produce no callback.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 详情单位列表
 */
public class XXULListAPI implements INetModel {

    private String sq;
    private XXULListAPIIF xxulListAPIIF;

    public XXULListAPI(String sq, XXULListAPIIF xxulListAPIIF) {
        this.sq = sq;
        this.xxulListAPIIF = xxulListAPIIF;
    }

    @Override
    public void request() {

        String Url = "http://203.0.113.10:40605/1/tour/type/0/unit?";
        OkHttpUtils.get().url(Url).addParams("source", "younongwang")
                .addParams("sq",sq)
                .addParams("count","5")
                .addParams("page","1")
                .build()
                .execute(new StringCallback() {

                    // Network failures stop here, so the listener is never called for them.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // A missing or null "result" field, or any code other than 0, skips
                            // the listener entirely.
                            if (object != null && !object.isNull("result")) {
                                int code = object.getInt("result");
                                if (code == 0) {

                                    Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();

                                    // "units" is taken as a string and parsed again by Gson into
                                    // UnitDetailInfo objects; the builder above converts date
                                    // fields written as "yyyy-MM-dd HH:mm".
                                    List<UnitDetailInfo> infos = mGson.fromJson(object.getString("units"), new TypeToken<List<UnitDetailInfo>>() {
                                    }.getType());

                                    xxulListAPIIF.getDataList(infos);
                                }
                            }
                        } catch (Exception e) {
                            // Any org.json or Gson parse error lands here and is only printed; the
                            // listener is not told.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Receives the decoded unit list, and only after a successful response.
     */
    public interface XXULListAPIIF {

        void getDataList(List<UnitDetailInfo> infos);
    }
}
