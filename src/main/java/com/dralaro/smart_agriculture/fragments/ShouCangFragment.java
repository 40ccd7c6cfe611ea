/*
 * Shows two tabs: a ViewPager holds a ShouCangNCPFragment and a YuLeFragment, and two header rows
 * act as tab buttons. A header tap and a page swipe both go through BgChange, which restyles both
 * headers and moves the pager so header and page stay in step. The view is inflated and wired in
 * onCreate, before onCreateView returns it.
 */
package com.dralaro.smart_agriculture.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaro.smart_agriculture.R;

import java.util.ArrayList;

public class ShouCangFragment extends Fragment implements View.OnClickListener {

	/**
	 * Inflated once in findView; onCreateView returns this same instance.
	 */
	private View mView;
	private Context mContext;

	private ViewPager vPager;
	private LinearLayout ll_paihang_1, ll_paihang_2;
	private ImageView iv_paihang_1, iv_paihang_2;
	private TextView tv_paihang_1, tv_paihang_2;
	/**
	 * List order fixes page positions: index 0 is mfragment1 and index 1 is mfragment2, matching
	 * tags 0 and 1 in BgChange.
	 */
	private ArrayList<Fragment> fragmentList;
	private ShouCangNCPFragment mfragment1;
	private YuLeFragment mfragment2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// findView must run before init, because init sets the adapter on the vPager that findView
		// looks up.
		findView();
		init();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return mView;

	}

	public void findView() {
		mView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_kong, null);
		ll_paihang_1 = (LinearLayout) mView.findViewById(R.id.ll_paihang_1);
		ll_paihang_2 = (LinearLayout) mView.findViewById(R.id.ll_paihang_2);
		iv_paihang_1 = (ImageView) mView.findViewById(R.id.iv_paihang_1);
		iv_paihang_2 = (ImageView) mView.findViewById(R.id.iv_paihang_2);
		tv_paihang_1 = (TextView) mView.findViewById(R.id.tv_paihang_1);
		tv_paihang_2 = (TextView) mView.findViewById(R.id.tv_paihang_2);
		vPager = (ViewPager) mView.findViewById(R.id.vPager);
		ll_paihang_1.setOnClickListener(this);
		ll_paihang_2.setOnClickListener(this);
	}

	public void init() {
		mContext = getActivity();
		mfragment1 = new ShouCangNCPFragment();
		mfragment2 = new YuLeFragment();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(mfragment1);
		fragmentList.add(mfragment2);
		// The child fragment manager is used because the pages are hosted inside this fragment.
		vPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in init rather than creating a new fragment for each
			// position.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// Swipes go through the same restyling as header taps, so the headers follow the
			// visible page.
			BgChange(arg0);
		}
	}

	@Override
	public void onClick(View v) {
		// A header tap selects its page through BgChange; when the page actually changes,
		// onPageSelected calls BgChange again with the same index.
		switch (v.getId()) {
		case R.id.ll_paihang_1:
			BgChange(0);
			break;
		case R.id.ll_paihang_2:
			BgChange(1);
			break;
		default:
			break;
		}
	}

	// 标题栏背景变化
	private void BgChange(int tag) {

		// Only tags 0 and 1 are handled, and any other value leaves both headers and the page
		// unchanged. The selected header gets the kuai background and titleBg text, the other gets
		// baise and list_select.
		if (tag == 1) {
			ll_paihang_1.setBackgroundResource(R.color.baise);
			iv_paihang_1.setBackgroundResource(R.mipmap.tabicon_a010_01b);
			// mContext is set in init, so BgChange must not run before init.
			tv_paihang_1.setTextColor(mContext.getResources().getColor(
					R.color.list_select));
			ll_paihang_2.setBackgroundResource(R.mipmap.kuai);
			iv_paihang_2.setBackgroundResource(R.mipmap.tabicon_a010_02a);
			tv_paihang_2.setTextColor(mContext.getResources().getColor(
					R.color.titleBg));
			vPager.setCurrentItem(1);
		} else if (tag == 0) {
			ll_paihang_1.setBackgroundResource(R.mipmap.kuai);
			iv_paihang_1.setBackgroundResource(R.mipmap.tabicon_a010_01a);
			tv_paihang_1.setTextColor(mContext.getResources().getColor(
					R.color.titleBg));
			ll_paihang_2.setBackgroundResource(R.color.baise);
			iv_paihang_2.setBackgroundResource(R.mipmap.tabicon_a010_02b);
			tv_paihang_2.setTextColor(mContext.getResources().getColor(
					R.color.list_select));
			vPager.setCurrentItem(0);
		}

	}

}
