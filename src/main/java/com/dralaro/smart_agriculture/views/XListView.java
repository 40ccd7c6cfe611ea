/*
 * Grows a header above the list as the finger pulls down at the top, damped by OFFSET_RATIO. On
 * release it either starts a refresh, holding the header at its content height until stopRefresh,
 * or collapses the header to zero. The header container's height is the only pull state, and
 * mPullRefreshing keeps a second refresh from starting while one runs.
 */
package com.dralaro.smart_agriculture.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaro.smart_agriculture.R;

/**
 * 下拉刷新的ListView。列表头部有一行刷新提示，所以列表项的位置比数据下标大1。
 * 在顶部把头部拉出超过它的高度后松手，调用onRefresh。没有上拉加载，onLoadMore不会被调用。
 */
public class XListView extends ListView {

	private static final float OFFSET_RATIO = 1.8f; // 拉动阻尼

	/**
	 * -1 means no gesture is in progress, and the next event then supplies the starting Y.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private View mHeaderContainer; // 可见高度随下拉变化
	private TextView mHintTextView;
	private TextView mTimeTextView;
	private int mHeaderViewHeight; // 头部内容的高度
	private boolean mPullRefreshing = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderContainer = header.findViewById(R.id.xlistview_header_container);
		mHintTextView = (TextView) header.findViewById(R.id.xlistview_header_hint);
		mTimeTextView = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Read from the layout params, so this is the height the header XML declares.
		mHeaderViewHeight = header.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		// 头部不可点击，点击事件只来自数据行
		addHeaderView(header, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
	}

	public void setRefreshTime(String time) {
		mTimeTextView.setText("最近更新: " + time);
	}

	/** 刷新完成，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHintTextView.setText("下拉刷新");
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
	}

	private int getVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		mHeaderContainer.getLayoutParams().height = Math.max(height, 0);
		mHeaderContainer.requestLayout();
	}

	private void updateHeaderHeight(float delta) {
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!mPullRefreshing) {
			mHintTextView.setText(getVisibleHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
		}
		// Keeps the header row pinned at the top while it grows.
		setSelection(0);
	}

	// 刷新中停在头部高度，否则收起
	private void resetHeaderHeight() {
		setVisibleHeight(mPullRefreshing ? mHeaderViewHeight : 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Downward pulls start the header; once it is partly out, upward moves shrink it
			// again, down to zero.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉，拉出头部
				updateHeaderHeight(deltaY / OFFSET_RATIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Pulls must exceed the content height: with a 60 px header the finger travels
				// over 108 px before a release refreshes.
				if (!mPullRefreshing && getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHintTextView.setText("正在刷新...");
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Runs on every release at the top, so a refresh pins the header at full height
				// and a short pull collapses it.
				resetHeaderHeight();
			}
			break;
		default:
			break;
		}
		// The list still scrolls normally because every event also reaches ListView.
		return super.onTouchEvent(ev);
	}

	/** 下拉刷新和上拉加载的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
