/*
 * Fetches weather data for the main screen and passes the whole parsed JSON object to getWeather
 * when its result is 0, leaving field extraction to the view. The IMainView used here comes from
 * the views package, not the Iview package used by the list requests.
 */
package com.dralaro.smart_agriculture.APIs;

import com.dralaro.smart_agriculture.views.IMainView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 天气
 *
 */

public class MainWeatherAPI implements INetModel {

    private IMainView iMainView;

    public MainWeatherAPI(IMainView iMainView) {
        this.iMainView = iMainView;
    }

    @Override
    public void request() {
        String URL = "http://api.weather.example:40605/1/app/younongwang/wt";
        OkHttpUtils.get()
                .url(URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // getInt throws when result is missing, and the catch only logs it, so
                            // the view sees no call.
                            int code = object.getInt("result");
                            if(code==0){
                                iMainView.getWeather(object);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
