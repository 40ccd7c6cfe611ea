/*
 * Single callback handing a weather request's JSON result to its view.
 */
package com.dralaro.smart_agriculture.views;

import org.json.JSONObject;

/**
 * 首页天气回调，result是天气接口返回的整个JSON对象。
 */
public interface IMainView {
	void getWeather(JSONObject result);
}
