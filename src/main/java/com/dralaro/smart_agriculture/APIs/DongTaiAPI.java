/*
 * Fetches one page of DongTaiBean items and passes them to a DongTaiIF listener together with the
 * server's total count. The constructor's page size and page number become query parameters of a
 * GET request. The callback logs the raw body and uses Gson to read the "result" array into beans.
 * It then stores "totalCount" in the total field before calling getDongTai.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.DongTaiBean;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动动态
 */
public class DongTaiAPI implements INetModel {
	private DongTaiIF dongTaiIF;
	/**
	 * With the single-argument constructor, pageSize and currentPage stay at their default of 0,
	 * so the request sends pageSize=0 and currentPage=0.
	 */
	private int pageSize;
	private int currentPage;
	private int total;

	public DongTaiAPI(int pageSize, int currentPage, DongTaiIF dongTaiIF) {
		this.pageSize = pageSize;
		this.currentPage = currentPage;
		this.dongTaiIF = dongTaiIF;
	}

	public DongTaiAPI(DongTaiIF dongTaiIF) {
		this.dongTaiIF = dongTaiIF;
	}

	@Override
	public void request() {
		String Url = "http://www.agri-portal.example"
				+ "/eportal/ui?moduleId=5f4fde97cb5e442388a2265f3e7f3584&struts.portlet.action=/portlet/appinterfaceFront!getQuaAndSafetyByPage.action";

		OkHttpUtils.get().url(Url).addParams("siteId", "ynweb132093")
				.addParams("appOs", "android")
				.addParams("pageSize", pageSize + "")
				.addParams("currentPage", currentPage + "")
				.addParams("columnId", "ynweb159514").build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String result, int id) {
						try {
							Mlog.d("活动动态：", result);
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject != null) {
								Gson mGson = new GsonBuilder().setDateFormat(
										"yyyy-MM-dd HH:mm").create();
								List<DongTaiBean> infos = mGson.fromJson(jsonObject.getString("result"), new TypeToken<List<DongTaiBean>>() {
								}.getType());
								// The list is parsed before totalCount is read, so a malformed
								// "result" stops the method before total changes. total is
								// overwritten on every successful response.
								total = jsonObject.getInt("totalCount");
								dongTaiIF.getDongTai(infos, total);
							}
						} catch (JSONException | JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public interface DongTaiIF {
		void getDongTai(List<DongTaiBean> infos, int total);
	}
}
