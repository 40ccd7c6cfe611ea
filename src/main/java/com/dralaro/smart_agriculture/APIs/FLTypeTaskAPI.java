/*
 * Downloads the column and region dictionaries returned by the searchDictInfo action and hands
 * both lists to an FLTypeTaskAPIF listener. The module and action are written directly into the
 * URL's query string. The callback parses the body once as a JSONObject. Gson then turns the
 * "xiuxylColum" text into ColumnIdInfo items and the "region" text into RegionInfo items.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.select.ColumnIdInfo;
import com.dralaro.smart_agriculture.beans.select.RegionInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class FLTypeTaskAPI implements INetModel {
    /**
     * Both list fields are assigned by the callback. Each response replaces them, and they keep
     * the latest lists after the listener has run.
     */
    private List<ColumnIdInfo> xxcolumnIdInfos;
    private List<RegionInfo> xxregionInfos;
    private FLTypeTaskAPIF flTypeTaskAPIF;

    public FLTypeTaskAPI(FLTypeTaskAPIF flTypeTaskAPIF) {
        this.flTypeTaskAPIF = flTypeTaskAPIF;
    }

    @Override
    public void request() {
        String Url = "http://www.agri-portal.example" + "/eportal/ui?moduleId=5f4fde97cb5e442388a2265f3e7f3584&struts.portlet.action=/portlet/appinterfaceFront!searchDictInfo.action";

        OkHttpUtils.get()
                .url(Url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String result, int id) {
                        // Any exception, including a missing key, is printed and the listener is
                        // not called. A network error also leaves it uncalled.
                        if (result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                                // getString returns the nested array as JSON text, and Gson parses
                                // that text again into a typed list.
                                xxcolumnIdInfos = mGson.fromJson(object.getString("xiuxylColum"), new TypeToken<List<ColumnIdInfo>>() {
                                }.getType());
                                xxregionInfos = mGson.fromJson(object.getString("region"), new TypeToken<List<RegionInfo>>() {
                                }.getType());
                                flTypeTaskAPIF.getListData(xxcolumnIdInfos, xxregionInfos);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Both arguments come from the same response and are delivered together in one call.
     */
    public interface FLTypeTaskAPIF {
        void getListData(List<ColumnIdInfo> columnIdInfos, List<RegionInfo> regionInfos);
    }
}
