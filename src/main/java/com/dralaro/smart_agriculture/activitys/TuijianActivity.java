/*
 * Shows a list of recommendations and sends a tapped row to a detail screen, a request or a
 * supplier screen, depending on which of three fixed id tables its KEYWORDS matches. init fills
 * the tables and requests ZiXunAPI. getTuiJianZiXunList first shows TuJianAdapter and fires
 * TuJianListAPI. showData then swaps in TuJianListAdapter and copies the rows into
 * tuiJianInfoList, which the click listener indexes. getDetails answers the second-table branch by
 * opening Detail2Activity.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dralaro.smart_agriculture.APIs.TuJianListAPI;
import com.dralaro.smart_agriculture.APIs.TuJianNYXXListAPI;
import com.dralaro.smart_agriculture.APIs.ZiXunAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.ITuiJianDetailsView;
import com.dralaro.smart_agriculture.activitys.Iview.IZiXunView;
import com.dralaro.smart_agriculture.adapters.TuJianAdapter;
import com.dralaro.smart_agriculture.adapters.TuJianListAdapter;
import com.dralaro.smart_agriculture.beans.TuiJianZiXunInfo;
import com.dralaro.smart_agriculture.beans.TuijianInfo;
import com.dralaro.smart_agriculture.beans.TypeInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class TuijianActivity extends CaiTongJiActivity implements
		ITuiJianDetailsView, IZiXunView {

	/**
	 * Set to this activity in init; it is used as the Context for intents and adapters.
	 */
	private Context mContext;
	private ListView ll_tuijianhuodong;
	/**
	 * Id tables for the three row destinations, built by initInfos, initInfos2 and initInfos3 and
	 * also passed to TuJianListAdapter.
	 */
	private List<TypeInfo> mTyinfos;
	private List<TypeInfo> mTyinfos2;
	private List<TypeInfo> mTyinfos3;
	/**
	 * Rows of the list currently shown by TuJianListAdapter. The click listener reads row data
	 * only from here, by position.
	 */
	private List<TuijianInfo> tuiJianInfoList;
	private Button close_tuijian;

	@Override
	public int layoutResID() {
		return R.layout.activity_tuijian;
	}

	@Override
	public void init() {
		// init sets listeners on close_tuijian and ll_tuijianhuodong, so findView must already
		// have assigned them or these calls throw NullPointerException.
		mContext = this;
		close_tuijian.setOnClickListener(this);
		tuiJianInfoList = new ArrayList<TuijianInfo>();
		// The tables must exist before any row can be tapped, because the listener walks all three
		// without null checks.
		initInfos();
		initInfos2();
		initInfos3();
		// This starts the chain. getTuiJianZiXunList shows the first list, then requests
		// TuJianListAPI.
		new ZiXunAPI(TuijianActivity.this).request();

		// Example: a row whose KEYWORDS is "ynweb132419" fails the first loop and matches the
		// second entry of mTyinfos2. It then requests TuJianNYXXListAPI with the row's
		// INFOSUMMARY.
		ll_tuijianhuodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// KEYWORDS decides where a row leads: a match in mTyinfos opens DetailActivity, in
				// mTyinfos2 requests unit details, in mTyinfos3 opens GongYingShangActivity. The
				// first match wins; null or unmatched keywords do nothing. While the first list
				// shows, tuiJianInfoList is still empty and its rows open nothing here.
				if (position < tuiJianInfoList.size()
						&& tuiJianInfoList.get(position).getKEYWORDS() != null) {
					for (int i = 0; i < mTyinfos.size(); i++) {
						if (tuiJianInfoList.get(position).getKEYWORDS()
								.equals(mTyinfos.get(i).getId())) {
							Intent intent = new Intent(
									getApplicationContext(),
									DetailActivity.class);
							intent.putExtra("id", tuiJianInfoList.get(position)
									.getINFOSUMMARY());
							startActivity(intent);
							return;

						}
					}
					for (int i = 0; i < mTyinfos2.size(); i++) {
						if (tuiJianInfoList.get(position).getKEYWORDS()
								.equals(mTyinfos2.get(i).getId())) {
							new TuJianNYXXListAPI(TuijianActivity.this,
									tuiJianInfoList.get(position).getINFOSUMMARY())
									.request();
							return;
						}
					}
					for (int i = 0; i < mTyinfos3.size(); i++) {
						if (tuiJianInfoList.get(position).getKEYWORDS()
								.equals(mTyinfos3.get(i).getId())) {
							Intent in = new Intent(mContext,
									GongYingShangActivity.class);
							in.putExtra("title", tuiJianInfoList.get(position)
									.getTITLE());
							startActivity(in);
							return;
						}
					}
				}
			}
		});
	}

	@Override
	public void findView() {
		ll_tuijianhuodong = (ListView) findViewById(R.id.ll_tuijianhuodong);
		close_tuijian = (Button) findViewById(R.id.close_tuijian);

	}

	/**
	 * Only the close button is handled. It opens Ma_MainActivity and finishes this screen so back
	 * does not return to it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_tuijian:
			Intent in = new Intent(mContext, Ma_MainActivity.class);
			startActivity(in);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Ids are compared with String.equals against row KEYWORDS, so they must match exactly. The
	 * names and typeTag 0 go only to the adapter.
	 */
	private void initInfos() {
		mTyinfos = new ArrayList<TypeInfo>();

		TypeInfo type2 = new TypeInfo();

		type2.setId("ynweb132162");
		type2.setTypeTag(0);
		type2.setName("蔬果类");
		mTyinfos.add(type2);

		TypeInfo type3 = new TypeInfo();
		type3.setId("ynweb132170");
		type3.setTypeTag(0);
		type3.setName("肉禽蛋类");
		mTyinfos.add(type3);

		TypeInfo type4 = new TypeInfo();
		type4.setId("ynweb132174");
		type4.setTypeTag(0);
		type4.setName("粮油类");
		mTyinfos.add(type4);

		TypeInfo type5 = new TypeInfo();
		type5.setId("ynweb132178");
		type5.setTypeTag(0);
		type5.setName("水产品");
		mTyinfos.add(type5);

	}

	private void initInfos2() {
		mTyinfos2 = new ArrayList<TypeInfo>();
		new TypeInfo();
		TypeInfo type2 = new TypeInfo();

		type2.setId("ynweb132415");
		type2.setTypeTag(0);
		type2.setName("采摘");
		mTyinfos2.add(type2);

		TypeInfo type3 = new TypeInfo();
		type3.setId("ynweb132419");
		type3.setTypeTag(0);
		type3.setName("垂钓");
		mTyinfos2.add(type3);

		TypeInfo type4 = new TypeInfo();
		type4.setId("ynweb132423");
		type4.setTypeTag(0);
		type4.setName("农业观光");
		mTyinfos2.add(type4);

		TypeInfo type5 = new TypeInfo();
		type5.setId("ynweb137818");
		type5.setTypeTag(0);
		type5.setName("社区支持农业");
		mTyinfos2.add(type5);
	}

	private void initInfos3() {
		mTyinfos3 = new ArrayList<TypeInfo>();
		new TypeInfo();
		TypeInfo type2 = new TypeInfo();

		type2.setId("ynweb133875");
		type2.setTypeTag(0);
		type2.setName("种植业");
		mTyinfos3.add(type2);

		TypeInfo type3 = new TypeInfo();
		type3.setId("ynweb133879");
		type3.setTypeTag(0);
		type3.setName("畜牧业");
		mTyinfos3.add(type3);

		TypeInfo type4 = new TypeInfo();
		type4.setId("ynweb133883");
		type4.setTypeTag(0);
		type4.setName("渔业");
		mTyinfos3.add(type4);

		TypeInfo type5 = new TypeInfo();
		type5.setId("ynweb133887");
		type5.setTypeTag(0);
		type5.setName("加工业");
		mTyinfos3.add(type5);

	}

	@Override
	public void showData(List<TuijianInfo> result) {
		// Clearing and refilling keeps the same list object the listener reads. This keeps its
		// positions aligned with the rows the new adapter draws from result.
		tuiJianInfoList.clear();
		tuiJianInfoList.addAll(result);
		TuJianListAdapter adapter = new TuJianListAdapter(mContext, result,
				mTyinfos, mTyinfos2, mTyinfos3);
		ll_tuijianhuodong.setAdapter(adapter);
	}

	/**
	 * Only the first unit is used: its name and id go to Detail2Activity as "name" and "id". A
	 * null or empty result opens nothing.
	 */
	@Override
	public void getDetails(List<UnitDetailInfo> result) {
		if (result != null && result.size() > 0) {
			Intent intent = new Intent(getApplicationContext(),
					Detail2Activity.class);
			intent.putExtra("name", result.get(0).getUnit_name());
			intent.putExtra("id", result.get(0).getUnit_id());
			startActivity(intent);
		}
	}

	@Override
	public void getStringList(List<String> result) {

	}

	@Override
	public void getTuiJianZiXunList(List<TuiJianZiXunInfo> info) {

		// These rows come from info, not tuiJianInfoList, so taps on them open nothing until
		// showData replaces the adapter.
		TuJianAdapter adapter = new TuJianAdapter(mContext, info);
		ll_tuijianhuodong.setAdapter(adapter);
		new TuJianListAPI(TuijianActivity.this).request();
	}

	@Override
	public void getTuiJianZiXunList(String s) {

	}

}
