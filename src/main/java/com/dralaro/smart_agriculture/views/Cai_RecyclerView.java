/*
 * Watches every touch passing into this horizontal RecyclerView without consuming it, and adds up
 * how far the finger drags left once the list can scroll no further. On release past the threshold
 * it calls the listener's onMore.
 */
package com.dralaro.smart_agriculture.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向列表，显示到最后一项后继续向左拖动并松手，调用onMore（右滑动加载更多）。
 */
public class Cai_RecyclerView extends RecyclerView {

	private static final int PULL_MORE_DELTA = 50; // 触发的拖动距离, dp

	private OnMoreLeftScroll onMore;
	private float mLastX;
	private float mPullDistance; // 到头后继续拖动的距离

	public Cai_RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMore(OnMoreLeftScroll onMore) {
		this.onMore = onMore;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getRawX();
			mPullDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getRawX() - mLastX;
			mLastX = ev.getRawX();
			// Only leftward moves made at the end count, and rightward moves never subtract from
			// the total.
			if (dx < 0 && !canScrollHorizontally(1)) {
				mPullDistance -= dx;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The threshold is in dp scaled by density, so at density 3 the drag must exceed 150
			// px.
			if (onMore != null && mPullDistance > PULL_MORE_DELTA * getResources().getDisplayMetrics().density) {
				onMore.onMore();
			}
			mPullDistance = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			mPullDistance = 0;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnMoreLeftScroll {
		void onMore();
	}
}
