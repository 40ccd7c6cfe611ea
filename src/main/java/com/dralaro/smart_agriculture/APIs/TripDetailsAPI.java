/*
 * Loads the guide records for one trip id from the tour service and reports them to an
 * IXingChengView through getTripDetails. The id is placed in the URL path and source is added as a
 * query parameter. Exceptions in parsing or in the view call, as well as transport errors, each
 * produce getTripDetails(null). The only case with no call at all is a body whose "result" is
 * missing or JSON null.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.IXingChengView;
import com.dralaro.smart_agriculture.beans.GuideInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class TripDetailsAPI implements INetModel {

	private String id;
	
	private IXingChengView iXingChengView;
	
	public TripDetailsAPI(String id, IXingChengView iXingChengView) {
		this.id = id;
		this.iXingChengView = iXingChengView;
	}
	
	@Override
	public void request() {
		// The id goes into the path as written, so id "42" gives a path ending in
		// "/tour/guide/42?".
		String Url = "http://203.0.113.10:40605/1/tour/guide/" + id + "?";
		OkHttpUtils.get().url(Url).addParams("source","younongwang").build().execute(new StringCallback() {
			
			@Override
			public void onResponse(String response, int arg1) {
				Mlog.d("行程详情result = " + response);
				try {
					JSONObject object = new JSONObject(response);
					// Only status 0 in "result" leads to parsing "guides". Any other code
					// reaches the view as null.
					if (!object.isNull("result")) {
						// getInt is reached only after the isNull check, so it cannot fail on a
						// missing key here.
						int code = object.getInt("result");
						if (code == 0) {
							Gson  mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
							// With code 0 but no "guides" key, getString throws and the catch
							// below delivers null.
							List<GuideInfo> infos = mGson.fromJson(object.getString("guides"), new TypeToken<List<GuideInfo>>(){}.getType());
							iXingChengView.getTripDetails(infos);
						} else {
							iXingChengView.getTripDetails(null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// If getTripDetails itself throws, the view is called a second time, now with
					// null.
					iXingChengView.getTripDetails(null);
				}
			}
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				// Transport failures also end in null, so the view gets an answer on every path
				// except a missing "result".
				iXingChengView.getTripDetails(null);
			}
		});
	}

}
