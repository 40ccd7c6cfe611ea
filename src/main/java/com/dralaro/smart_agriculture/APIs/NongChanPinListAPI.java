/*
 * Talks to the portal on behalf of an IGongYingShangView through two independent calls. request()
 * loads the first ten farm products of one source, identified by key, and delivers them through
 * getGongYingShangnongchanList when the success flag is true. getNCPDetail() fetches a single
 * product by id and delivers it through getNCPDetail without looking at any success flag. Both
 * issue asynchronous GETs and parse with a Gson instance using the same date pattern. Both leave
 * the view uncalled on network errors or parse failures.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.IGongYingShangView;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NongChanPinListAPI implements INetModel {

    /**
     * Source identifier sent as sourceId, restricting the list to that source's products.
     */
    private String key;
    private IGongYingShangView iGongYingShangView;


    public NongChanPinListAPI(String key, IGongYingShangView iGongYingShangView) {

        this.key = key;
        this.iGongYingShangView = iGongYingShangView;

    }

    @Override
    public void request() {

        String url = "http://www.agri-portal.example/eportal/ui";
        OkHttpUtils.get().url(url).addParams("moduleId", "5f4fde97cb5e442388a2265f3e7f3584").addParams("struts.portlet.action", "/portlet/appinterfaceFront!queryFarmProNosortByPage.action")
                .addParams("siteId", "ynweb132093").addParams("sourceId", key).addParams("pageSize", "10").addParams("currentPage", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String result, int id) {

                // Logs the raw body before parsing, so malformed responses still show up in the
                // log.
                Mlog.d("result = " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("success")) {
                        boolean code = object.getBoolean("success");
                        if (code) {
                            Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                                    .create();
                            List<NongChanPinInfo> infos = mGson.fromJson(object.getString("result"), new TypeToken<List<NongChanPinInfo>>() {
                            }.getType());
                            iGongYingShangView.getGongYingShangnongchanList(infos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Independent of request() and of key; only the view is shared, and NCPid is sent as the id
     * parameter.
     */
    public void getNCPDetail(String NCPid) {

        String url = "http://www.agri-portal.example/eportal/ui";
        OkHttpUtils.get().url(url).addParams("moduleId", "5f4fde97cb5e442388a2265f3e7f3584").addParams("struts.portlet.action", "/portlet/appinterfaceFront!queryFarmProById.action")
                .addParams("siteId", "ynweb132093").addParams("id", NCPid).addParams("colunmId", "ynweb132401").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {


            }

            @Override
            public void onResponse(String result, int id) {

                try {
                    JSONObject object = new JSONObject(result);
                    if (result != null) {
                        Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                                .create();
                        // Unlike the list call, no success flag is checked, so any body with a
                        // result object is mapped to a NongChanPinInfo.
                        NongChanPinInfo info = mGson.fromJson(object.getString("result"), new TypeToken<NongChanPinInfo>() {
                        }.getType());
                        iGongYingShangView.getNCPDetail(info);
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        });

    }


}
