/*
 * Turns every fling into one D-pad key press, so the gallery moves by a single item instead of
 * coasting. Returning true keeps the base fling from running.
 */
package com.dralaro.smart_agriculture.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 每次滑动最多移动一项的Gallery。
 */
public class MaxGallery extends Gallery {

	public MaxGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向右滑显示上一项，向左滑显示下一项
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}
}
