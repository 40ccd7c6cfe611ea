/*
 * Fetches agricultural products around the current location and passes them to a listener after
 * setting a distance on each item. The GET request sends longitude and latitude from LocationInfo
 * with a fixed arroundRange of 20000. The body must be a top-level JSON array, which Gson maps to
 * NongChanPinInfo items. A JSON or Gson failure calls the listener with null, while a network
 * error does not call it.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.tolls.Cai_Null;
import com.dralaro.smart_agriculture.tolls.LatLngToM;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取最近距离农产品数据
 */
public class GetAgriculturalProductListByDistanceAPI implements INetModel {
	private GetAgriculturalProductListByDistanceIF zuiJinIf;

	public GetAgriculturalProductListByDistanceAPI(
			GetAgriculturalProductListByDistanceIF zuiJinIf) {
		this.zuiJinIf = zuiJinIf;
	}

	@Override
	public void request() {
		String Url = "http://www.agri-portal.example"
				+ "/eportal/ui?moduleId=5f4fde97cb5e442388a2265f3e7f3584&struts.portlet.action=/portlet/appinterfaceFront!getFarmProForMap.action";

		OkHttpUtils.get().url(Url)
				.addParams("siteId", "ynweb132093")
				.addParams("appOs", "android")
				.addParams("longitude", LocationInfo.getInstance().getLng() + "")
				.addParams("latitude", LocationInfo.getInstance().getLat() + "")
				.addParams("arroundRange", "20000").build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String result, int id) {
						try {
							// Parsing into JSONArray first makes any body that is not a top-level
							// array throw JSONException, which reaches the listener as null. Gson
							// then parses the same text again.
							JSONArray array = new JSONArray(result);
							if (array != null) {
								Gson mGson = new GsonBuilder().setDateFormat(
										"yyyy-MM-dd HH:mm").create();
								List<NongChanPinInfo> infos = mGson.fromJson(
										result,
										new TypeToken<List<NongChanPinInfo>>() {
										}.getType());
								// Every item gets a juli value. It is the LatLngToM distance to
								// the current location when both coordinates pass Cai_Null.hasText,
								// and 0.0 otherwise.
								for (int i = 0; i < infos.size(); i++) {
									// The item coordinates arrive as strings. Text that passes
									// hasText but is not a number makes parseDouble throw
									// NumberFormatException. That exception is not among the
									// caught types, so the listener is not called.
									String mlat = infos.get(i).getLatitude();
									String mlng = infos.get(i).getLongitude();
									if (Cai_Null.hasText(mlat) && Cai_Null.hasText(mlng)) {
                                        double lat1 = Double.parseDouble(mlat), lng1 = Double.parseDouble(mlng);
										double lat2 = LocationInfo.getInstance().getLat(),
												lng2 = LocationInfo.getInstance().getLng();
										// Arguments go in the order item latitude, item longitude,
										// current latitude, current longitude. gps2String returns
										// text, which is parsed back into a double for setJuli.
										infos.get(i).setJuli(
                                                Double.parseDouble(new LatLngToM().gps2String(lat1, lng1, lat2, lng2)));
									} else
										infos.get(i).setJuli(0.0);
								}
								// The list keeps the server's order, and no sorting by juli
								// happens here.
								zuiJinIf.getAgriculturalProductListByDistance(infos);
							}
						} catch (JSONException | JsonSyntaxException e) {
							e.printStackTrace();
							zuiJinIf.getAgriculturalProductListByDistance(null);
						}
					}

				});
	}

	public interface GetAgriculturalProductListByDistanceIF {
		void getAgriculturalProductListByDistance(List<NongChanPinInfo> infos);
	}
}
