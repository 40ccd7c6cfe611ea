/*
 * Looks up tour units linked to one key, sent as the "vid" parameter, and passes them to
 * getSupplierRelatedAgricultureRelaxList. request() issues a GET and lets addParams attach the
 * query values. The body is logged and then parsed as a JSON object. The value of "result" is not
 * checked: any non-null "result" leads to decoding "units" into a List<UnitDetailInfo>. JSON and
 * Gson syntax errors are printed without calling the listener.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplierRelatedAgricultureRelaxAPI implements INetModel{

	public interface SupplierRelatedAgricultureRelaxAPIIF {
		void getSupplierRelatedAgricultureRelaxList(List<UnitDetailInfo> list);
	}
	
	private SupplierRelatedAgricultureRelaxAPIIF supplierRelatedAgricultureRelaxAPIIF;
	
	private String key;
	
	public SupplierRelatedAgricultureRelaxAPI(String key, SupplierRelatedAgricultureRelaxAPIIF supplierRelatedAgricultureRelaxAPIIF) {
		// Passed to addParams unchanged when request() runs.
		this.key = key;
		this.supplierRelatedAgricultureRelaxAPIIF = supplierRelatedAgricultureRelaxAPIIF;
	}
	
	@Override
	public void request() {
		String Url = "http://203.0.113.10:40605/1/tour/unit";
		OkHttpUtils.get().url(Url).addParams("source", "younongwang")
		 			 .addParams("vid", key).build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int arg1) {
				Mlog.d("result = " + response);
				try {
					JSONObject object = new JSONObject(response);
					// Because only presence is tested, {"result":5,"units":[]} still reaches the
					// listener, with an empty list.
					if (!object.isNull("result")) {
						Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
						// A missing "units" key throws JSONException here and falls into the
						// catch, so the listener is skipped.
						List<UnitDetailInfo> list = mGson.fromJson(object.getString("units"), new TypeToken<List<UnitDetailInfo>>(){}.getType());
						supplierRelatedAgricultureRelaxAPIIF.getSupplierRelatedAgricultureRelaxList(list);
					}
				} catch (JSONException | JsonSyntaxException e) {
					// Only these two types are caught, so a runtime exception from the listener
					// escapes this handler.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				
			}
		});
	}

}
