/*
 * Loads the portal's index recommendations and passes them to showData on an ITuiJianDetailsView.
 * Unlike the other portal calls here, the body must be a top-level JSON array rather than an
 * object with a "result" field. The body is first parsed with JSONArray as a syntax check, then
 * Gson decodes the whole response text into a List<TuijianInfo>. Syntax errors from either parser
 * are printed and the view is not called, and transport errors are also silent.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.ITuiJianDetailsView;
import com.dralaro.smart_agriculture.beans.TuijianInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class TuJianListAPI implements INetModel {

	private ITuiJianDetailsView iTuiJianDetailsView;

	public TuJianListAPI(ITuiJianDetailsView iTuiJianDetailsView) {
		this.iTuiJianDetailsView = iTuiJianDetailsView;
	}

	@Override
	public void request() {
		String url = "http://portal.example/eportal/ui";
		OkHttpUtils.get().url(url)
						 .addParams("moduleId", "5f4fde97cb5e442388a2265f3e7f3584")
						 .addParams("struts.portlet.action", "/portlet/appinterfaceFront!getIndexRecommend.action")
						 .build()
						 .execute(new StringCallback() {

							@Override
							public void onError(Call arg0, Exception arg1, int arg2) {
								
							}

							@Override
							public void onResponse(String response, int arg1) {
								try { 
									// A body shaped as an object, starting with '{', makes this
									// throw JSONException, so such responses never reach Gson.
									JSONArray array = new JSONArray(response);
									if (array != null) {
										Gson  mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
										// Gson parses the same response text again, not the
										// JSONArray, so the array serves only as the check above.
										List<TuijianInfo> infos = mGson.fromJson(response, new TypeToken<List<TuijianInfo>>(){}.getType());
										iTuiJianDetailsView.showData(infos);
									}
								} catch (JSONException | JsonSyntaxException e) {
									// Only these two types are caught, so a runtime exception from
									// showData escapes this handler.
									e.printStackTrace();
								}
							}
							 
						});
	}
}
