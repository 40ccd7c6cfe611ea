/*
 * Shows a list of sites as markers on a Baidu map, with a horizontal gallery of cards that follows
 * the selected marker. The sites come from the launching intent: either one UnitInfo, or every
 * unit of a GuideInfo's routes. init() loads them, builds two parallel icon lists, wires the
 * listeners and places the markers. Tapping a marker opens the gallery at that marker's index, and
 * the gallery's selection looks the marker up by key and swaps its icon. Tapping empty map hides
 * the gallery again, and hasGPS() shows the stored position, fitting the camera to all markers on
 * its first call.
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
import com.dralaro.smart_agriculture.beans.RouteInfo;
import com.dralaro.smart_agriculture.beans.UnitInfo;
import com.dralaro.smart_agriculture.services.MapLocationUpdateReceiver;
import com.dralaro.smart_agriculture.tolls.BaiDuLatLng;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.dralaro.smart_agriculture.tolls.PingJiaTool;
import com.dralaro.smart_agriculture.views.MaxGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 乡村导览map
 */
public class XCMapActivity extends CaiTongJiActivity {

    MapView mMapView = null;
    BaiduMap mBaiduMap;
    /**
     * Cleared by the first hasGPS() call, so the fit-to-all-markers camera move happens only once.
     */
    boolean isFirstLoc = true;// 是否首次定位
    BitmapDescriptor mCurrentMarker;
    LocationClient mLocClient;
    private Context mContext;
    private RelativeLayout rl_map;
    private ImageButton ib_map_back, ib_map_sousuo;
    private TextView suoxiao, fangda, dingwei;
    /**
     * bdLists and bdLists_b are parallel: a marker's bg_index picks its unselected icon here and
     * its selected icon in bdLists_b, so both lists must keep the same order and length.
     */
    private List<BitmapDescriptor> bdLists;// 图片集合
    private List<BitmapDescriptor> bdLists_b;// 选中图片集合
    private List<UnitInfo> unitInfos;
    /**
     * Filled by putOverlay(), keyed by the type digit followed by the unit's list index, e.g. "23"
     * for the fourth unit.
     */
    private HashMap<String, Marker> markers;
    private LinearLayout ll_map_guihua;
    private GuideInfo info;
    private RelativeLayout rl_menu;
    private MapAdapter mAdapter;
    private MapLocationUpdateReceiver locationUpdateReceiver; // 注册广播，GPS更新是接受变化
    /**
     * Collects every marker position in putOverlay(); hasGPS() builds bounds from it on the first
     * fix.
     */
    private LatLngBounds.Builder builder;
    private LatLng mLatLng; // 当前定位坐标
    private float zoomLevel;// 地图缩放值
    private UnitInfo info2;
    private Intent intent;
    private boolean mClickFlag = false;
    /**
     * True while the gallery is hidden and false while it is shown; only hideGallery() and
     * showGallery() change it.
     */
    private boolean menuTag = true;
    private MaxGallery gy_data;
    /**
     * The last marker given a selected icon; a map tap restores its icon but leaves this reference
     * set.
     */
    private Marker nowMarker;
    /**
     * Type extra of the last tapped marker; together with a gallery position it forms the markers
     * key.
     */
    private int type;

    @Override
    public int layoutResID() {
        return R.layout.activity_xcmap;
    }

