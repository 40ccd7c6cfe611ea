/*
 * Home screen that starts a location service, listens for its broadcast updates, and shows a list
 * built from two server requests issued in sequence. The nearby-places callback stores its result
 * and then fires the recommended-places request, whose callback builds the adapter from both
 * lists. Side-menu sections open MenuActivity only while the login flag read from the USERINFO
 * preferences is set; otherwise LoginActivity is launched, and the flag is updated by activity
 * results and by logout. On each resume, missing location permissions send the user to a
 * permissions screen, and a refusal closes this activity.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dralaro.smart_agriculture.APIs.MainNearbyPlaceListAPI;
import com.dralaro.smart_agriculture.APIs.MainRecommendPlaceListAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.IMainView;
import com.dralaro.smart_agriculture.adapters.MainAdapter;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.services.LoctionService;
import com.dralaro.smart_agriculture.services.LocationUpdateReceiver;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;
import com.dralaro.smart_agriculture.tolls.PermissionsChecker;
import com.dralaro.smart_agriculture.views.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends CaiTongJiActivity implements IMainView{
	/**
	 * mInfos holds the nearby result and mInfos2 the recommended result; both go to MainAdapter
	 * together once the second request succeeds.
	 */
	private List<UnitDetailInfo> mInfos,mInfos2;
	private SlidingMenu mMenu;
	private MainAdapter mAdapter;
	private View mProgress;
	private TextView tisi,tv_login;
	private ProgressBar progressBar;
	private Context mContext;
	private ImageView iv_yindao;
	private Intent service;
	/**
	 * Mirrors the stored isLogin preference; it gates the menu entries and decides whether
	 * rl_login logs in or out.
	 */
	private boolean islogin = false;
	private CCM_SharePreference sp;
	/**
	 * Request code for the permissions screen, compared in onActivityResult to detect a denial.
	 */
	private static final int REQUEST_CODE = 0;
	static final String[] PERMISSIONS = new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION };
	private PermissionsChecker mPermissionsChecker;
	private LocationUpdateReceiver locationUpdateReceiver;
	
	
	BDLocationListener listener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			new MainNearbyPlaceListAPI(MainActivity.this).request();
		}

		public void onConnectHotSpotMessage(String message, int code) {
			
		}
	};
	@Override
	public int layoutResID() {
		return R.layout.activity_main;
	}

	@Override
	public void init() {
		mContext = this;
		service = new Intent(mContext,LoctionService.class);
		// Registering before starting the service means a receiver exists before the service can
		// broadcast any update.
		register();
		startService(service);
		mInfos = new ArrayList<UnitDetailInfo>();
		mPermissionsChecker = new PermissionsChecker(this);
		sp = new CCM_SharePreference(mContext, "USERINFO");
		// A missing key defaults to logged out.
		islogin = sp.readBoolean("isLogin", false);
		if (islogin) {
			tv_login.setText("退出");
		}else {
			tv_login.setText("登录");
		}
		// Show the guide overlay until the user has dismissed it once
		final CCM_SharePreference sp_yindao = new CCM_SharePreference(mContext, "yindao");
		if (!sp_yindao.readBoolean("yindao1", false)) {
			iv_yindao.setVisibility(View.VISIBLE);
			iv_yindao.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					sp_yindao.saveBoolean("yindao1", true);
				}
			});
		}
		// First step of the two-request chain; the result arrives in getNearByPlaceList.
		new MainNearbyPlaceListAPI(this).request();
	}

	@Override
	public void findView() {
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		ImageButton ib_wode = (ImageButton) findViewById(R.id.ib_wode);
		LinearLayout ll_ditu = (LinearLayout) findViewById(R.id.ll_ditu);
		ImageButton ib_ditu = (ImageButton) findViewById(R.id.ib_ditu);
		ImageButton ib_main_sousuo = (ImageButton) findViewById(R.id.ib_main_sousuo);
		LinearLayout ll_main_guihua = (LinearLayout) findViewById(R.id.ll_main_guihua);
		mProgress = findViewById(R.id.progress);
		tisi = (TextView) findViewById(R.id.tv_tisi);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		iv_yindao = (ImageView) findViewById(R.id.iv_yindao);
		 
		ib_wode.setOnClickListener(this);
		ll_ditu.setOnClickListener(this);
		ib_ditu.setOnClickListener(this);
		ib_main_sousuo.setOnClickListener(this);
		ll_main_guihua.setOnClickListener(this);
		
		findViewById(R.id.rl_one).setOnClickListener(this);
		findViewById(R.id.rl_two).setOnClickListener(this);
		findViewById(R.id.rl_three).setOnClickListener(this);
		findViewById(R.id.rl_four).setOnClickListener(this);
		findViewById(R.id.rl_five).setOnClickListener(this);
		findViewById(R.id.rl_login).setOnClickListener(this);
		tv_login = (TextView) findViewById(R.id.tv_login);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_main_guihua:
			startActivity(new Intent(mContext, XingChengActivity.class));
			overridePendingTransition(R.anim.activity_enter_shang, R.anim.activity_yuandian);
			break;
		// ll_ditu and ib_ditu open the same map screen with inputType 0 and the same title.
		case R.id.ll_ditu:
			Intent intent = new Intent(mContext, MapActivity.class);
			intent.putExtra("inputType", 0);
			intent.putExtra("titleName", "全部");
			startActivity(intent);
			break;
		case R.id.ib_ditu:
			Intent intent2 = new Intent(mContext, MapActivity.class);
			intent2.putExtra("inputType", 0);
			intent2.putExtra("titleName", "全部");
			startActivity(intent2);
			break;
		case R.id.ib_wode:
			mMenu.toggle();
			break;
		case R.id.ib_main_sousuo:
			startActivity(new Intent(mContext, SelectActivity.class));
			overridePendingTransition(R.anim.activity_enter_shang, R.anim.activity_yuandian);
			break;
		// Each of rl_one to rl_five sends a title and a type from 1 to 5, which MenuActivity maps
		// to a fragment, then closes the side menu; without a login the user goes to LoginActivity
		// instead.
		case R.id.rl_one:
			if (islogin) {
				Intent intent2_one = new Intent(mContext, MenuActivity.class);
				intent2_one.putExtra("title", "行程");
				intent2_one.putExtra("type", 1);
				startActivity(intent2_one);
				mMenu.toggle();
			}else {
				login();
			}
			
			break;
		case R.id.rl_two:
			if (islogin) {
				Intent intent2_one = new Intent(mContext, MenuActivity.class);
				intent2_one.putExtra("title", "消息");
				intent2_one.putExtra("type", 2);
				startActivity(intent2_one);
				mMenu.toggle();
			}else {
				login();
			}
			
			break;
		case R.id.rl_three:
			if (islogin) {
				Intent intent2_one = new Intent(mContext, MenuActivity.class);
				intent2_one.putExtra("title", "收藏");
				intent2_one.putExtra("type", 3);
				startActivity(intent2_one);
				mMenu.toggle();
			}else {
				login();
			}
			
			break;
		case R.id.rl_four:
			if (islogin) {
				Intent intent2_one = new Intent(mContext, MenuActivity.class);
				intent2_one.putExtra("title", "设置");
				intent2_one.putExtra("type", 4);
				startActivity(intent2_one);
				mMenu.toggle();
			}else {
				login();
			}
			
			break;
		case R.id.rl_five:
			if (islogin) {
				Intent intent2_one = new Intent(mContext, MenuActivity.class);
				intent2_one.putExtra("title", "企业入驻");
				intent2_one.putExtra("type", 5);
				startActivity(intent2_one);
				mMenu.toggle();
			}else {
				login();
			}
			
			break;
		// Acts as a toggle: logs out when logged in, otherwise starts login.
		case R.id.rl_login:
			if (islogin) {
				logout();
			}else {
				login();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * When the base class reports GPS, the nearby list is fetched again, restarting the
	 * two-request chain.
	 */
	@Override
	public void hasGPS() {
		super.hasGPS();
		new MainNearbyPlaceListAPI(this).request();
	}
    private void login(){
    	// onActivityResult treats result code 1 as a login without checking this request code.
    	Intent intent2_one = new Intent(mContext, LoginActivity.class);
		intent2_one.putExtra("inputType", "wode");
		startActivityForResult(intent2_one, 1);
    }
    private void logout(){
    	// Clears the stored flag and profile strings so the next init starts logged out.
    	sp.saveBoolean("isLogin", false);
    	sp.saveString("id", "");
    	sp.saveString("loginName", "");
    	sp.saveString("name", "");
    	sp.saveString("mphone", "");
    	islogin = false;
    	tv_login.setText("登录");
    }
	
	@Override
    protected void onResume() {
        super.onResume();
       
        // Checked on every resume, so a permission revoked while away sends the user back to the
        // permissions screen.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    private void startPermissionsActivity() {
        // Below API 16 nothing is launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
        }
    } 
	
	
	@Override
	public void getNearByPlaceList(List<UnitDetailInfo> result) {
		// A null or empty result ends the chain: the spinner hides and a no-data message shows,
		// while mProgress itself stays visible.
		if (result == null || result.size() == 0) {
			progressBar.setVisibility(View.GONE);
			tisi.setText(R.string.str_noData);
			Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT).show();
		}else {
			// Kept until the recommended list arrives, since the adapter needs both.
			mInfos = result;
			new MainRecommendPlaceListAPI(this).request();
		}
	}

	@Override
	public void getRecommendPlaceList(List<UnitDetailInfo> result) {
		// Same no-data handling as the nearby step, so the stored nearby list is not shown either.
		if (result == null || result.size() == 0) {
			progressBar.setVisibility(View.GONE);
			tisi.setText(R.string.str_noData);
			Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT).show();
		}else {
			// A new adapter is built on each success, replacing any earlier list.
			mProgress.setVisibility(View.GONE);
			mInfos2 = result;
			mAdapter = new MainAdapter(mContext, mInfos, mInfos2);
			((ListView) findViewById(R.id.lv_main)).setAdapter(mAdapter);
		}
	}
	private void register() {
        locationUpdateReceiver = new LocationUpdateReceiver(this);
        // Only broadcasts with this action reach the receiver.
        IntentFilter locUpdateFilter = new IntentFilter("com.hollysmary.locupdate");
        registerReceiver(locationUpdateReceiver, locUpdateFilter);
    }
    private void unRegister() {
        // Covers the case where register never ran and no receiver exists.
        if (locationUpdateReceiver != null) {
            unregisterReceiver(locationUpdateReceiver);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Result code 1 signals a successful login
    	if (resultCode == 1) {
    		islogin = true;
        	tv_login.setText("退出");
		}
    	// A denial returned by the permissions screen closes the home screen.
    	if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        } 
    	
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Pairs with the registration made in init.
    	unRegister();
    }
}
