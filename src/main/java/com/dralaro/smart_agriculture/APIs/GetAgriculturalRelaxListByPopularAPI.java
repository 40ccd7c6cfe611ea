/*
 * Fetches one page of leisure-farming units from the tour service and hands them to an IList2View.
 * The constructor stores the sort key, filter, type and page. request() lets the filter override
 * the type, builds a GET query by string concatenation, and calls getList2Task only when the
 * response's result is 0. In that case it passes the Gson-parsed units array together with the
 * total count.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.IList2View;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.beans.select.SelectInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 农事休闲活动列表页 数据获取
 */

public class GetAgriculturalRelaxListByPopularAPI implements INetModel {

    private String sortby;
    private SelectInfo selectInfo;// 筛选
    /**
     * Default only: the constructor always overwrites it with its argument, and request() may
     * overwrite it again from the filter.
     */
    private String type = "0";
    private int page = 1;
    /**
     * Set from the response's total field just before the view is called, so it holds the count
     * from the last successful response.
     */
    private int total;
    private IList2View iList2View;

    public GetAgriculturalRelaxListByPopularAPI(String sortby, SelectInfo selectInfo, String type, int page, IList2View iList2View) {
        this.sortby = sortby;
        this.selectInfo = selectInfo;
        this.type = type;
        this.page = page;
        this.iList2View = iList2View;
    }

    @Override
    public void request() {
        // A column chosen in the filter wins over the type passed to the constructor, and the
        // replacement stays in the field for later calls.
        if(selectInfo!=null&&selectInfo.getXxColum()!=null){
            type = selectInfo.getXxColum().getValue();
        }
        String Url = "http://203.0.113.10:40605/1/tour/type/" + type + "/unit?";
        Url = Url + "source=younongwang";

        if(selectInfo!=null&&selectInfo.getXxRegion()!=null){
            Url = Url + "&area="+selectInfo.getXxRegion().getValue();
        }

        Url = Url + "&sortby="+sortby;
        // The page size is fixed at ten; only the page number varies between calls.
        Url = Url + "&count=10";
        Url = Url + "&page=" + page;
        Mlog.d("列表 = "+Url);
        OkHttpUtils.get().url(Url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s);
                    if(!object.isNull("result")){
                        int code = object.getInt("result");
                        if(code==0){
                            total = object.getInt("total");
                            Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                            List<UnitDetailInfo> infos = mGson.fromJson(object.getString("units"),new TypeToken<List<UnitDetailInfo>>(){}.getType());
                            iList2View.getList2Task(infos,total);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
