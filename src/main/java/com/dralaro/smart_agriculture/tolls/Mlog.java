package com.dralaro.smart_agriculture.tolls;

import android.util.Log;

/**
 * Debug log. A null message is logged as "null" (android.util.Log refuses null).
 */
public class Mlog {
	private static final String TAG = "smart_agriculture";

	private Mlog() {
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
