/*
 * A personal page with four tabs, each backed by a fragment declared in the layout, and a button
 * that logs in or out. onCreate gets the FragmentManager, then runs findView and init in that
 * order, because init uses both the views and the manager. init hides every fragment, selects the
 * tab given by the "index" extra and reads the login flag from USERINFO preferences. Tab taps
 * switch fragments through viewPagerTitle only while islogin is true. Otherwise they call login,
 * which opens LoginActivity and finishes this page. mIndex tracks the selected tab between calls.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.fragments.SheZhiFragment;
import com.dralaro.smart_agriculture.fragments.ShouCangFragment;
import com.dralaro.smart_agriculture.fragments.XiaoXiFragment;
import com.dralaro.smart_agriculture.fragments.XingChengFragment;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;
import com.dralaro.smart_agriculture.tolls.Cai_Null;
import com.dralaro.smart_agriculture.values.Values;

import java.io.File;

/**
 * 我的页面
 */
@SuppressWarnings("deprecation")
public class WodeActivity extends FragmentActivity implements View.OnClickListener {
	private ImageButton ib_wode_back;
	private TextView tv_user;
	private LinearLayout ll_wode_xingcheng;
	private LinearLayout ll_wode_xiaoxi;
	private LinearLayout ll_wode_shoucang;
	private LinearLayout ll_wode_shezhi;
	private ImageView iv_wode_xingcheng;
	private ImageView iv_wode_xiaoxi;
	private ImageView iv_wode_shoucang;
	private ImageView iv_wode_shezhi;
	private TextView tv_wode_xingcheng;
	private TextView tv_wode_xiaoxi;
	private TextView tv_wode_shoucang;
	private TextView tv_wode_shezhi;
	private View view_shezhi;
	private View view_shoucang;
	private View view_xiaoxi;
	private View view_xingcheng;

	private FragmentManager mFragmentManager;// fragment 管理器

	private Fragment fragment1;
	private Fragment fragment2;
	private Fragment fragment3;
	private Fragment fragment4;

	private Context mContext;
	/** 当前选中项的下标值 */
	private int mIndex = 3;

	/**
	 * Preferences file "USERINFO", opened in init. Login state and user fields are read from and
	 * written to it.
	 */
	private CCM_SharePreference sp;

