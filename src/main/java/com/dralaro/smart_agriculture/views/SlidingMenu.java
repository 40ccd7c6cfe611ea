/*
 * A horizontal scroll view that sizes its menu and content panes once, starts scrolled to the
 * content, and snaps fully open or closed when the finger lifts. isOpen is the state shared by
 * layout, touch and toggle.
 */
package com.dralaro.smart_agriculture.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.dralaro.smart_agriculture.tolls.CCM_Dip_Px;

/**
 * 抽屉菜单。唯一的子View是横向LinearLayout，第一个子View是菜单，第二个是内容。
 * 菜单宽度为屏幕宽度减80dp，内容宽度为屏幕宽度；开始时菜单关闭，toggle()打开或关闭。
 */
public class SlidingMenu extends HorizontalScrollView {

	private int mScreenWidth;
	private int mMenuWidth;
	private boolean once; // 子View宽度只设置一次
	private boolean isOpen;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		// Widths come from the screen width read at construction; at 1080 px and density 3 the
		// menu is 1080 - 240 = 840 px.
		mMenuWidth = mScreenWidth - CCM_Dip_Px.dip2px(context, 80);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Widths must be set before super.onMeasure so that the first pass already uses them.
		if (!once) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
			wrapper.getChildAt(1).getLayoutParams().width = mScreenWidth;
			once = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// 菜单关闭时滚到内容
			scrollTo(isOpen ? 0 : mMenuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			// 松手时菜单露出一半以上就打开，否则关闭（平滑滚动代替惯性滑动）
			isOpen = getScrollX() < mMenuWidth / 2;
			smoothScrollTo(isOpen ? 0 : mMenuWidth, 0);
		}
		return handled;
	}

	/** 打开或关闭菜单 */
	public void toggle() {
		isOpen = !isOpen;
		scrollTo(isOpen ? 0 : mMenuWidth, 0);
	}
}
