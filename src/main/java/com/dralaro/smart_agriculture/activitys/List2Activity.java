/*
 * Shows a paged list of units that is fetched by two request classes: List2ListTask2API when
 * sortby is "distance" and List2ListTaskAPI when it is "favor". The list mInfos is shared with the
 * list adapter. init reads the intent extras, wires up pull-to-refresh, scroll-driven loading and
 * item taps, then sends the first request. The callbacks getList2Task and getListTask2 merge each
 * page into mInfos, add a trailing placeholder entry while more pages remain, and advance page.
 * The sort tabs and the category popup reset page, isRefresh and isAll before they request again.
 */
package com.dralaro.smart_agriculture.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaro.smart_agriculture.APIs.List2ListTask2API;
import com.dralaro.smart_agriculture.APIs.List2ListTaskAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.IList2View;
import com.dralaro.smart_agriculture.activitys.Iview.TypeAdapterIF;
import com.dralaro.smart_agriculture.adapters.List2MyAdapter;
import com.dralaro.smart_agriculture.adapters.ListType2Adapter;
import com.dralaro.smart_agriculture.beans.TypeInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.beans.select.SelectInfo;
import com.dralaro.smart_agriculture.tolls.CCM_DateTime;
import com.dralaro.smart_agriculture.tolls.CCM_Dip_Px;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;
import com.dralaro.smart_agriculture.tolls.Cai_TitleBgTool;
import com.dralaro.smart_agriculture.tolls.LoadingProgressDialog;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.dralaro.smart_agriculture.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class List2Activity extends CaiTongJiActivity implements IList2View, TypeAdapterIF{
	private ImageView iv_title_bg;//标题背景
	private boolean bgTag = false;//背景标记picture
	private ImageButton ib_list_back;//返回键
	//标题
	private TextView tv_list_title;
	private ImageView iv_list_title;
	//列表
	private XListView lv_list;
	private List2MyAdapter mAdapter;
	private LoadingProgressDialog lpd;
	/**
	 * Next page to request, starting at 1. Every refresh, sort change and category change resets
	 * it, and a callback increments it only when more results remain.
	 */
	private int page = 1;
	/**
	 * Set before a request whose results should replace the list. The next non-empty callback
	 * clears mInfos and then resets this flag.
	 */
	private boolean isRefresh;
	/**
	 * Becomes true once total equals mInfos.size(), counted before the placeholder is added. While
	 * true, no placeholder is added and page stops advancing.
	 */
	private boolean isAll;
	/**
	 * One-shot gate for scroll loading. A callback sets it when it adds a placeholder, and
	 * onScroll clears it as it sends the request, so each page is requested only once.
	 */
	private boolean fAdd;
	/**
	 * The adapter receives this same list object, so the callbacks change it in place and then
	 * call notifyDataSetChanged.
	 */
	private List<UnitDetailInfo> mInfos;
	//搜索按钮
	private ImageButton ib_sousuo;
	//切换选择（离我最近，最受欢迎）
	private LinearLayout ll_list_zuijin;
	private TextView iv_list_zuijin;
	private TextView tv_list_zuijin;
	private LinearLayout ll_list_huanying;
	private TextView iv_list_huanying;
	private TextView tv_list_huanying;
	/**
	 * True while distance sorting is current. Only BgChange flips it, so each sort switch must go
	 * through BgChange to keep the two in step.
	 */
	private boolean mSelectTag = true;//选择表
	
	//筛选条件
	//筛选条件界面
	private PopupWindow mPopupWindow2;
	private List<TypeInfo> mTyinfos;
	private ListType2Adapter mTypeAdapter;
	private ListView mTypeListView;
	private Context mContext;
	private View mProgress;
	private ProgressBar progressBar;
	private TextView tisi;
	private String titleName = "农业休闲";//标题
	
	private String type = "0";//页面类型标示
	private SelectInfo selectInfo;//筛选条件
	
	/**
	 * Only the value 2 changes startup: it loads the intent's SelectInfo and starts with favor
	 * sorting.
	 */
	private int interType = -1;//默认-1，查询err，2为筛选查询
	//默认最近
	private final String dianzan = "0";//（最受欢迎）
	private String sortby1 = "distance";//   (离我最近)
	private String sortby2 = "favor";
	/**
	 * Always compared with equals against sortby1 and sortby2. A value that matches neither sends
	 * no request from init or onRefresh.
	 */
	private String sortby = sortby1;
	
	//引导图
	private ImageView iv_yindao;
	@Override
	public int layoutResID() {
		return R.layout.activity_list;
	}

	@Override
	public void findView() {
		//头部
		ib_list_back = (ImageButton) findViewById(R.id.ib_list_back);
		tv_list_title = (TextView) findViewById(R.id.tv_list_title);
		iv_list_title = (ImageView) findViewById(R.id.iv_list_title);
		iv_title_bg = (ImageView) findViewById(R.id.iv_title_bg);
		lv_list = (XListView) findViewById(R.id.lv_list);
		ib_sousuo = (ImageButton) findViewById(R.id.ib_sousuo);
		//切换选择栏
		ll_list_zuijin = (LinearLayout) findViewById(R.id.ll_list_zuijin);
		iv_list_zuijin = (TextView) findViewById(R.id.iv_list_zuijin);
		tv_list_zuijin = (TextView) findViewById(R.id.tv_list_zuijin);
		ll_list_zuijin.setOnClickListener(this);
		
		ll_list_huanying = (LinearLayout) findViewById(R.id.ll_list_huanying);
		iv_list_huanying = (TextView) findViewById(R.id.iv_list_huanying);
		tv_list_huanying = (TextView) findViewById(R.id.tv_list_huanying);
		ll_list_huanying.setOnClickListener(this);
		
		lv_list.setPullLoadEnable(false);
		mProgress = findViewById(R.id.progress);
		tisi = (TextView) findViewById(R.id.tv_tisi);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		ib_list_back.setOnClickListener(this);
		tv_list_title.setOnClickListener(this);
		iv_list_title.setOnClickListener(this);
		ib_sousuo.setOnClickListener(this);
		
		iv_yindao = (ImageView) findViewById(R.id.iv_yindao);
	}

	@Override
	public void init() {
		mContext = this;
		
		selectInfo = new SelectInfo();
		// If the extra is absent, getStringExtra returns null, which replaces the default title.
		titleName = getIntent().getStringExtra("title");//传标题
		tv_list_title.setText(titleName);
		interType = getIntent().getIntExtra("interType", -1);//确定传入页面数据判定标记
		//筛选条件
		switch (interType) {
		case 2://搜索页面数据
			// For any other interType, selectInfo stays the empty SelectInfo created above.
			selectInfo = (SelectInfo) getIntent().getSerializableExtra("select");
			sortby = sortby2;
			break;
		default:
			break;
		}
		// A non-empty "sortby" extra overrides both the default and the interType 2 choice.
		String sort = getIntent().getStringExtra("sortby");//筛选条件里面用到的排序，
		if (sort != null && !sort.equals("")) {
			sortby = sort;
		}
		// mSelectTag starts as true (distance), so starting in favor mode needs this single flip
		// of the tab look and the flag.
		if (sortby.equals(sortby2)) {
			BgChange(mSelectTag);
		}
		lpd = new LoadingProgressDialog();
		mInfos = new ArrayList<UnitDetailInfo>();
		mAdapter = new List2MyAdapter(mContext, mInfos, type);
		//刷新
		lv_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Paging restarts at 1. The matching callback clears mInfos only once a non-empty
				// page arrives, so a failed refresh keeps the old rows.
				page = 1;
				isRefresh = true;
				isAll = false;
				if (sortby.equals(sortby1)) {
					//离我最近
					new List2ListTask2API(sortby, page, type,
							List2Activity.this, selectInfo).request();
				}else if (sortby.equals(sortby2)) {
					//最受欢迎
					new List2ListTaskAPI(sortby, selectInfo, type, page,
							List2Activity.this).request();
				}
			}
			// Pull-to-load is disabled in findView; paging is driven by onScroll instead.
			@Override
			public void onLoadMore() {
			}
		});
		lv_list.setAdapter(mAdapter);
		lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//加载更多
				if (fAdd && (firstVisibleItem >= totalItemCount-visibleItemCount)) {
					fAdd = false;
					new List2ListTask2API(sortby, page, type,
							List2Activity.this, selectInfo).request();
				}
				//滚动时切换标题背景
				if (bgTag) {
					if(firstVisibleItem == 0) {
						bgTag = false;
						Mlog.d("1");
						new Cai_TitleBgTool().changeBg_B(mContext, iv_title_bg);
					}
				} else {
					if(firstVisibleItem == 1) {
						bgTag = true;
						Mlog.d("2");
						new Cai_TitleBgTool().changeBg_A(mContext, iv_title_bg);
					}
				}
				
			}
		});
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent(mContext, Detail2Activity.class);
				// The mInfos index is position minus one, so position 0 never maps to an item of
				// mInfos. A tap on the loading placeholder opens nothing.
				if (mInfos.get(position-1).isTag()) {
					return;
				}
				in.putExtra("id", mInfos.get(position-1).getUnit_id());
				in.putExtra("name", mInfos.get(position-1).getUnit_name());
				startActivity(in);
			}
		});
		
		if (sortby.equals(sortby1)) {
			//离我最近
			new List2ListTask2API(sortby, page, type,
					this, selectInfo).request();
		}else if (sortby.equals(sortby2)) {
			new List2ListTaskAPI(sortby, selectInfo, type, page, this).request();
		}
		//自带引导图
		final CCM_SharePreference sp = new CCM_SharePreference(mContext, "yindao");
		if (!sp.readBoolean("yindao2", false)) {
			iv_yindao.setVisibility(View.VISIBLE);
			iv_yindao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					
					sp.saveBoolean("yindao2", true);//标记一次
				}
			});
		}
	}
	//标记切换选择栏颜色
	private void BgChange(boolean tag){
		// The argument chooses one of the two tab looks, and mSelectTag is then flipped whatever
		// was passed. Callers pass the current mSelectTag.
		if(tag){
			ll_list_zuijin.setBackgroundResource(R.mipmap.f_tab_l_b);
			iv_list_zuijin.setBackgroundResource(R.mipmap.f_icon2_01b);
			tv_list_zuijin.setTextColor(mContext.getResources().getColor(R.color.list_select));
			
			ll_list_huanying.setBackgroundResource(R.mipmap.f_tab_r_b);
			iv_list_huanying.setBackgroundResource(R.mipmap.f_icon2_02a);
			tv_list_huanying.setTextColor(mContext.getResources().getColor(R.color.baise));
			
		}else {
			ll_list_zuijin.setBackgroundResource(R.mipmap.f_tab_l_a);
			iv_list_zuijin.setBackgroundResource(R.mipmap.f_icon2_01a);
			tv_list_zuijin.setTextColor(mContext.getResources().getColor(R.color.baise));
			
			ll_list_huanying.setBackgroundResource(R.mipmap.f_tab_r_a);
			iv_list_huanying.setBackgroundResource(R.mipmap.f_icon2_02b);
			tv_list_huanying.setTextColor(mContext.getResources().getColor(R.color.list_select));
		}
		mSelectTag = !mSelectTag;
	}

	/**
	 * Toggled by taps on the title. A tap while it is true only clears it, so the next tap opens
	 * the popup again; onTypeSelected also clears it.
	 */
	private boolean mClickFlag = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_sousuo:
			Intent ims = new Intent(mContext, SelectActivity.class);
			startActivity(ims);
			overridePendingTransition(R.anim.activity_enter_shang, R.anim.activity_yuandian);
			break;
		case R.id.ib_list_back:
			finish();
			break;
		case R.id.tv_list_title:
			if (mClickFlag) {
				mClickFlag = false;
			} else {
				mClickFlag = true;
				showPopupWindow();
			}
			break;
		case R.id.iv_list_title:
			if (mClickFlag) {
				mClickFlag = false;
			} else {
				mClickFlag = true;
				showPopupWindow();
			}
			break;
		case R.id.ll_list_zuijin://离我最近
			// BgChange(false) here sets mSelectTag back to true before the distance request goes
			// out, with a spinner dialog showing meanwhile.
			if(mSelectTag){
				Mlog.d("当前已经是离我最近");
			}else {
				BgChange(mSelectTag);
				sortby = sortby1;
				page = 1;
				isRefresh = true;
				isAll = false;
				lpd.create(mContext, ProgressDialog.STYLE_SPINNER);
				lpd.show();
				new List2ListTask2API(sortby, page, type,
						List2Activity.this, selectInfo).request();
			}
			
			break;
		case R.id.ll_list_huanying://最受欢迎
			if(mSelectTag){
				BgChange(mSelectTag);
				sortby = sortby2;
				page = 1;
				isRefresh = true;
				isAll = false;
				lpd.create(mContext, ProgressDialog.STYLE_SPINNER);
				lpd.show();
				new List2ListTaskAPI(sortby, selectInfo, type, page, this).request();
			}else {
				Mlog.d("当前已经是最受欢迎");
			}
			
			break;
		default:
			break;
		}
	}
	//弹出框
	@SuppressWarnings("deprecation")
	private void showPopupWindow() {
		// The popup and its list are built once and reused. initInfos runs only on that first
		// build, while mTypeAdapter is still null.
		if (mPopupWindow2 == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(R.layout.popup_type, null);

			mTypeListView = (ListView) view.findViewById(R.id.list_place_view);
			mPopupWindow2 = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			if (mTypeAdapter == null) {
				initInfos();
			}
		}
		// Setting a background drawable along with outside-touchable lets a touch outside the
		// popup dismiss it.
		mPopupWindow2.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow2.setOutsideTouchable(true);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Horizontal offset of half the screen width minus half of 180dp. At density 3 on a 1080px
		// screen: 540 - 540/2 = 270px. The -10dp vertical offset lifts the popup slightly over the
		// anchor.
		int width = wm.getDefaultDisplay().getWidth()/2-CCM_Dip_Px.dip2px(mContext, 180)/2;
		mPopupWindow2.showAsDropDown(iv_title_bg, width, 0-CCM_Dip_Px.dip2px(mContext, 10));
	}
	
	/**
	 * 隐藏弹出框
	 */
	private void dismissWindow2() {
		if (mPopupWindow2 != null && mPopupWindow2.isShowing()) {
			mPopupWindow2.dismiss();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initInfos() {
		// Fixed category entries. Each id becomes the type sent with later requests, and "0" is
		// the starting value of type.
		mTyinfos = new ArrayList<TypeInfo>();
		TypeInfo info = new TypeInfo();
		info.setId("0");
		info.setTypeTag(0);
		info.setName("全部");
		mTyinfos.add(info);
		
		TypeInfo info1 = new TypeInfo();
		info1.setId("30");
		info1.setTypeTag(0);
		info1.setName("采摘");
		mTyinfos.add(info1);
		
		TypeInfo info2 = new TypeInfo();
		info2.setId("35");
		info2.setTypeTag(0);
		info2.setName("社区支持农业");
		mTyinfos.add(info2);
		
		TypeInfo info3 = new TypeInfo();
		info3.setId("31");
		info3.setTypeTag(0);
		info3.setName("垂钓");
		mTyinfos.add(info3);
		
		TypeInfo info4 = new TypeInfo();
		info4.setId("32");
		info4.setTypeTag(0);
		info4.setName("农业观光");
		mTyinfos.add(info4);
		
		// Passing this as the TypeAdapterIF routes a tapped entry to onTypeSelected.
		mTypeAdapter = new ListType2Adapter(mContext, mTyinfos,this);
		mTypeListView.setAdapter(mTypeAdapter);
	}
	
	@Override
	public void getList2Task(List<UnitDetailInfo> result, int total) {
		// A null result counts as failure: the no-data text and a toast are shown, and mInfos is
		// left as it was.
		if (result != null) {
			if (lpd.isActive()) {
				lpd.cancel();
			}
			mProgress.setVisibility(View.GONE);
			// An empty page leaves the list unchanged and does not advance page.
			if(result.size() != 0) {
				if(isRefresh) {
					mInfos.clear();
					isRefresh = false;
				}
				// Drops the placeholder added by the previous page. For example, 10 rows plus a
				// placeholder make 11; removing it leaves 10; a new page of 10 makes 20. If total
				// is 20, isAll is set; otherwise a placeholder makes 21 and page goes from 2 to 3.
				if(mInfos.size() != 0) {
					mInfos.remove(mInfos.size()-1);
				}
				mInfos.addAll(result);
				// An exact equality check: if the count never equals total, isAll stays false.
				if(total == mInfos.size()) {
					isAll = true;
				}
				if(!isAll) {
					fAdd = true;
					UnitDetailInfo info = new UnitDetailInfo();
					info.setTag(true);
					mInfos.add(info);
					
					page++;
				}
				mAdapter.notifyDataSetChanged();
			}
		} else {
			progressBar.setVisibility(View.GONE);
			tisi.setText(R.string.str_noData);
			Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT).show();
		}
		// Runs after every callback, success or failure, so the pull-to-refresh header always
		// stops.
		onLoad();
		
	}
	@Override
	public void getListTask2(List<UnitDetailInfo> result, int total) {
		if (result != null) {
			if (lpd.isActive()) {
				lpd.cancel();
			}
			mProgress.setVisibility(View.GONE);
			if(result.size() != 0) {
				if(isRefresh) {
					mInfos.clear();
					isRefresh = false;
				}
				if(mInfos.size() != 0) {
					mInfos.remove(mInfos.size()-1);
				}
				mInfos.addAll(result);
				if(total == mInfos.size()) {
					isAll = true;
				}
				if(!isAll) {
					fAdd = true;
					UnitDetailInfo info = new UnitDetailInfo();
					info.setTag(true);
					mInfos.add(info);
					
					page++;
				}
				mAdapter.notifyDataSetChanged();
			}
		} else {
			progressBar.setVisibility(View.GONE);
			tisi.setText(R.string.str_noData);
			Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT).show();
		}
		onLoad();
		
	}
	/**
	 * 加载停止
	 */
	private void onLoad() {
		lv_list.stopRefresh();
		lv_list.stopLoadMore();
		// The refresh header label shows the current time as formatted by CCM_DateTime.
		lv_list.setRefreshTime(new CCM_DateTime().Datetime());
	}

	@Override
	public void onTypeSelected(TypeInfo bean) {
		titleName = bean.getName();
		tv_list_title.setText(titleName);
		dismissWindow2();
		mClickFlag = false;
		
		page = 1;
		isRefresh = true;
		isAll = false;
		type = bean.getId();
		selectInfo = null;
		// The progress view is shown again here; a non-null callback result hides it.
		mProgress.setVisibility(View.VISIBLE);
		if (sortby.equals(sortby1)) {
			new List2ListTask2API(sortby, page, type,this, selectInfo).request();
		} else {
			new List2ListTaskAPI(sortby, selectInfo, type, page, this).request();
		}
		
	}

}
