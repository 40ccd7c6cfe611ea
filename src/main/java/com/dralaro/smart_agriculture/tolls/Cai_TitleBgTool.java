package com.dralaro.smart_agriculture.tolls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.dralaro.smart_agriculture.R;

/**
 * The title-bar background of the list screens: the plain look (R.mipmap.title_bg) while the list
 * is at its top, the filled look (R.mipmap.back611) once it is scrolled past the first row, as
 * DetailActivity does for its scroll view. Each change cross-fades from the other look.
 */
public class Cai_TitleBgTool {
	private static final int FADE_MS = 250;

	public Cai_TitleBgTool() {
	}

	/** The list is scrolled past row 0: fade to the filled look. */
	public void changeBg_A(Context context, ImageView view) {
		fade(context, view, R.mipmap.title_bg, R.mipmap.back611);
	}

	/** The list is back at its top: fade to the plain look. */
	public void changeBg_B(Context context, ImageView view) {
		fade(context, view, R.mipmap.back611, R.mipmap.title_bg);
	}

	private void fade(Context context, ImageView view, int fromRes, int toRes) {
		Drawable from = ContextCompat.getDrawable(context, fromRes);
		Drawable to = ContextCompat.getDrawable(context, toRes);
		TransitionDrawable transition = new TransitionDrawable(new Drawable[] { from, to });
		transition.setCrossFadeEnabled(true);
		view.setBackground(transition);
		transition.startTransition(FADE_MS);
	}
}
