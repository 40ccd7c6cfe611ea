/*
 * Downloads the column and region dictionaries and hands them to an IFenLeiView. The GET
 * parameters are added with addParams instead of being written into the URL. The callback parses
 * the body as a JSONObject and uses Gson to turn "xiuxylColum" into ColumnIdInfo items and
 * "region" into RegionInfo items. It then calls getList with both lists.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.IFenLeiView;
import com.dralaro.smart_agriculture.beans.select.ColumnIdInfo;
import com.dralaro.smart_agriculture.beans.select.RegionInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class FenLeiAPI implements INetModel {
    private IFenLeiView iFenLeiView;
    /**
     * These lists are filled in the callback and replaced on every response. They hold whatever
     * the last successful parse produced.
     */
    private List<ColumnIdInfo> xxcolumnIdInfos;
    private List<RegionInfo> xxregionInfos;

    public FenLeiAPI(IFenLeiView iFenLeiView) {
        this.iFenLeiView = iFenLeiView;
    }

    @Override
    public void request() {
        String url = "http://www.agri-portal.example" + "/eportal/ui";
        // For a GET request, OkHttpUtils appends the added parameters to the URL's query string.
        // That produces the same kind of request as writing moduleId and the action inline.
        OkHttpUtils.get()
                .url(url)
                .addParams("moduleId", "5f4fde97cb5e442388a2265f3e7f3584")
                .addParams("struts.portlet.action", "/portlet/appinterfaceFront!searchDictInfo.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String result, int id) {
                        // Any exception, such as a missing "region" key, is printed and the view
                        // is not called. A network error also leaves it uncalled because onError
                        // is empty.
                        if (result != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                                xxcolumnIdInfos = mGson.fromJson(object.getString("xiuxylColum"), new TypeToken<List<ColumnIdInfo>>() {
                                }.getType());
                                xxregionInfos = mGson.fromJson(object.getString("region"), new TypeToken<List<RegionInfo>>() {
                                }.getType());
                                iFenLeiView.getList(xxcolumnIdInfos, xxregionInfos);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
