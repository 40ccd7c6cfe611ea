package com.dralaro.smart_agriculture.tolls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads a picture (the captcha) over HTTP off the UI thread. The callback runs on the UI thread.
 */
public class AsyncImageLoader {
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
	 * Downloads {@code url} (both callers pass mode 1: always a fresh captcha, and no imageView).
	 * {@code name} only labels the log. {@code callback} is told on the UI thread in every case, with
	 * null on failure.
	 */
	public void loadBitmap_RAM(final String url, final String name, final ImageView imageView,
			int mode, final ImageCallback callback) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				Mlog.d("AsyncImageLoader", name + (bitmap != null ? " loaded " : " failed ") + url);
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(bitmap);
					}
				});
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
