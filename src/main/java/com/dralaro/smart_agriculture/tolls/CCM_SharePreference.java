package com.dralaro.smart_agriculture.tolls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file ("USERINFO", "yindao", "SpName", ...), private to the app.
 * Saves are applied at once in memory and written to disk in the background.
 */
public class CCM_SharePreference {
	private final SharedPreferences sp;

	public CCM_SharePreference(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean readBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public String readString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public void saveString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}
}
