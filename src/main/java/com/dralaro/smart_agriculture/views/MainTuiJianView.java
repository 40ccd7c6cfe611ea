/*
 * Builds the home list's top row in the constructor, with one inflated item per UnitDetailInfo in
 * list order, added to a horizontal LinearLayout. Each item shows the unit's name and picture, and
 * tapping it opens Detail2Activity with the unit's id and name. getView returns the finished row,
 * and an empty list gives an empty row.
 */
package com.dralaro.smart_agriculture.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Detail2Activity;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;

import java.util.List;

/**
 * 首页列表的第一行：横向排列的推荐地点，点击进入详情页。
 */
public class MainTuiJianView {

	private View view;

	public MainTuiJianView(final Context context, LayoutInflater inflater,
			List<UnitDetailInfo> infos) {
		view = inflater.inflate(R.layout.view_main_tuijian, null);
		LinearLayout ll_main_tuijian = (LinearLayout) view
				.findViewById(R.id.ll_main_tuijian);
		for (final UnitDetailInfo info : infos) {
			// Inflating against the LinearLayout without attaching keeps the item's XML layout
			// params, and addView below attaches it.
			View item = inflater.inflate(R.layout.item_main_tuijian,
					ll_main_tuijian, false);
			ImageView iv_pic = (ImageView) item
					.findViewById(R.id.iv_main_tuijian_pic);
			TextView tv_name = (TextView) item
					.findViewById(R.id.tv_main_tuijian_name);
			tv_name.setText(info.getUnit_name());
			// With a thumbnail URL, Glide loads it and shows photo03 until it arrives; with none,
			// the fixed photo02 is shown.
			if (info.getThumb_url() != null) {
				Glide.with(context).load(info.getThumb_url())
						.placeholder(R.mipmap.photo03)
						.crossFade().into(iv_pic);
			} else {
				iv_pic.setImageResource(R.mipmap.photo02);
			}
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {// 进入详情页
					Intent intent = new Intent(context, Detail2Activity.class);
					intent.putExtra("id", info.getUnit_id());
					intent.putExtra("name", info.getUnit_name());
					context.startActivity(intent);
				}
			});
			ll_main_tuijian.addView(item);
		}
	}

	public View getView() {
		return view;
	}
}
