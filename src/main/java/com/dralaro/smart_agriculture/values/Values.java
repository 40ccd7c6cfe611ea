package com.dralaro.smart_agriculture.values;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files on the SD card.
 */
public class Values {

	/**
	 * The path of the app's folder {@code name} on the SD card, ending with "/", so callers append a
	 * file name ("data" + trip title, "shoucang" + "USERID", the "download" APK). The folder is
	 * created, except "dianzan", which OtherIDL and DianZanData open as the like-list file itself.
	 */
	public static String SDCARD_FILE(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "smart_agriculture/" + name);
		if ("dianzan".equals(name)) {
			dir.getParentFile().mkdirs();
		} else {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}
}
