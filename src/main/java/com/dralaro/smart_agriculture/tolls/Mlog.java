package com.dralaro.smart_agriculture.tolls;

import android.util.Log;

/**
 * Debug log. A null message is logged as "null" (android.util.Log refuses null).
 */
public class Mlog {
	private static final String TAG = "smart_agriculture";
	/** false turns all debug logging off */
	private static final boolean ENABLED = true;

	private Mlog() {
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (ENABLED) {
			Log.d(tag == null ? TAG : tag, String.valueOf(msg));
		}
	}
}
