/*
 * Fetches one page of agricultural products, optionally filtered, and passes them to a listener
 * with the total count. request() builds the query by hand, adding a "&key=value" pair for each
 * filter set in SelectInfo, followed by a fixed page size and the requested page. The callback
 * checks the "success" flag, reads "totalCount", and uses Gson to turn "result" into
 * NongChanPinInfo items.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.beans.select.SelectInfo;
import com.dralaro.smart_agriculture.values.KeyValue;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最受欢迎农产品数据
 */
public class GetAgriculturalProductListByPopularAPI implements INetModel {

    private GetAgriculturalProductListByPopularIF listIF;
    /**
     * selectInfo may be null, and in that case only siteId and the paging parameters are sent.
     */
    private SelectInfo selectInfo;
    private int page;
    private int total;

    public GetAgriculturalProductListByPopularAPI(GetAgriculturalProductListByPopularIF listIF, SelectInfo selectInfo, int page) {
        this.listIF = listIF;
        this.selectInfo = selectInfo;
        this.page = page;
    }

    @Override
    public void request() {
        String Url = "http://www.agri-portal.example" + "/eportal/ui?moduleId=5f4fde97cb5e442388a2265f3e7f3584&struts.portlet.action=/portlet/appinterfaceFront!queryFarmProNosortByPage.action";
        Url += "&siteId=" + "ynweb132093";
        // Each non-null KeyValue adds "&" + key + "=" + value in this order: column, season,
        // Sanpyb, region. For example, key "k" with value "v" adds "&k=v". Keys and values are
        // inserted without encoding.
        if (selectInfo != null) {
            if (selectInfo.getColumnId() != null) {
                KeyValue c = selectInfo.getColumnId();
                Url += "&" + c.getKey() + "=" + c.getValue();
            }

            if (selectInfo.getSeason() != null) {
                KeyValue s = selectInfo.getSeason();
                Url += "&" + s.getKey() + "=" + s.getValue();
            }

            if (selectInfo.getSanpyb() != null) {
                KeyValue s = selectInfo.getSanpyb();
                Url += "&" + s.getKey() + "=" + s.getValue();
            }

            if (selectInfo.getRegion() != null) {
                KeyValue r = selectInfo.getRegion();
                Url += "&" + r.getKey() + "=" + r.getValue();
            }
        }
        // The page size is fixed at 10. Page 3 makes the query end with
        // "&pageSize=10&currentPage=3".
        Url += "&pageSize=" + 10;
        Url += "&currentPage=" + page;
        OkHttpUtils.get()
                .url(Url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The listener is called only when "success" is present and true. A
                            // false or missing flag means no call.
                            if (!object.isNull("success")) {
                                boolean code = object.getBoolean("success");
                                if (code) {
                                    // totalCount is read before the list. If it is missing, the
                                    // catch below delivers (null, 0).
                                    total = object.getInt("totalCount");
                                    Gson mGson = new GsonBuilder().setDateFormat(
                                            "yyyy-MM-dd HH:mm").create();
                                    List<NongChanPinInfo> infos = mGson.fromJson(object.getString("result"), new TypeToken<List<NongChanPinInfo>>() {
                                    }.getType());
                                    listIF.getAgriculturalProductListByPopular(infos, total);
                                }
                            }
                        } catch (JSONException | JsonSyntaxException e) {
                            e.printStackTrace();
                            listIF.getAgriculturalProductListByPopular(null, 0);
                        }
                    }
                });
    }

    public interface GetAgriculturalProductListByPopularIF {
        void getAgriculturalProductListByPopular(List<NongChanPinInfo> infos,
                                                 int total);
    }
}
