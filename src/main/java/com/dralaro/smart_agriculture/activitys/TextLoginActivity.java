/*
 * A login screen that implements ILoginView but leaves every view callback empty, including init,
 * findView, onClick, getTimeStamp, getTestCodePic, getlogin and getSnsLogin. Its only behavior is
 * returning R.layout.activity_text_login from layoutResID.
 */
package com.dralaro.smart_agriculture.activitys;

import android.graphics.Bitmap;
import android.view.View;

import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.ILoginView;
import com.dralaro.smart_agriculture.beans.UserInfo;

/**
 * 登录页面
 */
public class TextLoginActivity extends CaiTongJiActivity implements ILoginView {

	@Override
	public void init() {

	}

	@Override
	public void findView() {

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void getTimeStamp(String str) {

	}

	@Override
	public void getTestCodePic(Bitmap bitmap, String randomKey) {

	}

	@Override
	public void getlogin(UserInfo result) {

	}

	@Override
	public int layoutResID() {
		return R.layout.activity_text_login;
	}

	@Override
	public void getSnsLogin(UserInfo result) {

	}

}
