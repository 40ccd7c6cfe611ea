/*
 * Requests the recommended units for the main screen and passes them to getRecommendPlaceList. It
 * asks for 20 units on the first page, sorted by favor, with the current coordinates. This
 * endpoint returns the units under promoteList, which Gson parses when result is 0; a transport
 * error delivers null.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.IMainView;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 主页面推荐列表
 * 
 */

public class MainRecommendPlaceListAPI implements INetModel {
	
	private IMainView iMainView;

	public MainRecommendPlaceListAPI(IMainView iMainView) {
		this.iMainView = iMainView;
	}
	
	@Override
	public void request() {
		String Url = "http://203.0.113.10:40605/1/app/younongwang/front?";
		Url = Url + "source=younongwang";
		Url = Url + "&sortby=favor";
		// Coordinates are concatenated into the query in their string form as they stand at the
		// time of the call.
		Url = Url + "&lat="+LocationInfo.getInstance().getLat();
		Url = Url + "&lng="+LocationInfo.getInstance().getLng();
		Url = Url + "&count=20";
		Url = Url + "&page=1";
		OkHttpUtils.get().url(Url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				iMainView.getRecommendPlaceList(null);
			}

			@Override
			public void onResponse(String s, int i) {
				Mlog.d("result = "+s);
				try {
					JSONObject object = new JSONObject(s);
					if(!object.isNull("result")){
						int code = object.getInt("result");
						if(code==0){
							Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
							// The list key here is promoteList, not units; a reply without it
							// throws inside the try, and no callback follows.
							List<UnitDetailInfo> infos = mGson.fromJson(object.getString("promoteList"),new TypeToken<List<UnitDetailInfo>>(){}.getType());
							iMainView.getRecommendPlaceList(infos);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
