/*
 * Loads one page of leisure-farming units for the list screen. The page is ordered by the given
 * sort key, filtered by column and region, and carries the latitude and longitude held by the
 * LocationInfo singleton. request() composes the GET URL, and the callback parses the units array
 * with Gson and reports it with the total through getListTask2. A transport error reports a null
 * list with total 0; a non-zero result or a parse failure reports nothing.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.IList2View;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.beans.select.SelectInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 农事休闲列表页面 所有数据获取接口
 */

public class List2ListTask2API implements INetModel {

    private String sortby;
    private String type;
    private int page;
    private IList2View iList2View;
    private int total;
    /**
     * Optional filter. When it is null, the constructor's type is used and no area parameter is
     * added.
     */
    private SelectInfo selectInfo;

    public List2ListTask2API(String sortby, int page, String type, IList2View iList2View, SelectInfo selectInfo) {
        this.sortby = sortby;
        this.page = page;
        this.type = type;
        this.iList2View = iList2View;
        this.selectInfo = selectInfo;
    }

    @Override
    public void request() {
        //type
        if (selectInfo != null && selectInfo.getXxColum() != null) {
            type = selectInfo.getXxColum().getValue();
        }
        String Url = "http://203.0.113.10:40605/1/tour/type/" + type + "/unit?";
        Url = Url + "source=younongwang";

        //地区 area
        if (selectInfo != null && selectInfo.getXxRegion() != null) {
            Url = Url + "&area=" + selectInfo.getXxRegion().getValue();
        }

        //排序方式 sortby
        Url = Url + "&sortby=" + sortby;

        //条数 count
        Url = Url + "&count=10";

        //页数 page
        Url = Url + "&page=" + page;

        // 经纬度
        LocationInfo.getInstance().getLat();
        // Coordinates are read from LocationInfo at the moment request() runs and appended in
        // their string form.
        Url = Url + "&lat=" + LocationInfo.getInstance().getLat();
        Url = Url + "&lng=" + LocationInfo.getInstance().getLng();
        Mlog.d("列表 = " + Url);

        OkHttpUtils.get().url(Url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Reports failure with a null list and total 0, so the view also receives a call
                // on transport errors through the same method as the success path.
                iList2View.getListTask2(null, 0);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (!object.isNull("result")) {
                        int code = object.getInt("result");
                        if (code == 0) {
                            total = object.getInt("total");
                            Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                            List<UnitDetailInfo> infos = mGson.fromJson(object.getString("units"), new TypeToken<List<UnitDetailInfo>>() {
                            }.getType());
                            iList2View.getListTask2(infos, total);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
