/*
 * Hosts one section screen chosen by the extras sent from MainActivity's side menu: the title
 * extra fills the header, and the type extra, from 1 to 5, picks the fragment placed into the
 * container.
 */
package com.dralaro.smart_agriculture.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.fragments.QYRZFragment;
import com.dralaro.smart_agriculture.fragments.SheZhiFragment;
import com.dralaro.smart_agriculture.fragments.ShouCangFragment;
import com.dralaro.smart_agriculture.fragments.XiaoXiFragment;
import com.dralaro.smart_agriculture.fragments.XingChengFragment;

public class MenuActivity extends CaiTongJiActivity {
	private TextView tv_title;
	private Fragment mFragment;
	@Override
	public int layoutResID() {
		return R.layout.activity_menu;
	}

	@Override
	public void findView() {
		findViewById(R.id.ib_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	public void init() {
		tv_title.setText(getIntent().getStringExtra("title"));
		// A missing type yields -1, which matches no case.
		int type = getIntent().getIntExtra("type", -1);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		switch (type) {
		case 1:
			mFragment = new XingChengFragment();
			break;
		case 2:
			mFragment = new XiaoXiFragment();
			break;
		case 3:
			mFragment = new ShouCangFragment();
			break;
		case 4:
			mFragment = new SheZhiFragment();
			break;
		case 5:
			mFragment = new QYRZFragment();
			break;

		default:
			break;
		}
		// replace swaps whatever sits in the container for the chosen fragment, and commit
		// schedules the change.
		fragmentTransaction.replace(R.id.fragment, mFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Only the back button registers this listener, so any click closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

}