	/**
	 * Read once in init and cleared by logout. Every tab click and tv_user tap branches on it.
	 */
	private boolean islogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wode);

		mFragmentManager = getSupportFragmentManager();

		findView();
		init();
	}

	public void findView() {
		ib_wode_back = (ImageButton) findViewById(R.id.ib_wode_back);
		tv_user = (TextView) findViewById(R.id.tv_user);
		ll_wode_xingcheng = (LinearLayout) findViewById(R.id.ll_wode_xingcheng);
		ll_wode_xiaoxi = (LinearLayout) findViewById(R.id.ll_wode_xiaoxi);
		ll_wode_shoucang = (LinearLayout) findViewById(R.id.ll_wode_shoucang);
		ll_wode_shezhi = (LinearLayout) findViewById(R.id.ll_wode_shezhi);

		// All six clickable views share this activity's onClick, which dispatches by view id.
		ib_wode_back.setOnClickListener(this);
		tv_user.setOnClickListener(this);
		ll_wode_xingcheng.setOnClickListener(this);
		ll_wode_xiaoxi.setOnClickListener(this);
		ll_wode_shoucang.setOnClickListener(this);
		ll_wode_shezhi.setOnClickListener(this);

		iv_wode_xingcheng = (ImageView) findViewById(R.id.iv_wode_xingcheng);
		iv_wode_xiaoxi = (ImageView) findViewById(R.id.iv_wode_xiaoxi);
		iv_wode_shoucang = (ImageView) findViewById(R.id.iv_wode_shoucang);
		iv_wode_shezhi = (ImageView) findViewById(R.id.iv_wode_shezhi);
		tv_wode_xingcheng = (TextView) findViewById(R.id.tv_wode_xingcheng);
		tv_wode_xiaoxi = (TextView) findViewById(R.id.tv_wode_xiaoxi);
		tv_wode_shoucang = (TextView) findViewById(R.id.tv_wode_shoucang);
		tv_wode_shezhi = (TextView) findViewById(R.id.tv_wode_shezhi);

		view_shezhi = findViewById(R.id.view_shezhi);
		view_shoucang = findViewById(R.id.view_shoucang);
		view_xiaoxi = findViewById(R.id.view_xiaoxi);
		view_xingcheng = findViewById(R.id.view_xingcheng);
	}

	public void init() {

		mContext = this;

		// The fragments come from the inflated layout by id, so the casts fail with
		// ClassCastException if the layout declares another fragment class there.
		fragment1 = (XingChengFragment) mFragmentManager
				.findFragmentById(R.id.fragment1);
		fragment2 = (XiaoXiFragment) mFragmentManager
				.findFragmentById(R.id.fragment2);
		fragment3 = (ShouCangFragment) mFragmentManager
				.findFragmentById(R.id.fragment3);
		fragment4 = (SheZhiFragment) mFragmentManager
				.findFragmentById(R.id.fragment4);

		// Starting with all four hidden means the later viewPagerTitle call leaves exactly the
		// chosen fragment visible.
		mFragmentManager.beginTransaction().hide(fragment1).hide(fragment2)
				.hide(fragment3).hide(fragment4).commit();

		// Example: with no extra, mIndex is 3 and viewPagerTitle(3, 3) first resets tab 3's style,
		// then selects it. With index 1, viewPagerTitle(1, 3) resets tab 3 and highlights tab 1.
		// The starting tab is shown whatever the login state.
		mIndex = getIntent().getIntExtra("index", 3);
		Cai_Null.hasText(mIndex + "");
		viewPagerTitle(mIndex, 3);

		sp = new CCM_SharePreference(mContext, "USERINFO");
		islogin = sp.readBoolean("isLogin", false);
		// The same button logs out when islogin is true and starts login otherwise, so its label
		// follows the flag.
		if (islogin) {
			tv_user.setText("退出");
		} else {
			tv_user.setText("登录");
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Leaves with the same exit animation pair as onBackPressed.
		case R.id.ib_wode_back:
			finish();
			overridePendingTransition(R.anim.activity_yuandian,
					R.anim.activity_close_exit);
			break;
		case R.id.tv_user:
			if (islogin) {
				logout();
			} else {
				login();
			}
			break;
		case R.id.ll_wode_xingcheng:
			if (islogin) {
				// Tapping the tab that is already selected does nothing; otherwise the current tab
				// is passed as mCurIndex so its style is restored.
				if (mIndex != 0) {
					viewPagerTitle(0, mIndex);
				}
			} else {
				login();
			}
			break;
		case R.id.ll_wode_xiaoxi:
			if (islogin) {
				if (mIndex != 1) {
					viewPagerTitle(1, mIndex);
				}
			} else {
				login();
			}
			break;
		case R.id.ll_wode_shoucang:
			if (islogin) {
				if (mIndex != 2) {
					viewPagerTitle(2, mIndex);
				}
			} else {
				// The collection tab, when logged out, deletes the "USERID" file under
				// Values.SDCARD_FILE("shoucang") before going to login. File.delete returns false
				// without throwing if the file is absent.
				File file = new File(Values.SDCARD_FILE("shoucang") + "USERID");
				file.delete();
				login();
			}
			break;
		case R.id.ll_wode_shezhi:
			if (islogin) {
				if (mIndex != 3) {
					viewPagerTitle(3, mIndex);
				}
			} else {
				login();
			}

			break;
		}
	}

	/**
	 * Blanks the stored user fields and flag, and relabels the button. It neither navigates nor
	 * hides the fragment currently shown.
	 */
	private void logout() {
		sp.saveBoolean("isLogin", false);
		sp.saveString("id", "");
		sp.saveString("loginName", "");
		sp.saveString("name", "");
		sp.saveString("mphone", "");
		islogin = false;
		tv_user.setText("登录");
	}

	/**
	 * Finishes this page after starting LoginActivity with inputType "wode". A later visit builds
	 * a new instance whose init rereads the login flag.
	 */
	private void login() {

		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra("inputType", "wode");
		startActivity(intent);
		finish();
	}

	/**
	 * Hides all four fragments, restores tab mCurIndex to the unselected look (touming background,
	 * list_select text, "b" icon, baise underline), then gives tab item titleBg text and
	 * underline, its "a" icon and a visible fragment. Cases cover 0 to 3 only, so any other item
	 * leaves every fragment hidden.
	 */
	private void viewPagerTitle(int item, int mCurIndex) {
		mFragmentManager.beginTransaction().hide(fragment2).hide(fragment4)
				.hide(fragment3).hide(fragment1).commit();

		switch (mCurIndex) {
		case 0:
			ll_wode_xingcheng.setBackgroundColor(getResources().getColor(
					R.color.touming));
			tv_wode_xingcheng.setTextColor(getResources().getColor(
					R.color.list_select));
			iv_wode_xingcheng.setImageResource(R.mipmap.tabicon_a004_01b);
			view_xingcheng.setBackgroundColor(getResources().getColor(
					R.color.baise));
			break;
		case 1:
			ll_wode_xiaoxi.setBackgroundColor(getResources().getColor(
					R.color.touming));
			tv_wode_xiaoxi.setTextColor(getResources().getColor(
					R.color.list_select));
			iv_wode_xiaoxi.setImageResource(R.mipmap.tabicon_a004_02b);
			view_xiaoxi.setBackgroundColor(getResources().getColor(
					R.color.baise));
			break;
		case 2:
			ll_wode_shoucang.setBackgroundColor(getResources().getColor(
					R.color.touming));
			tv_wode_shoucang.setTextColor(getResources().getColor(
					R.color.list_select));
			iv_wode_shoucang.setImageResource(R.mipmap.tabicon_a004_03b);
			view_shoucang.setBackgroundColor(getResources().getColor(
					R.color.baise));
			break;
		case 3:
			ll_wode_shezhi.setBackgroundColor(getResources().getColor(
					R.color.touming));
			tv_wode_shezhi.setTextColor(getResources().getColor(
					R.color.list_select));
			iv_wode_shezhi.setImageResource(R.mipmap.tabicon_a004_04b);
			view_shezhi.setBackgroundColor(getResources().getColor(
					R.color.baise));
			break;
		}

		// 改变选中的样式
		switch (item) {
		case 0:
			tv_wode_xingcheng.setTextColor(getResources().getColor(
					R.color.titleBg));
			iv_wode_xingcheng.setImageResource(R.mipmap.tabicon_a004_01a);
			mFragmentManager.beginTransaction().show(fragment1).commit();
			view_xingcheng.setBackgroundColor(getResources().getColor(
					R.color.titleBg));
			break;
		case 1:
			tv_wode_xiaoxi.setTextColor(getResources()
					.getColor(R.color.titleBg));
			iv_wode_xiaoxi.setImageResource(R.mipmap.tabicon_a004_02a);
			mFragmentManager.beginTransaction().show(fragment2).commit();
			view_xiaoxi.setBackgroundColor(getResources().getColor(
					R.color.titleBg));
			break;
		case 2:
			tv_wode_shoucang.setTextColor(getResources().getColor(
					R.color.titleBg));
			iv_wode_shoucang.setImageResource(R.mipmap.tabicon_a004_03a);
			mFragmentManager.beginTransaction().show(fragment3).commit();
			view_shoucang.setBackgroundColor(getResources().getColor(
					R.color.titleBg));
			break;
		case 3:
			tv_wode_shezhi
					.setTextColor(getResources().getColor(R.color.titleBg));
			iv_wode_shezhi.setImageResource(R.mipmap.tabicon_a004_04a);
			mFragmentManager.beginTransaction().show(fragment4).commit();
			view_shezhi.setBackgroundColor(getResources().getColor(
					R.color.titleBg));
			break;
		}
		// The next tab tap passes this stored value back as mCurIndex.
		mIndex = item;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same transition as the back button in onClick, so both exits animate alike.
		overridePendingTransition(R.anim.activity_yuandian,
				R.anim.activity_close_exit);
	}

}
