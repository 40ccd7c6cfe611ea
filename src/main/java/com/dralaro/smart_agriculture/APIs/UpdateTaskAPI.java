/*
 * Asks the version service about the given app version and forwards the raw response body,
 * unparsed, to getUpdateInfo. The request uses a fixed ct and appId, and a transport error leaves
 * the listener uncalled.
 */
package com.dralaro.smart_agriculture.APIs;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class UpdateTaskAPI implements INetModel {
	public interface UpdateTaskAPIIF {
		void getUpdateInfo(String result);
	}

	public UpdateTaskAPIIF updateTaskIf;

	/**
	 * Public and read only when request() runs, so a change made before that call changes the
	 * version sent.
	 */
	public String ver;

	public UpdateTaskAPI(UpdateTaskAPIIF update, String version) {
		updateTaskIf = update;
		ver = version;
	}

	@Override
	public void request() {
		String mUrl = "http://version-api.example:40605/1/sys/version";
		OkHttpUtils.get().url(mUrl).addParams("ct", "10002")
				.addParams("appId", "com.dralaro.smart_agriculture")
				.addParams("version", "" +ver ).build().
				execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}
					@Override
					public void onResponse(String result, int id) {
						// The body is passed through as is; any JSON parsing is left to the
						// listener.
						updateTaskIf.getUpdateInfo(result);

					}

				});

	}

}
