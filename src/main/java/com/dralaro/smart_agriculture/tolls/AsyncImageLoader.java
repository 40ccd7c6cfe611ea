package com.dralaro.smart_agriculture.tolls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dralaro.smart_agriculture.bitmap.BitmapManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads a picture (the captcha) over HTTP off the UI thread and keeps it in RAM through
 * BitmapManager, keyed by URL. The callback and the ImageView update run on the UI thread.
 */
public class AsyncImageLoader {
	/** mode: always download (a fresh captcha), then keep it in RAM */
	private static final int MODE_DOWNLOAD = 1;

	private static final int TIMEOUT_MS = 15000;
	/** daemon threads, so an idle loader never keeps the process alive */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(2, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AsyncImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader() {
	}

	/** Told on the UI thread; the bitmap is null when the picture could not be loaded. */
	public interface ImageCallback {
		void imageLoaded(Bitmap imageBitMap);
	}

	/**
	 * Loads {@code url}; called on the UI thread. {@code name} only labels the log. {@code imageView} (may be null) is given
	 * the picture when it arrives; {@code callback} (may be null) is told in every case, never
	 * before this method returns. The result is the picture already in RAM (mode
	 * 0 only), else null. {@code mode}: 0 takes a picture already in RAM; 1 (the captcha callers)
	 * always downloads, then keeps the new picture in RAM.
	 */
	public Bitmap loadBitmap_RAM(final String url, final String name, final ImageView imageView,
			int mode, final ImageCallback callback) {
		if (mode != MODE_DOWNLOAD) {
			final Bitmap cached = BitmapManager.getInstance().getBitmap(url);
			if (cached != null) {
				deliver(url, cached, false, imageView, callback);
				return cached;
			}
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = download(url);
				Mlog.d("AsyncImageLoader", name + (bitmap != null ? " loaded " : " failed ") + url);
				deliver(url, bitmap, true, imageView, callback);
			}
		});
		return null;
	}

	/** Posts the result to the UI thread; a downloaded picture is kept in RAM there. */
	private void deliver(final String url, final Bitmap bitmap, final boolean store,
			final ImageView imageView, final ImageCallback callback) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (store && bitmap != null) {
					// BitmapManager is not thread-safe: it is only used on the UI thread.
					BitmapManager.getInstance().add(url, bitmap);
				}
				if (imageView != null && bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
				if (callback != null) {
					callback.imageLoaded(bitmap);
				}
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setUseCaches(false);
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
