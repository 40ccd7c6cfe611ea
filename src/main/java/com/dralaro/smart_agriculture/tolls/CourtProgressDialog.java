package com.dralaro.smart_agriculture.tolls;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The download progress bar of the app update, counted in KB. The download thread calls
 * {@link #setMax}, {@link #setValues} and {@link #cancel}; ProgressDialog hands each of them to the
 * UI thread itself.
 */
public class CourtProgressDialog extends ProgressDialog {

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
	public void setValues(int kb) {
		setProgress(kb);
	}
}
