package com.dralaro.smart_agriculture.tolls;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal "loading" spinner. It is made empty and built later by {@link #create}, so screens that
 * never build it can still call {@link #isActive} and {@link #cancel}.
 */
public class LoadingProgressDialog {
	private static final String DEFAULT_MESSAGE = "正在加载，请稍候…";

	private ProgressDialog dialog;

	public LoadingProgressDialog() {
	}

	/**
	 * Builds the dialog for {@code context} (an Activity) with the ProgressDialog {@code style}
	 * (0: spinner). A dialog built earlier and still showing is closed first. The back key closes
	 * it, so a request that never answers does not lock the screen.
	 */
	public void create(Context context, int style) {
		cancel();
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(style);
		dialog.setIndeterminate(true);
		dialog.setMessage(DEFAULT_MESSAGE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void setMessage(String message) {
		dialog.setMessage(message);
	}

	/** Shows the dialog built by create. */
	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/** Closes the dialog if it is showing; safe before create. */
	public void cancel() {
		if (isActive()) {
			dialog.cancel();
		}
	}

	/** true while the dialog is showing */
	public boolean isActive() {
		return dialog != null && dialog.isShowing();
	}
}
