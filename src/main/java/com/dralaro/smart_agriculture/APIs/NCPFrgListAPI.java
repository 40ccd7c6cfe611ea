/*
 * Requests one page of ten recommended farm products from the portal and delivers them, with the
 * total record count, to an INCPfrgView. The page number comes from the constructor and is sent as
 * currentPage, so a caller pages by creating a new instance per page. On a response whose success
 * flag is true, totalCount is stored in the total field before the result array is parsed, and
 * both go to the view together. Error responses, a false flag and parse failures produce no call
 * to the view.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.INCPfrgView;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class NCPFrgListAPI implements INetModel {
    private INCPfrgView iNCPfrgView;
    /**
     * Page index sent as currentPage; the default of 1 is always replaced by the constructor
     * argument.
     */
    private int page = 1;
    /**
     * Last totalCount read from a successful response; it is only set inside the callback.
     */
    private int total;

    public NCPFrgListAPI(INCPfrgView iNCPfrgView, int page) {

        this.iNCPfrgView = iNCPfrgView;
        this.page = page;
    }

    @Override
    public void request() {
        String Url = "http://www.agri-portal.example/eportal/ui";
        OkHttpUtils.get().url(Url).addParams("moduleId", "5f4fde97cb5e442388a2265f3e7f3584").addParams("struts.portlet.action", "/portlet/appinterfaceFront!getFpRecommendList.action")
                .addParams("appOs", "android").addParams("pageSize", "10").addParams("currentPage", page + "").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String result, int id) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (!object.isNull("success")) {
                                boolean code = object.getBoolean("success");
                                if (code) {
                                    // Read before Gson parsing, so if parsing then fails, total
                                    // already holds the new count even though the view is not
                                    // told.
                                    total = object.getInt("totalCount");
                                    Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                                            .create();
                                    List<NongChanPinInfo> infos = mGson.fromJson(object.getString("result"), new TypeToken<List<NongChanPinInfo>>() {
                                    }.getType());
                                    iNCPfrgView.getNCPInfo(infos, total);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
