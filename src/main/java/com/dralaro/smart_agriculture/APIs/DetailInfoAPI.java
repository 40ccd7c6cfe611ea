/*
 * Loads the detail records for one unit and hands them to an IDetailView. The unit id given to the
 * constructor becomes a path segment of the GET URL. The callback checks the numeric "result" code
 * and, only when it is 0, uses Gson to turn the "units" array into UnitDetailInfo objects.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.IDetailView;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class DetailInfoAPI implements INetModel {
	private IDetailView iDetailView;
	private String unitId;

	public DetailInfoAPI(IDetailView iDetailView, String unitId) {
		this.iDetailView = iDetailView;
		this.unitId = unitId;
	}

	@Override
	public void request() {
		// unitId is concatenated as it is, so it must already be valid in a URL path. For example,
		// id "42" gives a path ending in /tour/unit/42 with the source query.
		String mUrl = "http://203.0.113.10:40605" + "/" + "1" + "/tour/unit" + "/"
				+ unitId + "?source=younongwang";
		OkHttpUtils.get().url(mUrl).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {

			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject object = new JSONObject(result);
					// A nonzero code logs "errorMessage" and the view is not called. A missing
					// "result", a network error or any exception during parsing also leaves the
					// view uncalled.
					if (!object.isNull("result")) {
						int code = object.getInt("result");
						if (code == 0) {
							// The date pattern tells Gson how to read any Date-typed field in the
							// bean from text in that shape.
							Gson mGson = new GsonBuilder().setDateFormat(
									"yyyy-MM-dd HH:mm").create();
							List<UnitDetailInfo> unitInfos = mGson.fromJson(
									object.getString("units"),
									new TypeToken<List<UnitDetailInfo>>() {
									}.getType());
							iDetailView.getDetailInfo(unitInfos);
						} else
							Mlog.d(object.getString("errorMessage"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
