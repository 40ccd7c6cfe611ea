/*
 * Caches Bitmaps by URL string in one shared LinkedHashMap and drops the earliest-inserted entry
 * once the cache grows past 30. The readers treat a null map as empty and return false, null or 0.
 */
package com.dralaro.smart_agriculture.bitmap;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** 
 * 保存图片管理类(单例)
 */
public class BitmapManager {

	private static Map<String, Bitmap> bitMap;
	private static BitmapManager instance;

	public static synchronized BitmapManager getInstance() {
		if (instance == null) {
			instance = new BitmapManager();
			bitMap = new LinkedHashMap<String, Bitmap>();
		}
		return instance;
	}
	private BitmapManager() {

	}

	public boolean contains(String url) {
		if (bitMap == null) {
			return false;
		}
		return bitMap.containsKey(url);
	}

	public Bitmap getBitmap(String url) {
		if (bitMap == null) {
			return null;
		}
		return bitMap.get(url);
	}

	public void add(String url, Bitmap b) {
		if (bitMap == null) {
			bitMap = new LinkedHashMap<String, Bitmap>();
		}
		// At 31 entries the oldest key is removed before the put, so adding a new URL leaves the
		// size at 31. Re-putting a URL that is already cached replaces its Bitmap but keeps its
		// original insertion position.
		if (bitMap.size() > 30) {
			Iterator<String> iter = bitMap.keySet().iterator();
			bitMap.remove(iter.next());
		}
		bitMap.put(url, b);
	}

	public Integer count() {
		if (bitMap == null) {
			return 0;
		}
		return bitMap.size();
	}

	public void clear() {
		if (bitMap != null) {
			bitMap.clear();
		}
	}
}
