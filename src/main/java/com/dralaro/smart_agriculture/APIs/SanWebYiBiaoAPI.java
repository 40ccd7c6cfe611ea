/*
 * Fetches one content column from the portal and passes its content text to an ISanWebView through
 * getYiBiao. It mirrors SanWebSanPAPI: it uses the same action with another fixed columnId and
 * reads result.content instead of infosummary. The body is logged before parsing. A missing result
 * object or content field throws JSONException, which is printed and leaves the view uncalled, and
 * network errors are ignored.
 */
package com.dralaro.smart_agriculture.APIs;

import com.dralaro.smart_agriculture.activitys.Iview.ISanWebView;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SanWebYiBiaoAPI implements INetModel {
    private ISanWebView iSanWebView;
    public SanWebYiBiaoAPI(ISanWebView iSanWebView){

        this.iSanWebView = iSanWebView;
    }

    @Override
    public void request() {

        String url = "http://www.agri-portal.example/eportal/ui";
        // The column id is the only request parameter that differs from SanWebSanPAPI.
        OkHttpUtils.get().url(url).addParams("moduleId","5f4fde97cb5e442388a2265f3e7f3584").addParams("struts.portlet.action","/portlet/appinterfaceFront!getSupplierDetialsInfo.action")
                .addParams("columnId","ynweb150376").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                
            }

            @Override
            public void onResponse(String response, int id) {

                Mlog.d("result = "+response);
                if (response!= null){
                    try {
                        JSONObject resultObj = new JSONObject(response).getJSONObject("result");
                        // content rather than infosummary is read here; both classes report to
                        // ISanWebView, so the method that fires tells the view which column
                        // answered.
                        iSanWebView.getYiBiao(resultObj.getString("content"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                };
            }
        });
    }
}
