/*
 * Builds the home screen, which shows weather and four horizontal lists and links to the app's
 * other screens. On start it registers a location-update receiver, starts the location service and
 * sends the weather, supply/demand, supplier and activity-feed requests; each response calls back
 * into one of the interface methods at the bottom, which fills a list through a setUnitInfosN
 * method. The nearest-products list is requested only when hasGPS is called. Login state is read
 * from the "USERINFO" preferences into islogin and decides whether drawer items open screens or
 * the login page. onResume and onActivityResult handle location permissions and the return from
 * login.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.APIs.DongTaiAPI;
import com.dralaro.smart_agriculture.APIs.GetAgriculturalProductListByDistanceAPI;
import com.dralaro.smart_agriculture.APIs.List2ListTask2API;
import com.dralaro.smart_agriculture.APIs.MainWeatherAPI;
import com.dralaro.smart_agriculture.APIs.NCPFrgListAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.IList2View;
import com.dralaro.smart_agriculture.activitys.Iview.INCPfrgView;
import com.dralaro.smart_agriculture.adapters.DongTaiRecyclerAdapter;
import com.dralaro.smart_agriculture.adapters.PostRecyclerAdapter;
import com.dralaro.smart_agriculture.adapters.UnitRecyclerAdapter;
import com.dralaro.smart_agriculture.beans.DongTaiBean;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.beans.select.SelectInfo;
import com.dralaro.smart_agriculture.myInterface.MyInterface;
import com.dralaro.smart_agriculture.services.LoctionService;
import com.dralaro.smart_agriculture.services.LocationUpdateReceiver;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;
import com.dralaro.smart_agriculture.tolls.PermissionsChecker;
import com.dralaro.smart_agriculture.views.Cai_RecyclerView;
import com.dralaro.smart_agriculture.views.IMainView;
import com.dralaro.smart_agriculture.views.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Ma_MainActivity extends CaiTongJiActivity implements INCPfrgView, IList2View
		, DongTaiAPI.DongTaiIF, GetAgriculturalProductListByDistanceAPI.GetAgriculturalProductListByDistanceIF
		, IMainView {
	private Context mContext;
	private ImageView iv_yindao;
	private TextView tisi;
	// 动态权限
	private static final int REQUEST_CODE = 0; // 请求码
	/**
	 * Location permissions checked on every onResume; if any is missing, the permission screen
	 * opens.
	 */
	static final String[] PERMISSIONS = new String[]{
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION"
	};
	// 判断是否缺少权限
	private PermissionsChecker mPermissionsChecker; //动态权限
	private SlidingMenu mMenu; //抽屉菜单
	/**
	 * Cached copy of the "isLogin" preference. It is set in init, made true when a child screen
	 * returns result code 1, and made false by logout.
	 */
	private boolean islogin = false;
	private CCM_SharePreference sp;
	private TextView tv_login; //登录退出显示
	private View mProgress;
	private ProgressBar progressBar;
	private ImageView iv_main_tianqi; //天气图标
	private TextView tv_main_wendu; //温度

	//发现
	private int page = 1;
	private String type = "0";
	private String sortby1 = "distance";
	private String sortby2 = "favor";
	/**
	 * Sort key sent with the supply/demand request; it starts as the distance key.
	 */
	private String sortby = sortby1;

	private LinearLayout ll_lanmu_1; //最近农产品
	private LinearLayout ll_lanmu_2; //最新供求信息
	private LinearLayout ll_lanmu_3; //附近的供应商
	private LinearLayout ll_lanmu_4; //动态
	private Cai_RecyclerView rv_lanmu_1; //rv1
	private Cai_RecyclerView rv_lanmu_2; //rv2
	private Cai_RecyclerView rv_lanmu_3; //rv3
	private Cai_RecyclerView rv_lanmu_4; //rv4
	private UnitRecyclerAdapter unitAdapter1; //发现列表
	private PostRecyclerAdapter unitAdapter2; //发现列表2
	private UnitRecyclerAdapter unitAdapter3; //发现列表3
	private DongTaiRecyclerAdapter unitAdapter4; //发现列表4
	/**
	 * Backing lists for the four adapters. The setUnitInfosN methods refill them in place, so the
	 * adapters keep the same list objects.
	 */
	private List<NongChanPinInfo> unit1 = new ArrayList<>();
	private List<UnitDetailInfo> unit2 = new ArrayList<>();
	private List<NongChanPinInfo> unit3 = new ArrayList<>();
	private List<DongTaiBean> unit4 = new ArrayList<>();

	/**
	 * Page size and page number for the activity-feed request; only the first page of 10 is asked
	 * for here.
	 */
	private int pageSize = 10; //动态
	private int currentPage = 1; //动态

	//广播相关及定位整合
	private LocationUpdateReceiver locationUpdateReceiver;
	/**
	 * Intent for the location service, kept so the same service can be named again.
	 */
	private Intent service;

	@Override
	public int layoutResID() {
		return R.layout.activity_mamain;
	}

	/**
	 * Uses tv_login and the rv_lanmu views, so findView must already have run when this is called,
	 * or those fields are still null.
	 */
	@Override
	public void init() {
		mContext = this;

		//定位服务
		service = new Intent(mContext, LoctionService.class);
		// The receiver is registered before the service starts, so it is already listening for the
		// service's first broadcast.
		register();
		startService(service);

		// 注册一个专门用来请求权限的工具。
		mPermissionsChecker = new PermissionsChecker(this);

		// 用户信息获取
		sp = new CCM_SharePreference(mContext, "USERINFO");
		islogin = sp.readBoolean("isLogin", false);
		//登录显示退出，否则为登录
		if(islogin){
			tv_login.setText("退出");
		} else {
			tv_login.setText("登录");
		}
		//引导页
		final CCM_SharePreference sp_yindao = new CCM_SharePreference(mContext, "yindao");
		// The guide image stays visible until it is tapped once. The tap hides it and saves
		// "yindao1" as true, so it is not shown on later launches.
		if(  !sp_yindao.readBoolean("yindao1",  false) ){
			iv_yindao.setVisibility(View.VISIBLE);
			iv_yindao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					view.setVisibility(View.GONE);
					sp_yindao.saveBoolean("yindao1",  true);
				}
			});
		}

		//搜索参数
		SelectInfo selectInfo = new SelectInfo();

		//网络请求
		shujuQingQiu(selectInfo);

		//发现列表
		unitAdapter1 = new UnitRecyclerAdapter(mContext, unit1, new MyInterface.OnMoreClickInterface() {
			@Override
			public void onMoreClick() {
				moreData(344);
			}
		});
		rv_lanmu_1.setAdapter(unitAdapter1);
		rv_lanmu_1.setOnMore(new Cai_RecyclerView.OnMoreLeftScroll() {
			@Override
			public void onMore() {
				moreData(344);
			}
		});
		//发现列表2
		unitAdapter2 = new PostRecyclerAdapter(mContext, unit2, new MyInterface.OnMoreClickInterface() {
			@Override
			public void onMoreClick() {
				moreData(345);
			}
		});
		rv_lanmu_2.setAdapter(unitAdapter2);
		rv_lanmu_2.setOnMore(new Cai_RecyclerView.OnMoreLeftScroll() {
			@Override
			public void onMore() {
				moreData(345);
			}
		});
		//发现列表3
		unitAdapter3 = new UnitRecyclerAdapter(mContext, unit3, new MyInterface.OnMoreClickInterface() {
			@Override
			public void onMoreClick() {
				moreData(346);
			}
		});
		rv_lanmu_3.setAdapter(unitAdapter3);
		rv_lanmu_3.setOnMore(new Cai_RecyclerView.OnMoreLeftScroll() {
			@Override
			public void onMore() {
				moreData(346);
			}
		});
		//发现列表4
		unitAdapter4 = new DongTaiRecyclerAdapter(mContext, unit4, new MyInterface.OnMoreClickInterface() {
			@Override
			public void onMoreClick() {
				moreData(347);
			}
		});
		rv_lanmu_4.setAdapter(unitAdapter4);
		rv_lanmu_4.setOnMore(new Cai_RecyclerView.OnMoreLeftScroll() {
			@Override
			public void onMore() {
				moreData(347);
			}
		});
	}

	@Override
	public void findView() {
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		mProgress = findViewById(R.id.progress);
		tisi = (TextView) findViewById(R.id.tv_tisi);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		iv_yindao = (ImageView) findViewById(R.id.iv_yindao);

		findViewById(R.id.ib_wode).setOnClickListener(this); //我
		findViewById(R.id.ll_ditu).setOnClickListener(this); //切换地图
		findViewById(R.id.ib_main_sousuo).setOnClickListener(this); //搜索
		findViewById(R.id.ll_main_guihua).setOnClickListener(this); //智慧规划
		findViewById(R.id.ll_main_dianshang).setOnClickListener(this); //农村电商

		findViewById(R.id.rl_one).setOnClickListener(this);  //抽屉菜单
		findViewById(R.id.rl_two).setOnClickListener(this);
		findViewById(R.id.rl_three).setOnClickListener(this);
		findViewById(R.id.rl_four).setOnClickListener(this);
		findViewById(R.id.rl_five).setOnClickListener(this);
		findViewById(R.id.rl_login).setOnClickListener(this); //登录退出
		tv_login = (TextView) findViewById(R.id.tv_login);

		ll_lanmu_1 = (LinearLayout) findViewById(R.id.ll_lanmu_1);
		ll_lanmu_2 = (LinearLayout) findViewById(R.id.ll_lanmu_2);
		ll_lanmu_3 = (LinearLayout) findViewById(R.id.ll_lanmu_3);
		ll_lanmu_4 = (LinearLayout) findViewById(R.id.ll_lanmu_4);
		// All four sections start hidden and become visible only when their setUnitInfosN method
		// receives a non-empty list.
		ll_lanmu_1.setVisibility(View.GONE);
		ll_lanmu_2.setVisibility(View.GONE);
		ll_lanmu_3.setVisibility(View.GONE);
		ll_lanmu_4.setVisibility(View.GONE);

		findViewById(R.id.rl_more_1).setOnClickListener(this); //更多1
		findViewById(R.id.rl_more_2).setOnClickListener(this); //更多2
		findViewById(R.id.rl_more_3).setOnClickListener(this); //更多3
		findViewById(R.id.rl_more_4).setOnClickListener(this); //更多4

		// A one-span horizontal staggered grid lays out each list as a single scrolling row.
		StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(
				1, StaggeredGridLayoutManager.HORIZONTAL);
		StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(
				1, StaggeredGridLayoutManager.HORIZONTAL);
		StaggeredGridLayoutManager layoutManager3 = new StaggeredGridLayoutManager(
				1, StaggeredGridLayoutManager.HORIZONTAL);
		StaggeredGridLayoutManager layoutManager4 = new StaggeredGridLayoutManager(
				1, StaggeredGridLayoutManager.HORIZONTAL);

		rv_lanmu_1 = (Cai_RecyclerView) findViewById(R.id.rv_lanmu_1);
		rv_lanmu_1.setLayoutManager(layoutManager1);

		rv_lanmu_2 = (Cai_RecyclerView) findViewById(R.id.rv_lanmu_2);
		rv_lanmu_2.setLayoutManager(layoutManager2);

		rv_lanmu_3 = (Cai_RecyclerView) findViewById(R.id.rv_lanmu_3);
		rv_lanmu_3.setLayoutManager(layoutManager3);

		rv_lanmu_4 = (Cai_RecyclerView) findViewById(R.id.rv_lanmu_4);
		rv_lanmu_4.setLayoutManager(layoutManager4);

		tv_main_wendu = (TextView) findViewById(R.id.tv_main_wendu);
		iv_main_tianqi = (ImageView) findViewById(R.id.iv_main_tianqi);
	}

	//请求网络
	private void shujuQingQiu(SelectInfo selectInfo){
		//天气
		new MainWeatherAPI(this).request();
		//商品求购最新
		new List2ListTask2API(sortby, page, type, Ma_MainActivity.this, selectInfo).request();
		//供应商
		new NCPFrgListAPI(this, page).request();
		//动态
		new DongTaiAPI(pageSize, currentPage, this).request();
	}

	//设置数据
	public void setUnitInfos1(List<NongChanPinInfo> infos){
		if(infos != null && infos.size() > 0){
			unit1.clear();
			unit1.addAll(infos);
			//最后更多
			unit1.add(new NongChanPinInfo());
			ll_lanmu_1.setVisibility(View.VISIBLE);
			unitAdapter1.notifyDataSetChanged();
		} else {
			ll_lanmu_1.setVisibility(View.GONE);
		}
	}

	//设置数据
	public void setUnitInfos2(List<UnitDetailInfo> infos){
		if(infos != null && infos.size() > 0){
			unit2.clear();
			unit2.addAll(infos);
			//最后更多
			unit2.add(new UnitDetailInfo());
			ll_lanmu_2.setVisibility(View.VISIBLE);
			unitAdapter2.notifyDataSetChanged();
		} else {
			ll_lanmu_2.setVisibility(View.GONE);
		}
	}

	//设置数据
	public void setUnitInfos3(List<NongChanPinInfo> infos){
		if(infos != null && infos.size() > 0){
			unit3.clear();
			unit3.addAll(infos);
			//最后更多
			unit3.add(new NongChanPinInfo());
			ll_lanmu_3.setVisibility(View.VISIBLE);
			unitAdapter3.notifyDataSetChanged();
		} else {
			ll_lanmu_3.setVisibility(View.GONE);
		}
	}

	//设置数据
	public void setUnitInfos4(List<DongTaiBean> infos){
		if(infos != null && infos.size() > 0){
			unit4.clear();
			unit4.addAll(infos);
			//最后更多
			unit4.add(new DongTaiBean());
			ll_lanmu_4.setVisibility(View.VISIBLE);
			unitAdapter4.notifyDataSetChanged();
		} else {
			ll_lanmu_4.setVisibility(View.GONE);
		}
	}

	//点额外小图标，点加载更多 , 右滑动加载更多
	private void moreData(int type){
		Intent intent = null;

		switch (type){
			case 344: //最近农产品
				intent = new Intent(mContext, ListActivity.class);
				intent.putExtra("interType", 1);
				intent.putExtra("title", "全部");
				mContext.startActivity(intent);
				break;
			case 345: //最新供求信息
				intent = new Intent(mContext, List2Activity.class);
				intent.putExtra("title", "全部");
				intent.putExtra("type", "0");
				mContext.startActivity(intent);
				break;
			case 346: //排行榜
				intent = new Intent(mContext, PaiHangListActivity.class);
				mContext.startActivity(intent);
				break;
			case 347: //动态
				intent = new Intent(mContext, DongTaiListActivity.class);
				// Here type is the int parameter, which hides the String field of the same name,
				// so the feed screen receives the int 347 under "type".
				intent.putExtra("type", type);
				mContext.startActivity(intent);
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_main_guihua: //智慧规划
				startActivity(new Intent(mContext, XingChengActivity.class));
				overridePendingTransition(R.anim.activity_enter_shang, R.anim.activity_yuandian);
				break;
			case R.id.ll_ditu: //地图
				Intent intent = new Intent(mContext, MapActivity.class);
				intent.putExtra("inputType", 0);
				intent.putExtra("titleName", "全部");
				startActivity(intent);
				break;
			case R.id.ib_ditu: //地图
				// Reuses the intent variable declared in the ll_ditu case, because all cases of a
				// switch share one scope.
				intent = new Intent(mContext, MapActivity.class);
				intent.putExtra("inputType", 0);
				intent.putExtra("titleName", "全部");
				startActivity(intent);
				break;
			case R.id.ib_wode: //我
				mMenu.toggle();
				break;
			case R.id.ib_main_sousuo: //搜索
				startActivity(new Intent(mContext, SelectActivity.class));
				overridePendingTransition(R.anim.activity_enter_shang, R.anim.activity_yuandian);
				break;

			case R.id.ll_main_dianshang: //农村电商
				Intent intent2 = new Intent();
				intent2.setClass(mContext, GYSListActivity.class);
				intent2.putExtra("dianshang", "yes");
				intent2.putExtra("title", "优农电商");
				startActivity(intent2);
				break;

			case R.id.rl_more_1: //最近农产品
				moreData(344);
				break;
			case R.id.rl_more_2: //最新供求信息
				moreData(345);
				break;
			case R.id.rl_more_3: //排行榜
				moreData(346);
				break;
			case R.id.rl_more_4: //动态
				moreData(347);
				break;

			case R.id.rl_one: //行程
				// The five drawer items follow the same rule. When logged in, each opens
				// MenuActivity with its title and a type from 1 to 5, then closes the drawer.
				// Otherwise each opens the login screen and the drawer stays as it is.
				if (islogin) {
					Intent intent4 = new Intent(mContext, MenuActivity.class);
					intent4.putExtra("title", "行程");
					intent4.putExtra("type", 1);
					startActivity(intent4);
					mMenu.toggle();
				} else {
					login();
				}
				break;
			case R.id.rl_two: //消息
				if (islogin) {
					Intent intent5 = new Intent(mContext, MenuActivity.class);
					intent5.putExtra("title", "消息");
					intent5.putExtra("type", 2);
					startActivity(intent5);
					mMenu.toggle();
				} else {
					login();
				}
				break;
			case R.id.rl_three: //收藏
				if (islogin) {
					Intent intent6 = new Intent(mContext, MenuActivity.class);
					intent6.putExtra("title", "收藏");
					intent6.putExtra("type", 3);
					startActivity(intent6);
					mMenu.toggle();
				} else {
					login();
				}
				break;
			case R.id.rl_four: //设置
				if (islogin) {
					Intent intent7 = new Intent(mContext, MenuActivity.class);
					intent7.putExtra("title", "设置");
					intent7.putExtra("type", 4);
					startActivity(intent7);
					mMenu.toggle();
				} else {
					login();
				}
				break;
			case R.id.rl_five: //企业入驻
				if (islogin) {
					Intent intent8 = new Intent(mContext, MenuActivity.class);
					intent8.putExtra("title", "企业入驻");
					intent8.putExtra("type", 5);
					startActivity(intent8);
					mMenu.toggle();
				} else {
					login();
				}
				break;
			// Toggles between states. Logout takes effect at once, while login completes only when
			// onActivityResult gets result code 1.
			case R.id.rl_login: //登录或退出
				if (islogin) {
					logout();
				} else {
					login();
				}
				break;
		}
	}

	//GPS
	@Override
	public void hasGPS() {
		super.hasGPS();
		//最新农产品
		new GetAgriculturalProductListByDistanceAPI(this).request();
	}

	private void login() {
		// 需要用户登录的页面
		Intent intent1 = new Intent(mContext, LoginActivity.class);
		intent1.putExtra("inputType", "wode");
		// Request code 1. onActivityResult checks only the result code for login, not this request
		// code.
		startActivityForResult(intent1, 1);
	}

	/**
	 * Clears the stored user fields and the cached flag. The drawer's gated items then send the
	 * user to login again.
	 */
	private void logout() {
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
		// 缺少权限时, 进入权限配置页面
		if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
			startPermissionsActivity();
		}
	}

	private void startPermissionsActivity() {
		// The permission screen is opened only on API 16 and above; on older versions nothing is
		// opened.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
		}
	}

	/**
	 * 注册广播
	 */
	private void register() {
		locationUpdateReceiver = new LocationUpdateReceiver(this);
		// Listens only for broadcasts with this action string.
		IntentFilter locUpdateFilter = new IntentFilter("com.hollysmary.locupdate");
		registerReceiver(locationUpdateReceiver, locUpdateFilter);
	}

	/**
	 * 解除注册
	 */
	private void unRegister() {
		// Guards against unregistering when register never ran. Unregistering a receiver that was
		// never registered would throw.
		if (locationUpdateReceiver != null) {
			unregisterReceiver(locationUpdateReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child screen that finishes with result code 1 marks the user as logged in, whatever
		// the request code.
		if (resultCode == 1) {
			islogin = true;
			tv_login.setText("退出");
		}

		// If the user refuses the location permissions, the home screen closes itself.
		if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
			// 权限页面返回结果码 1 时关闭页面
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register() call in init, so the receiver does not outlive the activity.
		unRegister();
	}

	//供应商
	@Override
	public void getNCPInfo(List<NongChanPinInfo> infos, int total) {
		setUnitInfos3(infos);
	}

	@Override
	public void getList2Task(List<UnitDetailInfo> infos, int total) {
		setUnitInfos2(infos);
	}

	@Override
	public void getListTask2(List<UnitDetailInfo> infos, int total) {
		setUnitInfos2(infos);
	}

	@Override
	public void getDongTai(List<DongTaiBean> DongTaiList, int total) {
		setUnitInfos4(DongTaiList);
	}

	//发现
	@Override
	public void getAgriculturalProductListByDistance(List<NongChanPinInfo> infos) {
		setUnitInfos1(infos);
	}

	//天气
	@Override
	public void getWeather(JSONObject result) {
		if(result != null){
			try{
				// Strips ".0" from the temperature, for example "23.0" becomes "23℃". A missing
				// key makes getString throw, and the catch only logs it; if the icon key is
				// missing, the temperature is already set.
				tv_main_wendu.setText(result.getString("temperature").replace(".0", "")+"℃");
				String iconUrl = result.getString("statusImageUrl");
				if(iconUrl != null){
					// Glide shows the placeholder while the icon loads, then fades the loaded
					// image in.
					Glide.with(mContext)
							.load(iconUrl)
							.placeholder(R.mipmap.photo03)
							.crossFade()
							.into(iv_main_tianqi);
				} else {
					iv_main_tianqi.setImageResource(R.mipmap.tianqi01);
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
