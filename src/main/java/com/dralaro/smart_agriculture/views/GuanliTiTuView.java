/*
 * Builds the header row of the trip detail list. setView inflates the layout and fills in the trip
 * title and its route count, and getView returns that view, which stays null until setView runs.
 */
package com.dralaro.smart_agriculture.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.GuideInfo;

/**
 * 行程详情列表的第一行：行程标题和线路数。
 */
public class GuanliTiTuView {

	private View view;

	public GuanliTiTuView(Context context, GuanLiTiTuOnclick onclick) {
		// 头部只显示setView传入的行程，回调接口没有方法，无需保存
	}

	public void setView(LayoutInflater inflater, GuideInfo info) {
		view = inflater.inflate(R.layout.view_guanli_titu, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_guanli_title);
		TextView tv_count = (TextView) view.findViewById(R.id.tv_guanli_count);
		tv_title.setText(info.getTitle());
		// For a trip with 3 routes this reads 共3条线路.
		tv_count.setText("共" + info.getRoutes().size() + "条线路");
	}

	public View getView() {
		return view;
	}

	/** 头部的点击回调，行程详情传入的是空实现 */
	public interface GuanLiTiTuOnclick {
	}
}
