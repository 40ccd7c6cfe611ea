/*
 * Shows a paged list of NongChanPinInfo items and loads more as the user reaches the bottom. init
 * requests the first page through NCPFrgListAPI, which reports back by calling getNCPInfo on this
 * fragment. Each reply appends rows, and while more remain it adds a tagged placeholder row, arms
 * fAdd and advances page. The scroll listener spends fAdd to request the next page, so a new page
 * is asked for only after the previous reply has re-armed it.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaro.smart_agriculture.APIs.NCPFrgListAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.DetailActivity;
import com.dralaro.smart_agriculture.activitys.Iview.INCPfrgView;
import com.dralaro.smart_agriculture.adapters.NCPfrgAdapter;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;

import java.util.ArrayList;
import java.util.List;

public class NCPFragment extends Fragment implements INCPfrgView {
	private ListView lv_paihang;
	private ProgressBar progressBar;
	private View progress;
	private NCPfrgAdapter mAdapter;
	private List<NongChanPinInfo> mInfos;
	private Context mContext;
	private View view;
	private TextView tisi;
	private int page = 1;
	private boolean isRefresh, isAll, fAdd;
	private final String dianzan = "0";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		view = inflater.inflate(R.layout.fragment_nc,
				(ViewGroup) getActivity().findViewById(R.id.vPager), false);
		// The widgets are looked up before init, because init attaches the adapter and listeners
		// to lv_paihang.
		lv_paihang = (ListView) view.findViewById(R.id.lv_paihang);
		progress = view.findViewById(R.id.progress);
		tisi = (TextView) view.findViewById(R.id.tv_tisi);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Returning one inflated view repeatedly requires detaching it from any earlier parent
		// first; note that every child of that parent is removed.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return view;
	}

	public void init() {
		mContext = getActivity();
		mInfos = new ArrayList<NongChanPinInfo>();
		// 初始化listview
		mAdapter = new NCPfrgAdapter(mContext, mInfos, dianzan);
		lv_paihang.setAdapter(mAdapter);
		lv_paihang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});

		lv_paihang.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// This is true once the last row is visible: with 11 rows and 6 on screen,
				// firstVisibleItem 5 meets 11 - 6. Clearing fAdd before the request stops later
				// scroll events from asking for the same page again.
				if (fAdd && firstVisibleItem >= (totalItemCount - visibleItemCount)) {
					fAdd = false;
					new NCPFrgListAPI(NCPFragment.this, page).request();
				}
			}
		});
		// listview的点击事件
		lv_paihang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, DetailActivity.class);
				// Positions map straight onto mInfos, so while more pages remain the last position
				// holds the tagged placeholder row.
				intent.putExtra("info", mInfos.get(position));
				startActivity(intent);
			}

		});
		new NCPFrgListAPI(NCPFragment.this, page).request();
	}
	@Override
	public void getNCPInfo(List<NongChanPinInfo> result, int total) {
		// A null result shows the no-data message. An empty list means all has arrived: the
		// placeholder row goes, and because fAdd stays false, no further pages are requested.
		if (result != null) {
			progress.setVisibility(View.GONE);
			if (result.size() == 0) {
				isAll = true;
			}
			if (isRefresh) {
				mInfos.clear();
				isRefresh = false;
			}
			// After any refresh clear, a non-empty list is taken to end with the placeholder
			// appended by the previous reply, so that row is dropped before the new rows go in.
			if (mInfos.size() != 0) {
				mInfos.remove(mInfos.size() - 1);
			}
			mInfos.addAll(result);
			if (total == mInfos.size()) {
				isAll = true;
			}
			// If each reply brings 10 rows and total is 25, the first reply gives 10 rows plus a
			// placeholder and page becomes 2. The second reaches 20 rows plus a placeholder and
			// page 3. The third reaches 25, which equals total, so no placeholder is added.
			if (!isAll) {
				fAdd = true;
				NongChanPinInfo info = new NongChanPinInfo();
				info.setTag(true);
				mInfos.add(info);
				page++;
			}
			mAdapter.notifyDataSetChanged();
		} else {
			 progressBar.setVisibility(View.GONE);
			 tisi.setText(R.string.str_noData);
			 Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT)
			 .show();
		}
	}
	
}
