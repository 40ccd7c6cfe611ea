/*
 * Loads four selection dictionaries in one GET: columns, seasons, regions and the sanpyb list.
 * request() starts the call. On response the body is read as one JSON object, and Gson turns each
 * named member into a typed list stored in the fields. The four lists are then passed together to
 * the NCPTypeTaskAPIF callback. If any member is missing or malformed, the exception is printed
 * and the callback is not invoked, so the caller receives either all four lists or none.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.select.ColumnIdInfo;
import com.dralaro.smart_agriculture.beans.select.RegionInfo;
import com.dralaro.smart_agriculture.beans.select.SanPYBInfo;
import com.dralaro.smart_agriculture.beans.select.SeasonInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class NCPSTypeTaskAPI implements INetModel {
    private NCPTypeTaskAPIF ncpTypeTaskAPIF;
    /**
     * These lists stay null until a response parses; each successful response replaces them with
     * the latest values.
     */
    private List<ColumnIdInfo> columnIdInfos;
    private List<SeasonInfo> seasonInfos;
    private List<RegionInfo> regionInfos;
    private List<SanPYBInfo> sanPYBInfos;

    public NCPSTypeTaskAPI(NCPTypeTaskAPIF ncpTypeTaskAPIF) {
        this.ncpTypeTaskAPIF = ncpTypeTaskAPIF;
    }


    @Override
    public void request() {
        String Url = "http://www.agri-portal.example/eportal/ui?moduleId=5f4fde97cb5e442388a2265f3e7f3584&struts.portlet.action=/portlet/appinterfaceFront!searchDictInfo.action";
        OkHttpUtils.get().url(Url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String result, int id) {
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Date fields in the bean classes are expected as text in yyyy-MM-dd HH:mm
                        // form.
                        Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                                .create();
                        // getString returns the member as JSON text, and the TypeToken keeps the
                        // element type so Gson builds a List of ColumnIdInfo rather than raw maps.
                        columnIdInfos = mGson.fromJson(object.getString("nongcpColumn"), new TypeToken<List<ColumnIdInfo>>() {
                        }.getType());
                        seasonInfos = mGson.fromJson(object.getString("season"), new TypeToken<List<SeasonInfo>>() {
                        }.getType());
                        regionInfos = mGson.fromJson(object.getString("region"), new TypeToken<List<RegionInfo>>() {
                        }.getType());
                        sanPYBInfos = mGson.fromJson(object.getString("sanpyb"), new TypeToken<List<SanPYBInfo>>() {
                        }.getType());
                        ncpTypeTaskAPIF.getListData(columnIdInfos, seasonInfos, regionInfos, sanPYBInfos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Receiver for the parsed lists, called once per successful request with all four lists
     * filled.
     */
    public interface NCPTypeTaskAPIF {
        void getListData(List<ColumnIdInfo> columnIdInfos, List<SeasonInfo> seasonInfos, List<RegionInfo> regionInfos, List<SanPYBInfo> sanPYBInfos);
    }
}
