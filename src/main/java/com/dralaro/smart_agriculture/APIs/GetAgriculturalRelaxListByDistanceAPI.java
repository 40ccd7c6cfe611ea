/*
 * Fetches a sorted page of units of one type near the current location and passes them to an
 * IList2View with the total count. request() may replace the type with the column chosen in
 * SelectInfo and adds an area when a region is chosen. It then appends sortby, a fixed count of
 * 10, the page, and the current coordinates. The callback accepts only result code 0, then reads
 * "total" and uses Gson to turn "units" into UnitDetailInfo objects.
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

public class GetAgriculturalRelaxListByDistanceAPI implements INetModel {
    private String sortby;
    private int page;
    /**
     * total is set from each successful response and passed along with the list.
     */
    private int total;
    private String type;
    private IList2View iList2View;
    private SelectInfo selectInfo;

    public GetAgriculturalRelaxListByDistanceAPI(String sortby, int page,
                                                 String type, IList2View iList2View, SelectInfo selectInfo) {
        super();
        this.sortby = sortby;
        this.page = page;
        this.type = type;
        this.iList2View = iList2View;
        this.selectInfo = selectInfo;
    }

    @Override
    public void request() {

        // A chosen column overrides the constructor's type. The new value is stored in the field,
        // so later calls on this object keep it even if the selection changes.
        if (selectInfo != null && selectInfo.getXxColum() != null)
            type = selectInfo.getXxColum().getValue();

        String Url = "http://203.0.113.10:40605" + "/" + "1" + "/tour/type/" + type
                + "/unit?";
        Url += "source=younongwang";

        // The area parameter is sent only when a region is selected. Without one, the server
        // receives no area filter.
        if (selectInfo != null && selectInfo.getXxRegion() != null)
            Url += "&area=" + selectInfo.getXxRegion().getValue();

        // sortby is inserted as given, with no check or encoding.
        Url += "&sortby=" + sortby;
        Url += "&count=" + 10;
        Url += "&page=" + page;
        LocationInfo.getInstance().getLat();
        Url += "&lat=" + LocationInfo.getInstance().getLat();
        Url += "&lng=" + LocationInfo.getInstance().getLng();
        // The logged URL includes the current coordinates.
        Mlog.d("列表 = " + Url);
        OkHttpUtils.get().url(Url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A nonzero or missing code leaves the view uncalled. Only parse errors reach
                    // it, with null.
                    if (!object.isNull("result")) {
                        int code = object.getInt("result");
                        if (code == 0) {
                            // "total" is read before "units". If it is missing, the view gets null.
                            total = object.getInt("total");
                            Gson mGson = new GsonBuilder().setDateFormat(
                                    "yyyy-MM-dd HH:mm").create();
                            List<UnitDetailInfo> infos = mGson.fromJson(
                                    object.getString("units"),
                                    new TypeToken<List<UnitDetailInfo>>() {
                                    }.getType());
                            iList2View.getListTask2(infos, total);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    iList2View.getListTask2(null, 0);
                }
            }
        });
    }
}
