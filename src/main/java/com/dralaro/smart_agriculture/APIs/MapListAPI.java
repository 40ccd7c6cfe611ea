/*
 * Fetches the first page of up to 20 farm-product records from the portal and hands them to a
 * MapListIF callback. The constructor stores an optional filter value and the name of the query
 * parameter it goes under. request() builds the query string and issues an asynchronous GET
 * through OkHttpUtils. When the response's success flag is true, it parses the result array with
 * Gson and passes the list to the callback. Network errors, a false or missing success flag and
 * parse failures all end without a callback.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MapListAPI implements INetModel {
    /**
     * Filter value; null or "0" means no filter is appended.
     */
    private String type;
    /**
     * Name of the query parameter that carries type; the filter is skipped when this is null.
     */
    private String typeName;
    private MapListIF mapListIF;

    public MapListAPI(String type, String typeName, MapListIF mapListIF) {

        this.type = type;
        this.typeName = typeName;
        this.mapListIF = mapListIF;
    }

    @Override
    public void request() {
        String Url = "http://www.agri-portal.example/eportal/ui?moduleId=5f4fde97cb5e442388a2265f3e7f3584&struts.portlet.action=/portlet/appinterfaceFront!queryFarmProNosortByPage.action";
        Url += "&siteId=ynweb132093";
        // Example: type "3" with typeName "kind" appends &kind=3, while type "0" appends nothing,
        // so the unfiltered list is requested.
        if (type != null && !type.equals("0") && this.typeName != null) {
            Url += "&" + this.typeName + "=" + type;
        }
        // Paging is fixed, so only the first 20 records are ever requested.
        Url += "&pageSize=20";
        Url += "&currentPage=1";
        OkHttpUtils.get().url(Url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (!object.isNull("success")) {
                        boolean code = object.getBoolean("success");
                        if (code) {
                            Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                                    .create();
                            List<NongChanPinInfo> infos = mGson.fromJson(object.getString("result"), new TypeToken<List<NongChanPinInfo>>() {
                            }.getType());
                            mapListIF.getResult(infos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Implemented by the caller to receive the parsed list after a successful response.
     */
    public interface MapListIF {
        void getResult(List<NongChanPinInfo> infos);
    }
}
