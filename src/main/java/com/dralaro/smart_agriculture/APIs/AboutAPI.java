/*
 * Fetches one block of text over HTTP and hands it to an AboutIF listener. request() sends a GET
 * to a fixed URL, and the asynchronous callback reads the "content" string from the "result"
 * object of the JSON body, then passes it to getAboutInfo.
 */
package com.dralaro.smart_agriculture.APIs;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutAPI implements INetModel {
	AboutIF aboutIF;

	public AboutAPI(AboutIF aboutIF) {
		this.aboutIF = aboutIF;
	}

	@Override
	public void request() {
		String Url = "http://www.agri-portal.example"
				+ "/eportal/ui?moduleId=5f4fde97cb5e442388a2265f3e7f3584&struts.portlet.action=/portlet/appinterfaceFront!getSupplierDetialsInfo.action&";

		// The base string already ends with "&", so appending articleKey directly keeps the query
		// string well formed.
		Url += "articleKey=ynweb150313";

		OkHttpUtils.get().url(Url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {

			}

			@Override
			public void onResponse(String response, int id) {
				// If the JSON cannot be parsed, or "result" or "content" is missing, the error is
				// only printed and the listener is not called. A network error also leaves it
				// uncalled, because onError does nothing.
				if (response != null) {
					try {
						JSONObject object = new JSONObject(response);
						JSONObject resultObj = object.getJSONObject("result");
						aboutIF.getAboutInfo(resultObj.getString("content"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public interface AboutIF {
		void getAboutInfo(String content);
	}
}
