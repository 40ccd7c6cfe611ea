/*
 * Shows a single place, passed in as the serializable "data" extra, as a marker on a Baidu map,
 * with a bottom gallery row that can start navigation or close the screen. init sets up the icon
 * lists, the map and gallery listeners, and a location broadcast receiver, then calls putOverlay
 * to place the markers and gather their bounds. hasGPS later draws the user's position and, the
 * first time, fits the map to those bounds, so it needs init to have run first. Clicking a marker
 * opens the gallery at that item, and the gallery's selection swaps the marker's icon through
 * selectMarker. A map click hides the gallery and restores the normal icon.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.GuideInfo;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.SourceInfo;
import com.dralaro.smart_agriculture.services.MapLocationUpdateReceiver;
import com.dralaro.smart_agriculture.tolls.BaiDuLatLng;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.dralaro.smart_agriculture.views.MaxGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GYSMapActivity extends CaiTongJiActivity {

	BaiduMap mBaiduMap;
	MapView mMapView = null;
	BitmapDescriptor mCurrentMarker;
	/**
	 * Cleared by the first hasGPS call, so the fit-to-markers animation runs once and later fixes
	 * only move the location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	// 定位相关
	LocationClient mLocClient;
	/**
	 * Created and registered in init via register and unregistered in onDestroy; unRegister checks
	 * for null in case init never ran.
	 */
	private MapLocationUpdateReceiver locationUpdateReceiver;

	private RelativeLayout rl_menu;

	private LinearLayout ll_map_guihua;// 底部菜单

	/**
	 * True while the gallery is hidden, whatever the wording says: hideGallery sets it true and
	 * showGallery sets it false.
	 */
	private boolean menuTag = true;// 菜单是否显示
	private RelativeLayout rl_map;// 底部菜单

	private ImageButton ib_map_back, ib_map_sousuo;// 关键字搜索

	private TextView fangda, suoxiao, dingwei;

	private MaxGallery gy_data;// 加载子条目

	private float zoomLevel;
	/**
	 * Copied from the clicked marker's "type" extra in onMarker; it stays 0 until the first marker
	 * click and is the prefix of the markers key.
	 */
	private int type;

	/**
	 * Keys are the prefix "2" followed by the unitInfos index, so index 0 gives "20"; only
	 * putOverlay fills this map.
	 */
	private HashMap<String, Marker> markers;// 存储悬浮的点

	private Intent intent;

	private List<BitmapDescriptor> bdLists, bdLists_b;
	/**
	 * Last position from hasGPS; the recentre button pans to it, so it is null before the first
	 * fix.
	 */
	private LatLng mLatLng;

	private GuideInfo info;
	private Context mContext;

	private MapView bmapView;

	/**
	 * Collects every marker position in putOverlay; hasGPS builds it once for the first camera
	 * fit.
	 */
	private LatLngBounds.Builder builder;

	/**
	 * The marker that last got a selected icon; selectMarker never clears it, so resetting it
	 * again just reapplies the normal icon.
	 */
	private Marker nowMarker;

	/**
	 * Holds at most the one SourceInfo from the intent; if the extra is missing it stays empty,
	 * and no marker or gallery item appears.
	 */
	private List<SourceInfo> unitInfos;
	private SourceInfo info2;

	private MapAdapter mAdapter;

	@Override
	public int layoutResID() {
		return R.layout.activity_xcmap;
	}

	/**
	 * 设置未选中的图标
	 */
	private void setBD_a() {
		// Index i here pairs with index i in bdLists_b, so a marker's bg_index picks the same
		// symbol in its normal and selected form.
		bdLists = new ArrayList<BitmapDescriptor>();
		bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_01));
		bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_02));
		bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_03));
		bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_04));
		bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_06));
		bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_07));
		bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_08));
	}

	/**
	 * 设置选中的图标
	 */
	private void setBD_b() {
		bdLists_b = new ArrayList<BitmapDescriptor>();
		bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_01));
		bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_02));
		bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_03));
		bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_04));
		bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_06));
		bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_07));
		bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_08));
	}

	@Override
	public void findView() {

		rl_map = (RelativeLayout) findViewById(R.id.rl_map);

		ib_map_back = (ImageButton) findViewById(R.id.ib_map_back);
		ib_map_back.setOnClickListener(this);

		fangda = (TextView) findViewById(R.id.fangda);
		suoxiao = (TextView) findViewById(R.id.suoxiao);
		dingwei = (TextView) findViewById(R.id.dingwei);

		fangda.setOnClickListener(this);
		suoxiao.setOnClickListener(this);
		dingwei.setOnClickListener(this);

		ib_map_sousuo = (ImageButton) findViewById(R.id.ib_map_sousuo);

		gy_data = (MaxGallery) findViewById(R.id.gy_data);

	}

	@Override
	public void init() {
		unitInfos = new ArrayList<SourceInfo>();
		info2 = new SourceInfo();

		// Replaces the placeholder made just above; getSerializableExtra returns null when the
		// "data" extra is absent.
		info2 = (SourceInfo) getIntent().getSerializableExtra("data");
		if(info2 != null){
			unitInfos.add(info2);
		}
		
		mContext = this;
		register();
		// The icon lists must exist before putOverlay and selectMarker index into them.
		setBD_a();
		setBD_b();

		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);// 隐藏放大缩小按钮
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		mAdapter = new MapAdapter(mContext);
		gy_data.setAdapter(mAdapter);

		gy_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The key must match the one built in putOverlay, which is the "type" extra
				// (always 2) plus the index. Until a marker has been clicked, type is still 0, so
				// the lookup returns null and selectMarker only resets the old marker.
				String key = type + "" + position;
				selectMarker(markers.get(key), nowMarker);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				Mlog.d("该点以显示");
				// onMarker only opens the gallery and moves its selection; the icon change comes
				// from the gallery's item-selected listener.
				onMarker(marker);
				return true;
			}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {

				// Only reacts while the gallery is shown: it hides the gallery and restores the
				// highlighted marker's normal icon without panning, since newMarker is null.
				if (!menuTag) {
					hideGallery();
					selectMarker(null,nowMarker);
				}
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});

		// Runs last because it reads bdLists and adds overlays to mBaiduMap, which both must
		// already exist.
		putOverlay();
	}

	@Override
	public void hasGPS() {

		Mlog.d("news-----------");
		// 定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.direction(100)
				.latitude(LocationInfo.getInstance().getLat())
				.longitude(LocationInfo.getInstance().getLng()).build();
		// The position comes from the LocationInfo singleton rather than a parameter, with a fixed
		// direction value of 100.
		mBaiduMap.setMyLocationData(locData);

		mLatLng = new LatLng(locData.latitude, locData.longitude);

		Mlog.d("isFirstLoc---" + isFirstLoc);
		if (isFirstLoc) {

			isFirstLoc = false;
			// Fits the camera to all marker positions collected in putOverlay, which is why init
			// must come before the first hasGPS call.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder
					.build());
			mBaiduMap.animateMapStatus(u);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver and the location layer are shut down before the MapView is destroyed,
		// because mBaiduMap belongs to that view.
		unRegister();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ib_map_back:
			GYSMapActivity.this.finish();
			break;
		case R.id.fangda:// 放大
			ZoomChange(true);
			break;
		case R.id.suoxiao:// 缩小
			ZoomChange(false);
			break;
		case R.id.dingwei:// 归位

			// Pans without changing the zoom and depends on mLatLng having been set by hasGPS.
			MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(mLatLng);
			mBaiduMap.animateMapStatus(u2);
			break;
		default:
			break;
		}
	}

	private void hideGallery() {
		gy_data.setVisibility(View.GONE);
		menuTag = true;
	}

	private void showGallery() {
		gy_data.setVisibility(View.VISIBLE);
		menuTag = false;
	}

	private void register() {
		locationUpdateReceiver = new MapLocationUpdateReceiver(this);
		IntentFilter locUpdateFilter = new IntentFilter(
				"com.hollysmary.locupdate.map");
		// The receiver gets this activity and listens for the map location broadcast action.
		registerReceiver(locationUpdateReceiver, locUpdateFilter);
	}

	private void unRegister() {
		if (locationUpdateReceiver != null) {
			unregisterReceiver(locationUpdateReceiver);
		}
	}

	/**
	 * 改变地图
	 * 
	 * @param zoomIn
	 *            true放大 false缩小
	 */
	private void ZoomChange(boolean zoomIn) {

		// Steps one level from the current zoom, so 12 becomes 13 on zoom in; at or beyond the
		// limit the current value is reapplied unchanged.
		zoomLevel = mBaiduMap.getMapStatus().zoom;
		Mlog.d("zoom:" + zoomLevel);
		if (zoomIn) {
			if (zoomLevel < mBaiduMap.getMaxZoomLevel()) {
				zoomLevel++;
			}
		} else {
			if (zoomLevel > mBaiduMap.getMinZoomLevel()) {
				zoomLevel--;
			}
		}

		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.animateMapStatus(u);
	}

	private void onMarker(Marker marker) {
		// Both values come from the bundle set in putOverlay: type is always 2, and id is the
		// unitInfos index, which is also the gallery position.
		type = marker.getExtraInfo().getInt("type");
		int id = marker.getExtraInfo().getInt("id");

		mAdapter.notifyDataSetChanged();

		if (menuTag) {
			showGallery();
		}

		// Moving the gallery selection is what reaches selectMarker, through the item-selected
		// listener.
		gy_data.setSelection(id);
	}

	/**
	 * 添加地图标注点
	 */
	private void putOverlay() {

		markers = new HashMap<String, Marker>();

		builder = new LatLngBounds.Builder();

		for (int i = 0; i < unitInfos.size(); i++) {
			SourceInfo unitInfo = unitInfos.get(i);

			// Coordinates arrive as strings; Double.parseDouble throws on text that is not a
			// number, which stops marker creation.
			double mlat = Double.parseDouble(unitInfo.getLatitude());
			double mlng = Double.parseDouble(unitInfo.getLongitude());
			LatLng llA = new LatLng(mlat, mlng);

			builder.include(llA);
			// This local shadows the field type and is fixed at "30", so every marker takes the
			// first branch, with icon and bg_index 0.
			String type = "30";
			BitmapDescriptor bitmapDescriptor;
			Bundle bundle = new Bundle();
			// The value 2 must match the "2" prefix of the key below, because onItemSelected
			// rebuilds the key from this extra.
			bundle.putInt("type", 2);
			bundle.putInt("id", i);

			if (type.equals("30")) {

				bitmapDescriptor = bdLists.get(0);
				bundle.putInt("bg_index", 0);

			} else if (type.equals("31")) {
				bitmapDescriptor = bdLists.get(1);
				bundle.putInt("bg_index", 1);
			} else if (type.equals("32")) {
				bitmapDescriptor = bdLists.get(2);
				bundle.putInt("bg_index", 2);
			} else {
				bitmapDescriptor = bdLists.get(0);
				bundle.putInt("bg_index", 0);
			}

			OverlayOptions ooA = new MarkerOptions().position(llA)
					.icon(bitmapDescriptor).draggable(true).extraInfo(bundle);
			Marker marker = (Marker) mBaiduMap.addOverlay(ooA);

			String key = "2" + i;
			markers.put(key, marker);

		}

	}

	// 底部项目选中事件
	private void selectMarker(Marker newMarker, Marker oldMarker) {

		// Both icon lists are indexed by the bg_index stored in putOverlay, so each marker swaps
		// between two forms of one symbol.
		if (oldMarker != null) {
			Bundle oldBundle = oldMarker.getExtraInfo();
			oldMarker.setIcon(bdLists.get(oldBundle.getInt("bg_index")));
		}
		
		if (newMarker != null) {
			Bundle newBundle = newMarker.getExtraInfo();
			newMarker.setIcon(bdLists_b.get(newBundle.getInt("bg_index")));

			// Kept so the next selection or map click can restore this marker's normal icon; the
			// map then pans to it at the current zoom.
			nowMarker = newMarker;

			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(newMarker
					.getPosition());
			mBaiduMap.animateMapStatus(u);
		}

	}

	/**
	 * 地图上弹出的详情的listadapter
	 */
	public class MapAdapter extends BaseAdapter {

		/**
		 * Rows mirror unitInfos by position, so the gallery position, the marker id and the list
		 * index are one number.
		 */
		private LayoutInflater inflater;

		public MapAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return unitInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a fresh row on every call instead of reusing convertView; the list holds at
			// most one item here.
			View view = inflater.inflate(R.layout.item_map, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			ImageView iv_pingji1 = (ImageView) view
					.findViewById(R.id.iv_pingji1);
			ImageView iv_pingji2 = (ImageView) view
					.findViewById(R.id.iv_pingji2);
			ImageView iv_pingji3 = (ImageView) view
					.findViewById(R.id.iv_pingji3);
			ImageView iv_pingji4 = (ImageView) view
					.findViewById(R.id.iv_pingji4);
			ImageView iv_pingji5 = (ImageView) view
					.findViewById(R.id.iv_pingji5);
			TextView tv_dianzan = (TextView) view.findViewById(R.id.tv_dianzan);
			LinearLayout ll_detail = (LinearLayout) view
					.findViewById(R.id.ll_detail);
			LinearLayout ll_daohang = (LinearLayout) view
					.findViewById(R.id.ll_daohang);

			tv_name.setText(unitInfos.get(position).getTitle());

			tv_dianzan.setVisibility(View.GONE);

			ll_detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 结束当前界面
					GYSMapActivity.this.finish();
				}
			});

			ll_daohang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 百度地图 转 google 地图
					String[] latlans = new BaiDuLatLng().bToG(unitInfos.get(
							position).getLatitude(), unitInfos.get(position)
							.getLongitude());

					// 启动手机上的定位软件进行导航
					try {
						// Uses the converted point as both centre and query, labelled with the
						// title, e.g. geo:30.1,120.2?q=30.1,120.2(Title).
						Uri mUri = Uri.parse("geo:" + latlans[0] + ","
								+ latlans[1] + "?q=" + latlans[0] + ","
								+ latlans[1] + "("
								+ unitInfos.get(position).getTitle() + ")");

						Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
						startActivity(mIntent);
					} catch (Exception e) {
						// startActivity throws when no installed app can handle the geo URI; the
						// catch turns that into a long toast.
						Toast.makeText(mContext, "您的手机尚未安装地图工具，建议您先安装地图软件",
								Toast.LENGTH_LONG).show();

					}
				}
			});

			return view;
		}

	}

}
