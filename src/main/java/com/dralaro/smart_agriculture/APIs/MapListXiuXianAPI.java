/*
 * Loads the first page of up to 20 units of a given tour type from the tour service and passes
 * them to a MapListXiuXianAPIIF. request() puts the type into the path and adds the fixed source,
 * the caller's sort order and paging. It then logs the URL and issues an asynchronous GET. A
 * response counts as good only when its numeric result field is 0; the units array is then parsed
 * with Gson and handed on. Errors, other result codes and parse failures end without a callback.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MapListXiuXianAPI implements INetModel {
    /**
     * Appended as-is to the sortby query value, with no encoding applied.
     */
    private String sortby;
    /**
     * Becomes a path segment, e.g. type "2" yields .../tour/type/2/unit?source=...
     */
    private String type;
    private MapListXiuXianAPIIF mapListXiuXianAPIIF;

    public MapListXiuXianAPI(String sortby, String type, MapListXiuXianAPIIF mapListXiuXianAPIIF) {

        this.sortby = sortby;
        this.type = type;
        this.mapListXiuXianAPIIF = mapListXiuXianAPIIF;
    }

    @Override
    public void request() {

        String Url = "http://203.0.113.10:40605/1/tour/type/"+ type +"/unit?";
        Url += "source=younongwang";
        Url += "&sortby=" + sortby;
        Url += "&count=20";
        Url += "&page=1";
        Mlog.d("地图  休闲 = "+Url);
        OkHttpUtils.get().url(Url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (!object.isNull("result")) {
                        int code = object.getInt("result");
                        // Here result is a status code with 0 meaning success, unlike the portal
                        // endpoints that use a boolean success key.
                        if (code == 0) {
                            Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                                    .create();
                            List<UnitDetailInfo> infos = mGson.fromJson(object.getString("units"), new TypeToken<List<UnitDetailInfo>>() {
                            }.getType());
                            mapListXiuXianAPIIF.getList(infos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface MapListXiuXianAPIIF {
        void getList(List<UnitDetailInfo> unitDetailInfos);
    }
}
