/*
 * Fetches the server timestamp with one asynchronous GET and hands it to the login view. request()
 * starts the call, and the OkHttpUtils callback parses the reply as JSON. Only when its success
 * flag is true is the result string passed to ILoginView.getTimeStamp. A failed request or an
 * unparsable body leaves the view without any callback.
 */
package com.dralaro.smart_agriculture.APIs;

import com.dralaro.smart_agriculture.activitys.Iview.ILoginView;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务器时间戳（秒）
 */
public class LoginTimestampAPI implements INetModel {

    /**
     * The view that receives the timestamp; set once in the constructor and read later from the
     * network callback.
     */
    private ILoginView iLoginView;

    public LoginTimestampAPI(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    @Override
    public void request() {
        String URL = "http://www.portal.example/eportal/ui?moduleId=3&struts.portlet.action=/app/member-mobile-app!getTimestamp.action";
        OkHttpUtils.get()
                .url(URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Mlog.d("result = " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // optBoolean yields false when success is absent or not a boolean, so
                            // such replies are dropped; getString throws JSONException if result
                            // is missing, and that is caught below.
                            if (object.optBoolean("success")) {
                                iLoginView.getTimeStamp(object.getString("result"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
