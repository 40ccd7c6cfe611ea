/*
 * Requests the first page of ten news items for one fixed column from a portal endpoint and passes
 * the parsed list to an IwoDeView. The query parameters select a portlet action, a site and a
 * column. onResponse logs the raw body, parses it as a JSON object and decodes its "result" field
 * into XiaoXiInfo objects. On a JSON or Gson parsing error the view receives null, so it must
 * treat null as a failed load. A network error produces no callback at all.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.XiaoXiInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoXiAPI implements INetModel {

    /**
     * Listener for the news list; package-private and set once in the constructor.
     */
    IwoDeView iwoDeView;

    public XiaoXiAPI(IwoDeView iwoDeView){
        this.iwoDeView = iwoDeView;
    }

    @Override
    public void request() {

        String url = "http://www.portal.example/eportal/ui";
        OkHttpUtils.get().url(url)
                .addParams("moduleId","5f4fde97cb5e442388a2265f3e7f3584")
                .addParams("struts.portlet.action","/portlet/appinterfaceFront!getNewsInfosByPage.action")
                .addParams("siteId","ynweb132093")
                .addParams("appOs","android")
                .addParams("pageSize","10")
                .addParams("currentPage","1")
                .addParams("columnId","ynweb135508")
                .build()
                .execute(new StringCallback() {
                    // Network failures are dropped without notifying the view.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Mlog.d("消息数据 = " + response);
                        try {

                            JSONObject object = new JSONObject(response);

                            // new JSONObject throws rather than returning null, so this check
                            // passes whenever parsing succeeded.
                            if (object != null) {

                                Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                                // 数据列表
                                List<XiaoXiInfo> infos = mGson.fromJson(object.getString("result"), new TypeToken<List<XiaoXiInfo>>() {}.getType());
                                iwoDeView.getXiaoXi(infos);
                            }

                        } catch (JSONException | JsonSyntaxException e) {
                            e.printStackTrace();
                            // A null list tells the view that the body could not be parsed, unlike
                            // an empty list from a valid response.
                            iwoDeView.getXiaoXi(null);
                        }
                    }
                });
    }

    /**
     * Callback for the news list; infos is null when parsing failed.
     */
    public interface IwoDeView{
        void getXiaoXi(List<XiaoXiInfo> infos);
    }
}
