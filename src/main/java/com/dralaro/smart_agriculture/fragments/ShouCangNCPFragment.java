/*
 * Builds the favourites view once in onCreate and returns that same view from every onCreateView.
 * It also holds a login check over the USERINFO preferences: an isLogin flag plus a login time in
 * seconds, valid for one day, with LoginActivity started for a result when the check fails.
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
import com.dralaro.smart_agriculture.bitmap.BitmapManager;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;

public class ShouCangNCPFragment extends Fragment implements View.OnClickListener{
	private View view;
	private Context context;
	BitmapManager mBitmapManager;
	private CCM_SharePreference sp;
	private boolean visit = false;
	private LinearLayout shoucang_lv_list,sc_nongchanpin;
	private final String dianzan = "0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// The vPager container is passed only for layout parameters; attachToRoot is false, so
			// the view stays detached until onCreateView returns it.
			view = inflater.inflate(R.layout.frament_shoucang,(ViewGroup)getActivity().findViewById(R.id.vPager),false);
			findView();
			init();
		}
		
		public void init() {
			context = getActivity();
			sp = new CCM_SharePreference(context, "USERINFO");
			
			mBitmapManager = BitmapManager.getInstance();
		}
		
		/**
		 * True while the stored login is under a day old, with the time read as epoch seconds.
		 * Saved at 1000 and checked at 87401: 87401 - 86400 = 1001 > 1000, so isLogin is cleared
		 * and false is returned. A set flag with no stored time falls back to "0" and so counts as
		 * expired.
		 */
		private boolean loginTime() {
			
			CCM_SharePreference sp = new CCM_SharePreference(context, "USERINFO");
			boolean islogin = sp.readBoolean("isLogin", false);
			if (islogin) {
				String loginTime = sp.readString("time", "0");
				long old = Long.parseLong(loginTime);
				long oneDay = 24 * 60 * 60;
				long now = System.currentTimeMillis() / 1000;
				if ((now - oneDay) > old) {
					sp.saveBoolean("isLogin", false);
				} else {
					return true;
				}
			}
			return false;
		}
		/**
		 * 判断用户是否登录
		 */
		private boolean isLogin() {
			if (loginTime()) {
			} else {
				 Intent intent = new Intent(context,LoginActivity.class);
				 intent.putExtra("inputType","detail");
				 startActivityForResult(intent,1);
				return false;
			}
			return true;
		}
		
		private void findView(){
			shoucang_lv_list = (LinearLayout) view.findViewById(R.id.shoucang_lv_list);
		}

		@Override
		public void onClick(View v) {

		}
	
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			
			// The cached view may still sit in the parent from an earlier onCreateView, and a View
			// can have only one parent. So that parent is emptied before the view is returned,
			// which removes all of its children, not only this view.
			ViewGroup p = (ViewGroup) view.getParent();	   
			if (p != null) {
				p.removeAllViewsInLayout();
			}
			
			return view;
		}
	

	}
