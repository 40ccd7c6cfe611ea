/*
 * Filter screen with three pages in a ViewPager, one fragment each, and three tab headers above
 * them. A tap on a header and a swipe both go through BgChange, which gives the chosen header its
 * highlight icon and titleBg text colour, gives the others list_select text, and moves the pager
 * to that page. At start it also requests column and region lists through FLTypeTaskAPI; the reply
 * arrives in getListData and is kept in two fields.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaro.smart_agriculture.APIs.FLTypeTaskAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.select.ColumnIdInfo;
import com.dralaro.smart_agriculture.beans.select.RegionInfo;
import com.dralaro.smart_agriculture.fragments.GYSSFragment;
import com.dralaro.smart_agriculture.fragments.XXYLSFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements FLTypeTaskAPIF to receive the column and region reply, and handles the header and
 * back clicks itself.
 */
public class ShaixuanActivity extends FragmentActivity implements View.OnClickListener, FLTypeTaskAPI.FLTypeTaskAPIF {
	private ViewPager vPager;
	private LinearLayout ll_shaixuan_1, ll_shaixuan_2, ll_shaixuan_3;
	private ImageView iv_shaixuan_1, iv_shaixuan_2, iv_shaixuan_3;
	private TextView tv_shaixuan_1, tv_shaixuan_2, tv_shaixuan_3;
	private ImageButton ib_select_back;
	private Context mContext;
	private ArrayList<Fragment> fragmentList; // 存放Fragment的集合
	private NCPSFragment mfragment1; // 农产品销售点的实例
	private XXYLSFragment mfragment2; // 农家休闲娱乐店的实例
	private GYSSFragment mfragment3;
	
	/**
	 * Filled by getListData and null until the FLTypeTaskAPI reply arrives.
	 */
	private List<ColumnIdInfo> xxcolumnIdInfos;
	private List<RegionInfo> xxregionInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shaixuan);
		// findView must run before init, because init attaches the adapter and the page listener
		// to vPager.
		findView();
		init();
	}

	private void findView() {
		vPager = (ViewPager) findViewById(R.id.vPager);
		ll_shaixuan_1 = (LinearLayout) findViewById(R.id.ll_shaixuan_1);
		ll_shaixuan_2 = (LinearLayout) findViewById(R.id.ll_shaixuan_2);
		ll_shaixuan_3 = (LinearLayout) findViewById(R.id.ll_shaixuan_3);
		iv_shaixuan_1 = (ImageView) findViewById(R.id.iv_shaixuan_1);
		tv_shaixuan_1 = (TextView) findViewById(R.id.tv_shaixuan_1);
		iv_shaixuan_2 = (ImageView) findViewById(R.id.iv_shaixuan_2);
		tv_shaixuan_2 = (TextView) findViewById(R.id.tv_shaixuan_2);
		iv_shaixuan_3 = (ImageView) findViewById(R.id.iv_shaixuan_3);
		tv_shaixuan_3 = (TextView) findViewById(R.id.tv_shaixuan_3);
		ib_select_back = (ImageButton) findViewById(R.id.ib_select_back);

		ib_select_back.setOnClickListener(this);
		ll_shaixuan_1.setOnClickListener(this);
		ll_shaixuan_2.setOnClickListener(this);
		ll_shaixuan_3.setOnClickListener(this);
	}

	private void init() {
		mContext = this;
		// Sent before the pages are built; the reply comes back through getListData.
		new FLTypeTaskAPI(this).request();//获取栏目和区域的信息
		// 将Fragment切换需要显示的内容放入集合,为了实现滑动切换
		mfragment1 = new NCPSFragment();
		mfragment2 = new XXYLSFragment();
		mfragment3 = new GYSSFragment();
		// List order fixes each page index: 0 is NCPSFragment, 1 XXYLSFragment, 2 GYSSFragment,
		// matching the tags that BgChange receives.
		fragmentList = new ArrayList<android.support.v4.app.Fragment>();
		fragmentList.add(mfragment1);
		fragmentList.add(mfragment2);
		fragmentList.add(mfragment3);
		// The adapter reads fragmentList, so the list must be filled before this line.
		vPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Swipes reuse the header logic, so the highlighted header follows the page shown.
			BgChange(position);
		}
	}

	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in init; FragmentPagerAdapter asks for a position only
			// when it holds no fragment for it yet.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {

			return fragmentList.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_select_back:
			finish();
			break;
		case R.id.ll_shaixuan_1:
			BgChange(0);
			break;
		case R.id.ll_shaixuan_2:
			BgChange(1);
			break;
		case R.id.ll_shaixuan_3:
			BgChange(2);
			break;
		}
	}

	/**
	 * tag is a page index from 0 to 2, and any other value changes nothing. Example: tag 1 gives
	 * header 2 icon 02a with titleBg text, headers 1 and 3 icons 01b and 03a with list_select
	 * text, then shows page 1.
	 */
	private void BgChange(int tag) {
		if (tag == 0) {
			iv_shaixuan_1.setBackgroundResource(R.mipmap.tabicon_a010_01a);
			tv_shaixuan_1.setTextColor(mContext.getResources().getColor(
					R.color.titleBg));

			iv_shaixuan_2.setBackgroundResource(R.mipmap.tabicon_a010_02b);
			tv_shaixuan_2.setTextColor(mContext.getResources().getColor(
					R.color.list_select));
			
			iv_shaixuan_3.setBackgroundResource(R.mipmap.tabicon_a010_03a);
			tv_shaixuan_3.setTextColor(mContext.getResources().getColor(
					R.color.list_select));
			vPager.setCurrentItem(0);
		} else if (tag == 1) {
			iv_shaixuan_1.setBackgroundResource(R.mipmap.tabicon_a010_01b);
			tv_shaixuan_1.setTextColor(mContext.getResources().getColor(
					R.color.list_select));

			iv_shaixuan_2.setBackgroundResource(R.mipmap.tabicon_a010_02a);
			tv_shaixuan_2.setTextColor(mContext.getResources().getColor(
					R.color.titleBg));
			
			iv_shaixuan_3.setBackgroundResource(R.mipmap.tabicon_a010_03a);
			tv_shaixuan_3.setTextColor(mContext.getResources().getColor(
					R.color.list_select));
			vPager.setCurrentItem(1);
		}else if (tag == 2) {
			iv_shaixuan_1.setBackgroundResource(R.mipmap.tabicon_a010_01b);
			tv_shaixuan_1.setTextColor(mContext.getResources().getColor(
					R.color.list_select));
			
			iv_shaixuan_2.setBackgroundResource(R.mipmap.tabicon_a010_02b);
			tv_shaixuan_2.setTextColor(mContext.getResources().getColor(
					R.color.list_select));
			
			iv_shaixuan_3.setBackgroundResource(R.mipmap.tabicon_a010_03b);
			tv_shaixuan_3.setTextColor(mContext.getResources().getColor(
					R.color.titleBg));
			
			vPager.setCurrentItem(2);
		}
		
		
	}

	@Override
	public void getListData(List<ColumnIdInfo> xxcolumnIdInfos,
			List<RegionInfo> xxregionInfos) {
		// Stores both lists as received, replacing any earlier reply.
		this.xxcolumnIdInfos = xxcolumnIdInfos;
		this.xxregionInfos = xxregionInfos;
	}
}
