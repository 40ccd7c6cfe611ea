/*
 * Fetches article content by key from the portal and passes the text of result.content to
 * getresult. The key is appended to a fixed query string as written. The body must be a JSON
 * object whose "result" is itself an object holding a "content" string. If either level is
 * missing, the JSONException is printed and the listener is not called.
 */
package com.dralaro.smart_agriculture.APIs;

import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewTaskAPI implements INetModel{

	private String Key;
	
	public interface WebViewTaskAPIF {
		void getresult(String result);
	}
	
	private WebViewTaskAPIF webViewTaskAPIF;
	
	public WebViewTaskAPI(String key, WebViewTaskAPIF webViewTaskAPIF) {
		this.Key = key;
		this.webViewTaskAPIF = webViewTaskAPIF;
	}
	
	@Override
	public void request() {
		String url = "http://portal.example/eportal/ui?moduleId=5f4fde97cb5e442388a2265f3e7f3584"
						+ "&struts.portlet.action=/portlet/appinterfaceFront!getSupplierDetialsInfo.action"
						+ "&articleKey=" + Key;
		OkHttpUtils.get().url(url)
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
									if (object != null) {
										// Only "content" is forwarded and every other field under
										// "result" is dropped; for example,
										// {"result":{"content":"<p>x</p>"}} gives "<p>x</p>".
										webViewTaskAPIF.getresult(object.getJSONObject("result").getString("content"));
									}
								} catch (JSONException e) {
									// Only JSONException is caught, so a runtime exception from
									// getresult escapes this handler.
									e.printStackTrace();
								}
							}
						});
		
	}

}
