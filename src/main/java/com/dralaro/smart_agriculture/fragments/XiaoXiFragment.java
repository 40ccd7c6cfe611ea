/*
 * Shows a list of messages fetched by XiaoXiAPI, and each row opens WebViewActivity. onCreate
 * inflates the layout and starts the request with this fragment as callback. onCreateView returns
 * that prebuilt view, and getXiaoXi fills its LinearLayout with one row per item, or shows a toast
 * when nothing comes back.
 */
package com.dralaro.smart_agriculture.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaro.smart_agriculture.APIs.XiaoXiAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.WebViewActivity;
import com.dralaro.smart_agriculture.beans.XiaoXiInfo;

import java.util.List;

public class XiaoXiFragment extends Fragment implements XiaoXiAPI.IwoDeView {

	private Context context;
	private LinearLayout xiaoxi_lv_list;
	private View mView;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findView();
		init();
	}

	private void findView() {
		// Inflated with no parent, once per fragment instance; every onCreateView returns this
		// same view.
		mView = getActivity().getLayoutInflater().inflate(R.layout.fragment_xiao_xi, null);
		xiaoxi_lv_list = (LinearLayout) mView.findViewById(R.id.xiaoxi_lv_list);
	}

	public void init() {
		// context must be set before the request, since getXiaoXi inflates rows and builds intents
		// with it.
		context = getActivity();
		//加载数据
		new XiaoXiAPI(this).request();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return mView;

	}

	@Override
	public void getXiaoXi(final List<XiaoXiInfo> result) {
	// A null result and an empty one both lead to the toast. Rows are appended to what the layout
	// already holds, so a second call adds its items after the first set.
	if (result!=null&&result.size()>0) {
		
		
			for (int i = 0; i < result.size(); i++) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.item_news_list2, null);
				TextView tv_news_date = (TextView) view
						.findViewById(R.id.tv_date);
				TextView tv_news_title = (TextView) view
						.findViewById(R.id.tv_title);
				// Captured for each row, so a click opens that row's own title and key.
				final XiaoXiInfo xiaoXiInfo = result.get(i);
				tv_news_date.setText(xiaoXiInfo.getReleaseDate());
				tv_news_title.setText(xiaoXiInfo.getTitle());

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,WebViewActivity.class);
						intent.putExtra("title", xiaoXiInfo.getTitle());
						intent.putExtra("key", xiaoXiInfo.getKey());
						startActivity(intent);
					}
				});
				xiaoxi_lv_list.addView(view);
			}
		} else {
			Toast.makeText(context, "没有符合要求的资源", Toast.LENGTH_SHORT).show();
		}
		
	}
}
