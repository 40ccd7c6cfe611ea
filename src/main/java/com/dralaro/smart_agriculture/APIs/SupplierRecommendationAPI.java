/*
 * Requests units near the device's position from the tour service and hands them to
 * SupplierRecommendationList. The query uses a fixed source, the latitude and longitude that the
 * LocationInfo singleton holds when request() runs, a fixed nearby value and page 1. The listener
 * is called only when the JSON "result" field is present and equals 0, and then the "units" field
 * is decoded into a List<UnitDetailInfo>. Other codes, exceptions and transport errors leave the
 * listener uncalled.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SupplierRecommendationAPI implements INetModel {

	private SupplierRecommendationIF supplierRecommendationIF;
	
	public interface SupplierRecommendationIF {
		void SupplierRecommendationList(List<UnitDetailInfo> list);
	}
	
	public SupplierRecommendationAPI(SupplierRecommendationIF supplierRecommendationIF) {
		this.supplierRecommendationIF = supplierRecommendationIF;
	}
	
	@Override
	public void request() {
		String Url = "http://203.0.113.10:40605/1/tour/type/0/unit?"; 
		Url += "source=younongwang";
		// The position is read on every call, so whatever LocationInfo holds at that moment is
		// what gets sent, written as text by concatenation.
		Url += "&lat=" + LocationInfo.getInstance().getLat();
		Url += "&lng=" + LocationInfo.getInstance().getLng();
		Url += "&nearby=20000";
		Url += "&page=1";
		Mlog.d("相关推荐 = " + Url);
		OkHttpUtils.get().url(Url).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String result, int arg1) {
				try {
					JSONObject object = new JSONObject(result);
					// isNull is true for both a missing key and a JSON null, so either case skips
					// getInt, which would throw on a missing key.
					if (!object.isNull("result")) {
						int code = object.getInt("result");
						// For example, {"result":0,"units":[...]} reaches the listener, while
						// {"result":1} returns without any call.
						if (code == 0 ) {
							Gson  mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
							List<UnitDetailInfo> detailXiangGuan = mGson.fromJson(object.getString("units"), 
																		new TypeToken<List<UnitDetailInfo>>(){}.getType());
							supplierRecommendationIF.SupplierRecommendationList(detailXiangGuan);
						}
					}
				} catch (Exception e) {
					// Exceptions from the listener land here as well, since the catch takes every
					// Exception.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				
			}
			
		});
	}

}
