/*
 * Fetches one supplier's details from the portal by title and hands the decoded object to the
 * callback given to the constructor. request() sends a GET with fixed portal parameters plus the
 * title. On a response, the body is read as a JSON object, its "result" field is decoded by Gson
 * into a SourceInfo, and getSupplierDetails receives it. Any exception in parsing or in the
 * callback is printed and goes no further, and a transport error calls nothing.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.SourceInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class SupplierDetailsAPI implements INetModel{

	private SupplierDetailsIF supplierDetailsIF;
	
	private String title;
	
	/**
	 * Called at most once per request(), and only after the body was decoded without an exception.
	 */
	public interface SupplierDetailsIF {
		void getSupplierDetails(SourceInfo detailInfo);
	}
	
	public SupplierDetailsAPI(String title, SupplierDetailsIF supplierDetailsIF) {
		
		// Sent as the "title" query parameter through addParams at request time, not at
		// construction.
		this.title = title; 
		
		this.supplierDetailsIF = supplierDetailsIF;
	}
	
	@Override
	public void request() {
		String url = "http://portal.example/eportal/ui";
		OkHttpUtils.get().url(url)
						 .addParams("moduleId", "5f4fde97cb5e442388a2265f3e7f3584")
						 .addParams("struts.portlet.action", "/portlet/appinterfaceFront!getSupplierDetialsInfo.action")
						 .addParams("siteId", "ynweb132093")
						 .addParams("appOs", "android")
						 .addParams("title", title)
						 .build()
						 .execute(new StringCallback() {

							@Override
							public void onError(Call arg0, Exception arg1, int arg2) {
							}

							@Override
							public void onResponse(String result, int arg1) {
								Mlog.d("result = " + result);
								try {
									
									JSONObject object = new JSONObject(result);
									// Gson reads Date fields of SourceInfo with this
									// minute-precision pattern, so a changed server date layout
									// affects every date field here.
									Gson  mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
									// If "result" is missing, getString throws JSONException, the
									// catch below prints it, and the callback is skipped.
									SourceInfo detailInfo = mGson.fromJson(object.getString("result"), new TypeToken<SourceInfo>(){}.getType());
									supplierDetailsIF.getSupplierDetails(detailInfo);
								} catch (Exception e) {
									// This catch takes every Exception, including one thrown by
									// getSupplierDetails itself.
									e.printStackTrace();
								}
							}
						});
	}
}
