/*
 * Loads one page of preset itineraries of a given type, five per page, and reports them with the
 * server's total count to an IXingChengView. page and type are fixed at construction, so each page
 * needs a new instance. request sends the GET, and onResponse reads "result", "total" and "guides"
 * from the body. A network error or any exception while parsing reports (null, 0). A non-zero or
 * missing result code reports nothing.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.IXingChengView;
import com.dralaro.smart_agriculture.beans.GuideInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class XingChengYuSheAPI implements INetModel {

    private int page;
    /**
     * Filled from the response's "total" field just before the callback; it is not sent with the
     * request.
     */
    private int total;
    private int type;
    private IXingChengView iXingChengView;

    public XingChengYuSheAPI(int page,int type,IXingChengView iXingChengView){
        this.page = page;
        this.type = type;
        this.iXingChengView = iXingChengView;
    }

    @Override
    public void request() {

        String Url = "http://203.0.113.10:40605/1/tour/guide";
        OkHttpUtils.get().url(Url)
                .addParams("source", "younongwang")
                .addParams("page",page + "")
                .addParams("count","5")
                .addParams("type",type + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure is reported as a null list with total 0, the same shape the
                        // catch block below uses.
                        iXingChengView.getXingChengList(null, 0);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Mlog.d("预设行程列表 = " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only code 0 goes on; other codes and a missing field end without
                            // calling the view.
                            if (object != null && !object.isNull("result")) {
                                int code = object.getInt("result");
                                if (code == 0) {
                                    // getInt throws if "total" is absent, which jumps to the catch
                                    // block and the (null, 0) callback.
                                    total = object.getInt("total");
                                    Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();

                                    //数据列表
                                    List<GuideInfo> infos = mGson.fromJson(object.getString("guides"), new TypeToken<List<GuideInfo>>() {
                                    }.getType());

                                    iXingChengView.getXingChengList(infos,total);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exception is caught broadly, so Gson errors and missing keys both
                            // end here with (null, 0).
                            iXingChengView.getXingChengList(null, 0);
                        }
                    }
                });
    }
}
