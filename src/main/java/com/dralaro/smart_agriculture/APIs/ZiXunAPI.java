/*
 * Fetches search-result lists from a portal endpoint and routes them to an IZiXunView in different
 * shapes. The no-argument request always queries one fixed column and delivers a list of
 * TuiJianZiXunInfo. request(columnId) queries the given column and then, by id, delivers all title
 * image URLs, only the first item's title image URL, or the full TuiJianZiXunInfo list. Both
 * methods use the same URL and module parameters and read the same "result" array. Network errors
 * and parse errors are only ignored or printed, so the view gets no call when a load fails.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.IZiXunView;
import com.dralaro.smart_agriculture.beans.TuiJianZiXunInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiXunAPI implements INetModel {

    private IZiXunView iZiXunView;

    public ZiXunAPI(IZiXunView iZiXunView){
        this.iZiXunView = iZiXunView;
    }

    @Override
    public void request() {

        String url = "http://www.portal.example/eportal/ui";
        OkHttpUtils.get().url(url)
                .addParams("moduleId","5f4fde97cb5e442388a2265f3e7f3584")
                .addParams("struts.portlet.action","/portlet/appinterfaceFront!getfrSearchResultList.action")
                .addParams("columnId","ynweb147773")
                .build()
                .execute(new StringCallback() {
                    // Network failures produce no callback to the view.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {

                            JSONObject object = new JSONObject(response);

                            // new JSONObject never yields null, so this branch runs whenever the
                            // body parsed.
                            if (object != null) {

                                Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                                // 数据列表
                                List<TuiJianZiXunInfo> info = mGson.fromJson(object.getString("result"), new TypeToken<List<TuiJianZiXunInfo>>() {}.getType());
                                iZiXunView.getTuiJianZiXunList(info);
                            }

                        } catch (JSONException | JsonSyntaxException e) {
                            // Covers a missing "result" key and Gson type mismatches; the view is
                            // not notified.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 按栏目ID获取数据
     */
    public void request(final String columnId){

        // Uses the same endpoint and module as request(); only columnId differs, and it also
        // chooses how the response is handled below.
        String url = "http://www.portal.example/eportal/ui";
        OkHttpUtils.get().url(url)
                .addParams("moduleId","5f4fde97cb5e442388a2265f3e7f3584")
                .addParams("struts.portlet.action","/portlet/appinterfaceFront!getfrSearchResultList.action")
                .addParams("columnId",columnId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {

                            JSONObject object = new JSONObject(response);

                            if (object != null) {

                                // columnId is final so the anonymous callback can read it.
                                // "ynweb150338" yields every item's titleImageUrl, "ynweb150340"
                                // yields only the first item's, and any other id goes through
                                // Gson.
                                switch (columnId){

                                    case "ynweb150338":
                                        // 图片地址列表
                                        JSONArray jsonArray = object.getJSONArray("result");
                                        List<String> images = new ArrayList<>();

                                        // For a result array of three items, images ends with
                                        // three URLs in the server's order; an empty array gives
                                        // an empty list.
                                        for (int i = 0 ; i < jsonArray.length();i++){
                                            images.add(jsonArray.getJSONObject(i).getString("titleImageUrl"));
                                        }

                                        iZiXunView.getStringList(images);

                                        break;
                                    // getJSONObject(0) throws JSONException on an empty array; the
                                    // catch block only prints it, so the view gets no call then.
                                    case "ynweb150340":
                                        // 第一条的图片地址
                                        String s = object.getJSONArray("result").getJSONObject(0).getString("titleImageUrl");
                                        // This call passes a single String, a different overload
                                        // from the list used in the default branch.
                                        iZiXunView.getTuiJianZiXunList(s);
                                        break;
                                    default:
                                        Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                                        // 数据列表
                                        List<TuiJianZiXunInfo> info = mGson.fromJson(object.getString("result"), new TypeToken<List<TuiJianZiXunInfo>>() {}.getType());
                                        iZiXunView.getTuiJianZiXunList(info);

                                        break;
                                }

                            }

                        } catch (JSONException | JsonSyntaxException e) {
                            // Covers a missing "result" key, a non-array value and Gson
                            // mismatches; the view is not notified.
                            e.printStackTrace();
                        }
                    }
                });
    }

}