    /**
     * 标注图标（未选中）
     */
    private void setBD_a() {
        bdLists = new ArrayList<>();
        bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_01));
        bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_02));
        bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_03));
        bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_04));
        bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_06));
        bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_07));
        bdLists.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_a_08));
    }

    /**
     * 标注图标（选中）
     */
    private void setBD_b() {
        bdLists_b = new ArrayList<>();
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

    /**
     * Joins the units route by route in order, so a unit's position here is also its marker index
     * and gallery position; null or empty routes give an empty list.
     */
    private List<UnitInfo> guideToUnit(GuideInfo info) {
        List<UnitInfo> unitInfos = new ArrayList<UnitInfo>();
        List<RouteInfo> routeInfos = info.getRoutes();
        if (routeInfos != null && routeInfos.size() > 0) {
            for (int i = 0; i < routeInfos.size(); i++) {
                unitInfos.addAll(routeInfos.get(i).getUnits());
            }
        } else {
            unitInfos = new ArrayList<UnitInfo>();
        }

        return unitInfos;
    }

    @Override
    public void init() {
        info2 = new UnitInfo();
        unitInfos = new ArrayList<UnitInfo>();
        info = (GuideInfo) getIntent().getSerializableExtra("info");
        info2 = (UnitInfo) getIntent().getSerializableExtra("data");
        // The single "data" unit wins over "info"; with neither extra, unitInfos stays empty, so
        // no markers are placed and the gallery has no cards.
        if (info2 != null) {
            unitInfos.add(info2);
        } else if (info != null) {
            unitInfos = guideToUnit(info);
        }

        mContext = this;
        // Registered here and released in onDestroy(), so the receiver lives exactly as long as
        // the activity.
        register();
        setBD_a();
        setBD_b();
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        // The built-in controls are hidden because the fangda and suoxiao views zoom through
        // ZoomChange().
        mMapView.showZoomControls(false);

        mBaiduMap = mMapView.getMap();
        // The location layer must be on for setMyLocationData() in hasGPS() to draw the position.
        mBaiduMap.setMyLocationEnabled(true);
        mAdapter = new MapAdapter(mContext);
        gy_data.setAdapter(mAdapter);
        gy_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 子条目所对应的标注点
                String key = "" + type + position;
                selectMarker(markers.get(key), nowMarker);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // 标注点击监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                Mlog.d("该点以显示");
                onMarker(marker);
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
        // 地图点击监听
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {

                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // Acts only while the gallery is showing: it hides the gallery and puts the
                // current marker back to its unselected icon.
                if (!menuTag) {
                    hideGallery();
                    selectMarker(null, nowMarker);
                }
            }
        });
        // Must run after setBD_a() and setBD_b(), since it reads bdLists for each marker's icon.
        putOverlay();
    }

    @Override
    public void hasGPS() {
        Mlog.d("news-----------");
        // The heading is fixed at 100; latitude and longitude come from the shared LocationInfo
        // instance.
        MyLocationData locData = new MyLocationData.Builder()
                .direction(100)
                .latitude(LocationInfo.getInstance().getLat())
                .longitude(LocationInfo.getInstance().getLng()).build();
        mBaiduMap.setMyLocationData(locData);
        // Kept for the dingwei button, which recentres the map on this point.
        mLatLng = new LatLng(locData.latitude, locData.longitude);
        Mlog.d("isFirstLoc---" + isFirstLoc);
        if (isFirstLoc) {
            isFirstLoc = false;
            // 首次定位时显示全部标注点
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLngBounds(builder.build());
            mBaiduMap.animateMapStatus(u);

        }

    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the receiver is removed and the location layer switched off
        // before the MapView itself is destroyed.
        super.onDestroy();
        unRegister();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_map_back:
                finish();
                break;
            case R.id.fangda:
                ZoomChange(true);
                break;
            case R.id.suoxiao:
                ZoomChange(false);
                break;
            case R.id.dingwei:
                // Recentres on the last position stored by hasGPS().
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
                mBaiduMap.animateMapStatus(u);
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
        // Only broadcasts carrying this map location-update action reach the receiver.
        IntentFilter locUpdateFilter = new IntentFilter(
                "com.hollysmary.locupdate.map");
        registerReceiver(locationUpdateReceiver, locUpdateFilter);
    }

    private void unRegister() {
        // Guards against unregistering a receiver that was never created.
        if (locationUpdateReceiver != null) {
            unregisterReceiver(locationUpdateReceiver);
        }

    }

    /**
     * Steps the zoom by one level from the current value, within the map's limits; e.g. zoom 15.5
     * with zoomIn becomes 16.5, and at or below the minimum a zoom-out leaves it unchanged.
     */
    private void ZoomChange(boolean zoomIn) {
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
        // zoomTo sets an absolute level, so the computed value replaces the current zoom.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 自定义列表
     */
    public class MapAdapter extends BaseAdapter {
        /**
         * The adapter reads unitInfos directly, so its count and cards follow that list; getItem
         * returns null and getItemId returns 0, so listeners work from the position alone.
         */
        private LayoutInflater inflater;

        public MapAdapter(Context context) {
            inflater = LayoutInflater.from(context);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new item view on every call instead of reusing convertView; with a null
            // parent, the root's layout parameters from the XML are not applied.
            View view = inflater.inflate(R.layout.item_map, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);// 名称
            ImageView iv_pingji1 = (ImageView) view
                    .findViewById(R.id.iv_pingji1);// 评分星级
            ImageView iv_pingji2 = (ImageView) view
                    .findViewById(R.id.iv_pingji2);
            ImageView iv_pingji3 = (ImageView) view
                    .findViewById(R.id.iv_pingji3);
            ImageView iv_pingji4 = (ImageView) view
                    .findViewById(R.id.iv_pingji4);
            ImageView iv_pingji5 = (ImageView) view
                    .findViewById(R.id.iv_pingji5);
            TextView tv_dianzan = (TextView) view.findViewById(R.id.tv_dianzan);// 点赞
            LinearLayout ll_detail = (LinearLayout) view
                    .findViewById(R.id.ll_detail);// 详细信息跳转
            LinearLayout ll_daohang = (LinearLayout) view
                    .findViewById(R.id.ll_daohang);// 导航按钮

            tv_name.setText(unitInfos.get(position).getUnit_name());
            // Hands the unit's rating and the five star views to PingJiaTool to fill in.
            new PingJiaTool().setPingJia(
                    unitInfos.get(position).getRating(), iv_pingji1,
                    iv_pingji2, iv_pingji3, iv_pingji4, iv_pingji5);
            tv_dianzan.setText(unitInfos.get(position).getSaygood());
            ll_detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the unit's id and name as extras.
                    Intent intent = new Intent(mContext, Detail2Activity.class);
                    intent.putExtra("id", unitInfos.get(position).getUnit_id());
                    intent.putExtra("name", unitInfos.get(position)
                            .getUnit_name());
                    startActivity(intent);
                }
            });
            ll_daohang.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Converts the unit's stored coordinates through BaiDuLatLng.bToG; the result
                    // is read as [latitude, longitude].
                    String[] latlans = new BaiDuLatLng().bToG(unitInfos.get(position).getLatitude(), unitInfos.get(position).getLongitude());
                    try {
                        // E.g. values "30.1" and "120.2" for a unit named A give
                        // "geo:30.1,120.2?q=30.1,120.2(A)", a point with a labelled query that map
                        // apps can show.
                        Uri mUri = Uri.parse("geo:" + latlans[0] + "," + latlans[1] + "?q=" + latlans[0] + "," + latlans[1] + "(" + unitInfos.get(position).getUnit_name() + ")");
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                        startActivity(mIntent);
                    } catch (Exception e) {
                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles a geo URI; that lands here and shows a long toast suggesting the
                        // user install a map app.
                        Toast.makeText(mContext, "您的手机尚未安装地图工具，建议您先安装地图软件", Toast.LENGTH_LONG).show();
                    }
                }
            });

            return view;
        }
    }

    private void onMarker(Marker marker) {
        // Reads the extras putOverlay() stored on the marker; id is the unit's index, which is
        // also its gallery position.
        type = marker.getExtraInfo().getInt("type");
        int id = marker.getExtraInfo().getInt("id");
        mAdapter.notifyDataSetChanged();
        if (menuTag) {
            showGallery();
        }
        // Only moves the gallery; the marker highlight is left to the gallery's selection
        // listener, which builds the key from type and this position.
        gy_data.setSelection(id);

    }

    /**
     * 地图描点
     */
    private void putOverlay() {
        // Starts fresh collections, so calling this again replaces the key map and the bounds.
        markers = new HashMap<String, Marker>();
        builder = new LatLngBounds.Builder();
        for (int i = 0; i < unitInfos.size(); i++) {
            UnitInfo unitInfo = unitInfos.get(i);
            // Double.parseDouble throws NumberFormatException for text that is not a number and
            // NullPointerException for null, which would abort init().
            double mlat = Double.parseDouble(unitInfo.getLatitude());
            double mlng = Double.parseDouble(unitInfo.getLongitude());
            LatLng llA = new LatLng(mlat, mlng);
            builder.include(llA);
            String type = unitInfo.getUnit_type();
            Bundle bundle = new Bundle();
            // Always 2 here, matching the "2" prefix of the key stored below.
            bundle.putInt("type", 2);// 乡村景点
            bundle.putInt("id", i);
            BitmapDescriptor bitmapDescriptor;
            // Unit types "30", "31" and "32" pick icons 0 to 2, and any other type falls back to
            // 0; bg_index is stored so selectMarker() can choose the matching selected icon.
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

            // 添加点的要素，位置，图片
            OverlayOptions ooA = new MarkerOptions().position(llA)
                    .icon(bitmapDescriptor).draggable(true).extraInfo(bundle);
            // 放入图层
            Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
            // type--2存放乡村景点
            String key = "2" + i;
            markers.put(key, marker);
        }

    }

    /**
     * 标点单选
     *
     * @param newMarker
     * @param oldMarker
     */
    private void selectMarker(Marker newMarker, Marker oldMarker) {
        // 未选中点初始化
        if (oldMarker != null) {
            // Puts the previous marker back to its unselected icon, using the bg_index stored in
            // its extras.
            Bundle oldBundle = oldMarker.getExtraInfo();
            oldMarker.setIcon(bdLists.get(oldBundle.getInt("bg_index")));
        }
        // 当前点的切换
        if (newMarker != null) {
            Bundle newBundle = newMarker.getExtraInfo();
            // Gives the new marker its selected icon, records it as nowMarker and centres the map
            // on it; with null, only the reset above runs.
            newMarker.setIcon(bdLists_b.get(newBundle.getInt("bg_index")));
            nowMarker = newMarker;
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(newMarker.getPosition());
            mBaiduMap.animateMapStatus(u);
        }

    }
}
