/*
 * Searches trip guides by the tt, st and et values plus the current position, and passes the
 * guides found to getSearchTripList on an IXingChengView. The URL is built by concatenation, and
 * then each space in it is replaced by %20. The view hears back only when "result" is 0 and
 * "guides" decodes to a List<GuideInfo>. Every other outcome, including a transport error, is
 * silent.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.IXingChengView;
import com.dralaro.smart_agriculture.beans.GuideInfo;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class TripSearchAPI implements INetModel{

	private String tt;
	private String st;
	private String et;
	private IXingChengView iXingChengView;
	
	public TripSearchAPI(IXingChengView iXingChengView, String tt, String st, String et) {
		this.iXingChengView = iXingChengView;
		this.tt = tt;
		this.st = st;
		this.et = et;
	}
	 
	@Override
	public void request() {
		String Url = "http://203.0.113.10:40605/1/tour/guide/search?"; 
		Url += "source=younongwang";
		// A null tt, st or et is written into the URL as the text "null" by string concatenation.
		Url += "&tt=" + tt;
		Url += "&st=" + st;
		Url += "&et=" + et;
		// Latitude and longitude come from LocationInfo at call time, in the same way as the
		// recommendation request.
		Url += "&lat=" + LocationInfo.getInstance().getLat();
		Url += "&lng=" + LocationInfo.getInstance().getLng();
		// This runs after every value is appended, so a tt of "a b" becomes "a%20b" in the sent
		// URL.
		Url = Url.replace(" ", "%20");
		OkHttpUtils.get().url(Url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int arg1) {
				Mlog.d("查询行程result = " + response);
				try {
					JSONObject object = new JSONObject(response);
					// A missing or JSON-null "result" skips getInt and returns with no call.
					if (!object.isNull("result")) {
						int code = object.getInt("result");
						if (code == 0) {
							Gson  mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
							List<GuideInfo> infos = mGson.fromJson(object.getString("guides"), new TypeToken<List<GuideInfo>>(){}.getType());
							iXingChengView.getSearchTripList(infos);
						}
					}
				} catch (Exception e) {
					// The catch takes every Exception, including one from getSearchTripList, and
					// nothing is sent to the view afterwards.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				
			}
		});
	}

}
