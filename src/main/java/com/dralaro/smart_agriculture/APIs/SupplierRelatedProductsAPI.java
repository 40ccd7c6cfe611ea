/*
 * Fetches the first page of farm products tied to one source key from the portal and passes them
 * to getSupplierRelatedProductsList. The query carries fixed portal ids, the key as sourceId,
 * pageSize 10 and currentPage 1. The body is read as a JSON object. Only when "success" is present
 * and true is "result" decoded into a List<NongChanPinInfo>. A false or missing flag, any
 * exception and transport errors leave the listener uncalled.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SupplierRelatedProductsAPI implements INetModel{
	
	public interface SupplierRelatedProductsAPIIF {
		void getSupplierRelatedProductsList(List<NongChanPinInfo> list);
	}
	
	private String key;
	
	private SupplierRelatedProductsAPIIF supplierRelatedProductsAPIIF;
	
	public SupplierRelatedProductsAPI(String key, SupplierRelatedProductsAPIIF supplierRelatedProductsAPIIF) {
		this.key = key;
		// Called at most once per request(), only on the success path below.
		this.supplierRelatedProductsAPIIF = supplierRelatedProductsAPIIF;
	}

	@Override
	public void request() {
		String url = "http://portal.example/eportal/ui";
		OkHttpUtils.get().url(url)
						 .addParams("moduleId", "5f4fde97cb5e442388a2265f3e7f3584")
						 .addParams("struts.portlet.action", "/portlet/appinterfaceFront!queryFarmProNosortByPage.action")
						 .addParams("siteId", "ynweb132093")
						 .addParams("sourceId", key)
						 .addParams("pageSize", "10")
						 .addParams("currentPage", "1")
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
									// isNull guards getBoolean, which throws on a missing key; a
									// JSON null is skipped the same way.
									if (!object.isNull("success")) {
										boolean code = object.getBoolean("success");
										// For example, {"success":false,"result":[]} returns
										// without a call, even though a list is present.
										if (code) {
											 Gson  mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
											 // If success is true but there is no "result" key,
											 // getString throws and the catch below prints it, so
											 // the listener is not called.
											 List<NongChanPinInfo> productList = mGson.fromJson(object.getString("result"), new TypeToken<List<NongChanPinInfo>>(){}.getType());
											 supplierRelatedProductsAPIIF.getSupplierRelatedProductsList(productList);;
										}
									}
								} catch (Exception e) {
									// The catch takes every Exception, so one thrown by the
									// listener is printed here too.
									e.printStackTrace();
								}
							}
						});
		
	}

}
