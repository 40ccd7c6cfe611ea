package com.dralaro.smart_agriculture.tolls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The download progress bar of the app update, counted in KB. The download thread calls
 * {@link #setMax}, {@link #setValues} and {@link #cancel}; they are handed to the UI thread.
 */
public class CourtProgressDialog extends ProgressDialog {
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public CourtProgressDialog(Context context) {
		super(context);
		setTitle("正在下载");
		setMessage("正在下载新版本，请稍候…");
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setProgressNumberFormat("%1d KB / %2d KB");
		setIndeterminate(false);
		setCancelable(false);
	}

	/** The downloaded size so far, in KB; any thread. */
	public void setValues(final int kb) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				setProgress(kb);
			}
		});
	}

	/** The expected size, in KB; any thread. */
	@Override
	public void setMax(final int kb) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				CourtProgressDialog.super.setMax(kb);
			}
		});
	}

	/** Closes the dialog; any thread. */
	@Override
	public void cancel() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				CourtProgressDialog.super.cancel();
			}
		});
	}

	private void runOnUi(Runnable action) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			action.run();
		} else {
			uiHandler.post(action);
		}
	}
}
