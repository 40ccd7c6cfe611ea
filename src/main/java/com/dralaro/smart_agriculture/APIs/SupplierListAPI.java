/*
 * Loads one page of suppliers, ten per page, from the portal and passes the decoded list to the
 * listener. The URL is built by string concatenation from a fixed query, the page number and the
 * isEbusiness value, so request() sends nothing when that value is null. On a response, the
 * "result" field is decoded by Gson into a List<SourceInfo> for getSupplierList.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.SourceInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplierListAPI implements INetModel{
	
	/**
	 * Called at most once per request(), and never when dianshang is null, since no request is
	 * made then.
	 */
	public interface SupplierListAPIIF {
		void getSupplierList(List<SourceInfo> list);
	}
	
	private String dianshang; 
	
	/**
	 * Appended as currentPage exactly as given, with no range check; pageSize stays fixed at 10
	 * whatever page is.
	 */
	private int page;
	
	private SupplierListAPIIF supplierListAPIIF;

	public SupplierListAPI(String dianshang, int page , SupplierListAPIIF supplierListAPIIF) {
		
		this.dianshang = dianshang; 
		this.page = page;
		this.supplierListAPIIF = supplierListAPIIF;
	} 

	@Override
	public void request() {
		
		// page is turned into text by concatenation, so page 2 yields
		// "...pageSize=10&currentPage=2".
		String Url = "http://portal.example/eportal/ui?moduleId=5f4fde97cb5e442388a2265f3e7f3584"
				+ "&struts.portlet.action=/portlet/appinterfaceFront!getSupplierListByPage.action"
				+ "&siteId=ynweb132093&appOs=android&pageSize=10&currentPage=" + this.page;
		
		// The request is only sent when the e-business filter is given
		if (dianshang != null) {
			// Added only after the null check above, so the text "null" never appears as the
			// isEbusiness value.
			Url += "&isEbusiness=" + dianshang;
		
			OkHttpUtils.get().url(Url)
							 .build()
							 .execute(new StringCallback() {

								@Override
								public void onError(Call arg0, Exception arg1, int arg2) {
									
								}

								@Override
								public void onResponse(String result, int arg1) {
									// A null body is skipped and the listener is not called. A parse
									// error reaches the listener as null.
									if (result != null) {
										try {
											JSONObject object = new JSONObject(result);
											Gson  mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
											// A missing "result" key throws JSONException, and
											// malformed list JSON throws JsonSyntaxException; both
											// lead to the catch below.
											List<SourceInfo> infos = mGson.fromJson(object.getString("result"), new TypeToken<List<SourceInfo>>(){}.getType());
											supplierListAPIIF.getSupplierList(infos);
										} catch (JSONException | JsonSyntaxException e) {
											// Only these two exception types are caught, so a
											// runtime exception thrown inside getSupplierList
											// escapes this handler.
											e.printStackTrace();
											supplierListAPIIF.getSupplierList(null);
										}
									}
								}

							});;
		}
		
	}

}
