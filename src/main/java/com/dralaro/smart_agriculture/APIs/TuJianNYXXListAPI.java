/*
 * Fetches tour units for one id, sent as the "sid" parameter, and passes them to getDetails on an
 * ITuiJianDetailsView. It follows the same path as the vid lookup. The body is logged and parsed
 * as a JSON object, and when "result" is present and not null, "units" is decoded into a
 * List<UnitDetailInfo>, whatever value "result" holds. JSON and Gson syntax errors are printed
 * with no call to the view, and a transport error does nothing.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.ITuiJianDetailsView;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TuJianNYXXListAPI implements INetModel{

	private ITuiJianDetailsView iTuiJianDetailsView;

	private String id;
	
	public TuJianNYXXListAPI(ITuiJianDetailsView iTuiJianDetailsView, String id) {
		this.iTuiJianDetailsView = iTuiJianDetailsView;
		// Sent unchanged as the sid query value through addParams.
		this.id = id;
	}

	@Override
	public void request() {
		String url = "http://203.0.113.10:40605/1/tour/unit";
		OkHttpUtils.get().url(url)
						 .addParams("source", "younongwang")
						 .addParams("sid", id)
						 .build()
						 .execute(new StringCallback() {

							@Override
							public void onError(Call arg0, Exception arg1, int arg2) {
								
							}

							@Override
							public void onResponse(String response, int arg1) {
								Mlog.d("result = " + response);
								try { 
									JSONObject object = new JSONObject(response);
									// Only presence is tested, so a non-zero code with a "units"
									// array still reaches the view.
									if (!object.isNull("result")) {
										Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
										// A missing "units" key throws JSONException, which the
										// catch below prints, and the view is not called.
										List<UnitDetailInfo> infos = mGson.fromJson(object.getString("units"), new TypeToken<List<UnitDetailInfo>>(){}.getType());
										iTuiJianDetailsView.getDetails(infos);
									}
								} catch (JSONException | JsonSyntaxException e) {
									e.printStackTrace();
								}
							}
							 
						});
	}

}
