/*
 * Searches the portal's farm products for a keyword and passes up to five matches from the first
 * page to an NCPListAPIIF. The keyword goes in as the searchword parameter through addParams,
 * alongside fixed site, platform and paging values. The response is used only when its success
 * flag is true; the result array is then turned into NongChanPinInfo objects with Gson. Network
 * errors, a false flag and malformed JSON all end without calling the listener, so a caller
 * waiting for results hears nothing in those cases.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class NCPListAPI implements INetModel {
    /**
     * Search keyword sent as searchword.
     */
    private String sq;
    private NCPListAPIIF ncpListAPIIF;

    public NCPListAPI(String sq, NCPListAPIIF ncpListAPIIF) {

        this.sq = sq;
        this.ncpListAPIIF = ncpListAPIIF;
    }

    @Override
    public void request() {

        String Url = "http://www.agri-portal.example/eportal/ui?moduleId=5f4fde97cb5e442388a2265f3e7f3584&struts.portlet.action=/portlet/appinterfaceFront!getfpSearchResultList.action";
        OkHttpUtils.get().url(Url).addParams("siteId", "ynweb132093").addParams("appOs", "android").addParams("searchword", sq).addParams("pageSize", "5")
                .addParams("currentPage", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (!object.isNull("success")) {
                        boolean code = object.getBoolean("success");
                        if (code) {
                            Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                                    .create();
                            List<NongChanPinInfo> infos = mGson.fromJson(object.getString("result"), new TypeToken<List<NongChanPinInfo>>() {
                            }.getType());
                            // The list can be empty when nothing matches, since Gson maps an empty
                            // JSON array to an empty list.
                            ncpListAPIIF.getListData(infos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface NCPListAPIIF {
        void getListData(List<NongChanPinInfo> infos);
    }
}
