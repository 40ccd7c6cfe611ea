/*
 * Builds a view holding a LinearLayout, and prepares a USERINFO preference store, an empty list
 * and the BitmapManager instance. loginTime treats a stored login as valid for one day: it reads
 * isLogin and a time in seconds, and once more than 86400 seconds have passed it clears isLogin.
 * isLogin wraps that check, and when the check fails it starts LoginActivity for a result.
 */
package com.dralaro.smart_agriculture.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.LoginActivity;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.bitmap.BitmapManager;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;

import java.util.ArrayList;
import java.util.List;

public class YuLeFragment extends Fragment implements View.OnClickListener {
	private View view;

	private CCM_SharePreference sp;
	BitmapManager mBitmapManager;
	private Context context;
	private LinearLayout shoucang_lv_list2;
	private List<UnitDetailInfo> infos;
	private final String dianzan="0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated once; the ViewPager only supplies layout parameters, and attachToRoot is false.
		view = inflater.inflate(R.layout.fragment_yule,
				(ViewGroup) getActivity().findViewById(R.id.vPager), false);
		findView();
		init();
	}

	private void init() {
		context = getActivity();
		infos = new ArrayList<UnitDetailInfo>();
		sp= new CCM_SharePreference(context, "USERINFO");

		mBitmapManager = BitmapManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The reused view may still belong to the previous container, and a View can have only one
		// parent, so that parent's children are all removed before the view is returned.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}

		return view;
	}

	private void findView() {

		shoucang_lv_list2 = (LinearLayout) view
				.findViewById(R.id.shoucang_lv_list2);
	}

	@Override
	public void onClick(View v) {
	}

	private boolean loginTime() {
		CCM_SharePreference sp = new CCM_SharePreference(context, "USERINFO");
		boolean islogin = sp.readBoolean("isLogin", false);
		if (islogin) {
			// A missing time reads as "0", which makes any login count as expired; a value that is
			// not a number makes parseLong throw NumberFormatException.
			String loginTime = sp.readString("time", "0");
			long old = Long.parseLong(loginTime);
			long oneDay = 24 * 60 * 60;
			// 当前时间（秒）
			long now = System.currentTimeMillis() / 1000;
			// Example: with old 1000 and now 87401, 87401 − 86400 = 1001 > 1000, so the login is
			// dropped; at now 87400 the test is false and the login still counts.
			if (now - oneDay > old) {
				sp.saveBoolean("isLogin", false);
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	private boolean isLogin() {
		if (loginTime())
			return true;

		Intent intent = new Intent(context, LoginActivity.class);
		// LoginActivity receives inputType "detail", and the result comes back under request code
		// 1.
		intent.putExtra("inputType", "detail");
		startActivityForResult(intent, 1);
		return false;
	}

}
