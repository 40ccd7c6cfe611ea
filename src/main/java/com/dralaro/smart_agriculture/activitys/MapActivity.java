/*
 * Shows farm product sellers and leisure-farm units as markers on a Baidu map, with a swipeable
 * gallery of the same items along the bottom. The data comes from one of two places: the launching
 * intent (inputType 1 to 4), or MapListAPI and MapListXiuXianAPI requests started by dataInit,
 * whose callbacks fill chanPinInfos and xiuXianInfos and then call putOverlay. putOverlay draws
 * one marker for each item whose coordinates parse. It stores each marker in markers under its
 * type digit plus its list index, and that index is also the item's gallery position. Tapping a
 * marker or picking a gallery item runs through onMarker and selectMarker, which swap marker icons
 * between the normal and selected lists using the bg_index stored on the marker.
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
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.dralaro.smart_agriculture.APIs.MapListAPI;
import com.dralaro.smart_agriculture.APIs.MapListXiuXianAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.beans.TypeInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.services.MapLocationUpdateReceiver;
import com.dralaro.smart_agriculture.tolls.BaiDuLatLng;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.dralaro.smart_agriculture.tolls.PingJiaTool;
import com.dralaro.smart_agriculture.views.MaxGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapActivity extends CaiTongJiActivity implements MapListAPI.MapListIF,
        MapListXiuXianAPI.MapListXiuXianAPIIF {

    MapView mMapView = null;
    private TextView fangda, suoxiao, dingwei;
    /**
     * Category filter buttons; in onClick each one clears the map and requests a single product
     * column or leisure unit type.
     */
    private ImageButton map_shucai, map_roudan, map_liangyou, map_shuichan,
            map_caizhai, map_chuidiao, map_nongjiale, map_shequnong;
    /**
     * Created and registered by register during init, and unregistered in onDestroy.
     */
    private MapLocationUpdateReceiver locationUpdateReceiver;
    BaiduMap mBaiduMap;
    LocationClient mLocClient;
    /**
     * Last own position set by hasGPS; the locate button centres the map on it.
     */
    private LatLng mLatLng;
    boolean isFirstLoc = true;
    private Context mContext;
    /**
     * bdLists holds normal icons and bdLists_b holds selected ones, in the same seven-slot order,
     * so one bg_index picks a matching pair: slots 0 to 2 are leisure types 30, 31 and 32, and
     * slots 3 to 6 are the four product columns.
     */
    private List<BitmapDescriptor> bdLists, bdLists_b;
    BitmapDescriptor mCurrentMarker;

    private float zoomLevel;
    /**
     * Bounds of the in-region points; putOverlay builds a new one on each draw and fits the camera
     * to it.
     */
    private LatLngBounds.Builder builder;
    private List<NongChanPinInfo> chanPinInfos;
    private List<UnitDetailInfo> xiuXianInfos;
    private MapAdapter mAdapter;
    private MaxGallery gy_data;
    private ImageButton ib_map_back;
    private ImageButton ib_map_sousuo;
    private TextView map_title;
    private String titleName = "全部";
    /**
     * Marker currently showing its selected icon; selectMarker puts its normal icon back before
     * highlighting another marker.
     */
    private Marker nowMarker;
    private boolean mClickFlag = false;
    /**
     * True while the gallery is hidden; hideGallery and showGallery keep it in step with the
     * gallery's visibility.
     */
    private boolean menuTag = true;
    private int inputType;
    /**
     * putOverlay draws nothing until both flags are true, so on the first full load it waits for
     * both requests to answer.
     */
    private boolean hasChanPin = false;
    private boolean hasXiuXian = false;
    /**
     * typeName and sortby are fixed arguments: typeName goes to every MapListAPI request and
     * sortby to every MapListXiuXianAPI request.
     */
    private String typeName = "columnId";
    private String sortby = "distance";
    /**
     * Category entries built by initInfos; lv and mPopupWindow sit next to it.
     */
    private List<TypeInfo> mTyinfos;
    private ListView lv;
    private PopupWindow mPopupWindow;

    @Override
    public int layoutResID() {
        return R.layout.activity_mapctivity;
    }

    /**
     * Looks up the views and sends every button's clicks to this activity's onClick; init uses
     * gy_data found here, so findView has to run first.
     */
    @Override
    public void findView() {
        map_shucai = (ImageButton) findViewById(R.id.map_shucai);
        map_roudan = (ImageButton) findViewById(R.id.map_roudan);
        map_liangyou = (ImageButton) findViewById(R.id.map_liangyou);
        map_shuichan = (ImageButton) findViewById(R.id.map_shuichan);
        map_caizhai = (ImageButton) findViewById(R.id.map_caizhai);
        map_chuidiao = (ImageButton) findViewById(R.id.map_chuidiao);
        map_nongjiale = (ImageButton) findViewById(R.id.map_nongjiale);
        map_shequnong = (ImageButton) findViewById(R.id.map_shequnong);
        map_title = (TextView) findViewById(R.id.map_title);

        map_shucai.setOnClickListener(this);
        map_roudan.setOnClickListener(this);
        map_liangyou.setOnClickListener(this);
        map_shuichan.setOnClickListener(this);
        map_caizhai.setOnClickListener(this);
        map_chuidiao.setOnClickListener(this);
        map_nongjiale.setOnClickListener(this);
        map_shequnong.setOnClickListener(this);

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
        ib_map_sousuo.setOnClickListener(this);
    }

    /**
     * Loads the icon lists, the map and its listeners, then fills the map according to inputType:
     * 0 requests every item, 1 and 2 draw a list passed in the intent, and 3 and 4 centre on a
     * single passed item and open it in the gallery.
     */
    @Override
    public void init() {
        // Kept for the adapter and for the intents built inside listeners, where this refers to
        // the listener.
        mContext = this;
        register();
        setBD_a();
        setBD_b();
        initInfos();

        mMapView = (MapView) findViewById(R.id.bmapView);
        // The built-in zoom controls are hidden because the fangda and suoxiao views zoom through
        // ZoomChange.
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();

        // Turned on so the location data pushed by hasGPS is drawn.
        mBaiduMap.setMyLocationEnabled(true);
        mAdapter = new MapAdapter(mContext);
        gy_data.setAdapter(mAdapter);
        gy_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Relies on onMarker having set the field type before it calls setSelection. A
                // missing key, from a skipped item, gives null, and selectMarker then only restores the
                // previous marker's icon.
                String key = "" + type + position;
                selectMarker(markers.get(key), nowMarker);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Returning true marks the click as handled; onMarker does all the selection work.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Mlog.d("该点以显示");
                onMarker(marker);
                return true;
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // Acts only while the gallery is showing: it hides the gallery, restores the
                // selected marker's normal icon and clears the gallery selection.
                if (!menuTag) {
                    hideGallery();
                    selectMarker(null, nowMarker);
                    gy_data.setSelection(AdapterView.INVALID_POSITION);
                }
            }
        });
        // Defaults to 0, the full request, when the extra is missing.
        inputType = getIntent().getIntExtra("inputType", 0);
        titleName = getIntent().getStringExtra("titleName");

        switch (inputType) {
            case 0:
                dataInit(0, "0");
                break;
            case 1:
                // Setting both flags here lets putOverlay draw the passed list at once without any
                // request; the other list stays empty.
                chanPinInfos = (List<NongChanPinInfo>) getIntent().getSerializableExtra("data");
                xiuXianInfos = new ArrayList<>();
                hasChanPin = true;
                hasXiuXian = true;
                putOverlay();
                break;
            case 2:
                chanPinInfos = new ArrayList<>();
                xiuXianInfos = (List<UnitDetailInfo>) getIntent().getSerializableExtra("data");
                hasChanPin = true;
                hasXiuXian = true;
                putOverlay();
                break;
            case 3:
                chanPinInfos = new ArrayList<>();
                xiuXianInfos = new ArrayList<>();
                NongChanPinInfo chanPinInfo = (NongChanPinInfo) getIntent().getSerializableExtra
                        ("data");
                chanPinInfos.add(chanPinInfo);
                // Coordinates arrive as strings and are parsed here, outside putOverlay's try
                // block, so a non-numeric value throws out of init.
                double lat = Double.parseDouble(chanPinInfos.get(0).getLatitude());
                double lng = Double.parseDouble(chanPinInfos.get(0).getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
                mBaiduMap.animateMapStatus(u);
                isFirstLoc = false;
                hasChanPin = true;
                hasXiuXian = true;
                // With one item, the marker putOverlay returns is that item's marker; onMarker
                // then opens the gallery at it and highlights it.
                onMarker(putOverlay());
                break;
            case 4:
                chanPinInfos = new ArrayList<>();
                xiuXianInfos = new ArrayList<>();
                UnitDetailInfo xiuXianInfo = (UnitDetailInfo) getIntent().getSerializableExtra
                        ("data");
                xiuXianInfos.add(xiuXianInfo);
                double lat2 = Double.parseDouble(xiuXianInfos.get(0).getLatitude());
                double lng2 = Double.parseDouble(xiuXianInfos.get(0).getLongitude());
                MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(new LatLng(lat2, lng2));
                mBaiduMap.animateMapStatus(u2);
                isFirstLoc = false;
                hasChanPin = true;
                hasXiuXian = true;
                onMarker(putOverlay());
                break;
            default:
                break;
        }
        Mlog.d("isFirstLoc = " + isFirstLoc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_map_back:
                finish();
                break;
            case R.id.ib_map_sousuo:
                startActivity(new Intent(mContext, SelectActivity.class));
                overridePendingTransition(R.anim.activity_enter_shang, R.anim.activity_yuandian);
                break;
            case R.id.fangda:
                ZoomChange(true);
                break;
            case R.id.suoxiao:
                ZoomChange(false);
                break;
            case R.id.dingwei:
                // Uses the position from the latest hasGPS call.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
                mBaiduMap.animateMapStatus(u);
                break;
            case R.id.map_shucai:
                // Every overlay is removed before the request, because putOverlay adds markers and
                // never removes any.
                mBaiduMap.clear();
                map_title.setText("蔬果类");
                // Product categories use type 1 with a column id, which putOverlay maps to icon
                // slots 3 to 6.
                dataInit(1, "ynweb132162");
                break;
            case R.id.map_roudan:
                mBaiduMap.clear();
                map_title.setText("肉禽蛋类");
                dataInit(1, "ynweb132170");
                break;
            case R.id.map_liangyou:
                mBaiduMap.clear();
                map_title.setText("粮油类");
                dataInit(1, "ynweb132174");
                break;
            case R.id.map_shuichan:
                mBaiduMap.clear();
                map_title.setText("水产品");
                dataInit(1, "ynweb132178");
                break;
            case R.id.map_caizhai:
                mBaiduMap.clear();
                map_title.setText("采摘");
                // Leisure categories use type 2 with a unit type; 30, 31 and 32 have their own
                // icons, and 35 falls back to slot 0.
                dataInit(2, "30");
                break;
            case R.id.map_chuidiao:
                mBaiduMap.clear();
                map_title.setText("垂钓");
                dataInit(2, "31");
                break;
            case R.id.map_nongjiale:
                mBaiduMap.clear();
                map_title.setText("农业观光");
                dataInit(2, "32");
                break;
            case R.id.map_shequnong:
                mBaiduMap.clear();
                map_title.setText("社区支持农业");
                dataInit(2, "35");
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

    private void anniu() {

    }

    /**
     * Listens for the map location-update broadcast action; the receiver is handed this activity.
     */
    private void register() {
        locationUpdateReceiver = new MapLocationUpdateReceiver(MapActivity.this);
        IntentFilter locUpdateFilter = new IntentFilter("com.hollysmary.locupdate.map");
        this.registerReceiver(locationUpdateReceiver, locUpdateFilter);
    }

    private void unRegister() {
        // The null check keeps onDestroy from failing when register never ran.
        if (locationUpdateReceiver != null) {
            this.unregisterReceiver(locationUpdateReceiver);
        }
    }

    /**
     * Reads the latest fix from the LocationInfo singleton, shows it on the location layer with a
     * fixed direction of 100, and keeps it in mLatLng for the locate button.
     */
    @Override
    public void hasGPS() {
        Mlog.d("news-----------");
        MyLocationData locData = new MyLocationData.Builder()
                .direction(100)
                .latitude(LocationInfo.getInstance().getLat())
                .longitude(LocationInfo.getInstance().getLng()).build();
        mBaiduMap.setMyLocationData(locData);
        mLatLng = new LatLng(locData.latitude, locData.longitude);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegister();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
    }

    /**
     * Keys are the type digit followed by the list index, so the third leisure item is "22" and
     * product index 12 is "112"; the leading digit keeps the two lists from colliding.
     */
    private HashMap<String, Marker> markers;

    /**
     * Opens the gallery on the list a marker belongs to and moves to its position; the gallery's
     * selection listener then does the highlighting.
     */
    private void onMarker(Marker marker) {
        // Sets the outer field type, which onItemSelected uses to build the map key, and the
        // adapter's type, so the gallery lists the right data.
        type = marker.getExtraInfo().getInt("type");
        int id = marker.getExtraInfo().getInt("id");
        mAdapter.setType(type);
        mAdapter.notifyDataSetChanged();
        if (menuTag) {
            showGallery();
        }
        // id is the marker's list index, which equals its gallery position because the adapter
        // reads the same list.
        gy_data.setSelection(id);

    }

    /**
     * Either argument may be null: a null old marker skips the restore, and a null new marker only
     * restores the old one.
     */
    private void selectMarker(Marker newMarker, Marker oldMarker) {
        if (oldMarker != null) {
            Bundle oldBundle = oldMarker.getExtraInfo();
            // bg_index indexes both icon lists, so they must keep the same order and length.
            oldMarker.setIcon(bdLists.get(oldBundle.getInt("bg_index")));
        }
        if (newMarker != null) {
            Bundle newBundle = newMarker.getExtraInfo();
            newMarker.setIcon(bdLists_b.get(newBundle.getInt("bg_index")));
            nowMarker = newMarker;
            // Centres on the chosen marker at a fixed zoom of 16.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(newMarker.getPosition(), 16.0f
            );
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * Draws markers only once both hasChanPin and hasXiuXian are set, first for products and then
     * for leisure units, and then fits the camera to the in-region points.
     */
    private Marker putOverlay() {
        Marker marker = null;
        if (hasChanPin && hasXiuXian) {
            // Rebuilt on each call, so only markers from the latest draw can be found by key.
            markers = new HashMap<>();
            builder = new LatLngBounds.Builder();
            for (int j = 0; j < chanPinInfos.size(); j++) {
                NongChanPinInfo ncp = chanPinInfos.get(j);
                try {
                    double mlat = Double.parseDouble(ncp.getLatitude());
                    double mlng = Double.parseDouble(ncp.getLongitude());
                    LatLng llA = new LatLng(mlat, mlng);
                    // The bounds filter uses strict limits: latitude 35 to 41.5 and longitude 110
                    // to 120. A point at latitude 30.2 still gets a marker but does not affect
                    // where the camera goes.
                    if (mlat < 41.5 && mlat > 35 && mlng > 110 && mlng < 120) {
                        builder.include(llA);
                    }
                    String type = ncp.getColumnId();
                    Bundle bundle = new Bundle();
                    // Type 1 and the index j are what onMarker later reads back from the marker.
                    bundle.putInt("type", 1);
                    bundle.putInt("id", j);
                    BitmapDescriptor bitmapDescriptor;
                    // Maps the product column id to an icon slot; any unknown id gets slot 3.
                    if (type.equals("ynweb132162")) {
                        bitmapDescriptor = bdLists.get(3);
                        bundle.putInt("bg_index", 3);
                    } else if (type.equals("ynweb132170")) {
                        bitmapDescriptor = bdLists.get(4);
                        bundle.putInt("bg_index", 4);
                    } else if (type.equals("ynweb132174")) {
                        bitmapDescriptor = bdLists.get(5);
                        bundle.putInt("bg_index", 5);
                    } else if (type.equals("ynweb132178")) {
                        bitmapDescriptor = bdLists.get(6);
                        bundle.putInt("bg_index", 6);
                    } else {
                        bitmapDescriptor = bdLists.get(3);
                        bundle.putInt("bg_index", 3);
                    }
                    OverlayOptions ooA = new MarkerOptions()
                            .position(llA)
                            .icon(bitmapDescriptor)
                            .draggable(true)
                            .extraInfo(bundle);

                    marker = (Marker) mBaiduMap.addOverlay(ooA);
                    String key = "1" + j;
                    markers.put(key, marker);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < xiuXianInfos.size(); i++) {
                UnitDetailInfo xxi = xiuXianInfos.get(i);
                try {
                    double mlat = Double.parseDouble(xxi.getLatitude());
                    double mlng = Double.parseDouble(xxi.getLongitude());
                    LatLng llA = new LatLng(mlat, mlng);
                    if (mlat < 41.5 && mlat > 35 && mlng > 110 && mlng < 120) {
                        builder.include(llA);
                    }
                    String type = xxi.getUnit_type();
                    Bundle bundle = new Bundle();
                    // Type 2 marks leisure units; their id is their index in xiuXianInfos.
                    bundle.putInt("type", 2);
                    bundle.putInt("id", i);
                    BitmapDescriptor bitmapDescriptor;
                    // Maps the unit type to icon slot 0, 1 or 2; any other type gets slot 0.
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
                    OverlayOptions ooA = new MarkerOptions()
                            .position(llA)
                            .icon(bitmapDescriptor)
                            .draggable(true)
                            .extraInfo(bundle);
                    marker = (Marker) mBaiduMap.addOverlay(ooA);
                    String key = "2" + i;
                    markers.put(key, marker);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Fits the camera to the bounds collected above.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            mBaiduMap.animateMapStatus(u);
        }
        // Returns the last marker created (a leisure marker if any were drawn), or null when
        // nothing was drawn.
        return marker;
    }

    /**
     * Reads the current zoom and moves it one level in or out when it is inside the map's limits;
     * for example, zooming in from 12.4 requests 13.4.
     */
    private void ZoomChange(boolean zoomIn) {
        zoomLevel = mBaiduMap.getMapStatus().zoom;
        Mlog.d("zoom:" + zoomLevel);
        if (zoomIn) {
            if (zoomLevel < mBaiduMap.getMaxZoomLevel()) {
                zoomLevel += 1.0F;
            }
        } else {
            if (zoomLevel > mBaiduMap.getMinZoomLevel()) {
                zoomLevel -= 1.0F;
            }
        }
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * 普通状态的标注图标
     */
    private void setBD_a() {
        // Slot order has to match setBD_b, because selectMarker swaps between the two lists by the
        // same index.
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
     * 选中状态的标注图标
     */
    private void setBD_b() {
        // Same slot order as setBD_a.
        bdLists_b = new ArrayList<>();
        bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_01));
        bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_02));
        bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_03));
        bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_04));
        bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_06));
        bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_07));
        bdLists_b.add(BitmapDescriptorFactory.fromResource(R.mipmap.biao_b_08));
    }

    /**
     * 清空现有数据并按类型请求地图数据
     */
    private void dataInit(int type, String typeId) {
        // Both lists are emptied in place before the request goes out.
        if (chanPinInfos == null) {
            chanPinInfos = new ArrayList<>();
        } else {
            chanPinInfos.clear();
        }
        if (xiuXianInfos == null) {
            xiuXianInfos = new ArrayList<>();
        } else {
            xiuXianInfos.clear();
        }
        switch (type) {
            case 0:
                // Type 0 requests both kinds: products with column "0", and leisure units with
                // type + "", which is also "0".
                new MapListAPI(typeId, typeName, MapActivity.this).request();
                new MapListXiuXianAPI(sortby, type + "", MapActivity.this).request();
                break;
            case 1:
                // Type 1 asks only for one product column.
                new MapListAPI(typeId, typeName, MapActivity.this).request();
                break;
            case 2:
                // Type 2 asks only for one leisure unit type.
                new MapListXiuXianAPI(sortby, typeId, MapActivity.this).request();
                break;
            default:
                break;
        }
    }

    /**
     * 推介类数据
     */
    @Override
    public void getResult(List<NongChanPinInfo> infos) {
        // A null result is ignored, and the old list and flag stay as they were. Otherwise the
        // field is replaced, and the adapter follows because it reads the field on each call.
        if (infos != null) {
            chanPinInfos = infos;
            hasChanPin = true;
            putOverlay();
        }
    }

    /**
     * 休闲类数据
     */
    @Override
    public void getList(List<UnitDetailInfo> result) {
        // Same handling as getResult, for the leisure list.
        if (result != null) {
            xiuXianInfos = result;
            hasXiuXian = true;
            putOverlay();
        }
    }

    /**
     * Gallery adapter: it shows chanPinInfos when type is 1 and xiuXianInfos when type is 2. Its
     * positions are list indexes, which are also the marker ids.
     */
    public class MapAdapter extends BaseAdapter {
        private int type = 0;

        private LayoutInflater inflater;

        public MapAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            int size = 0;
            switch (type) {
                case 1:
                    size = chanPinInfos.size();
                    break;
                case 2:
                    size = xiuXianInfos.size();
                    break;
                default:
                    break;
            }
            return size;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored; each row sets its
            // listeners around its own position.
            View view = inflater.inflate(R.layout.item_map, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView iv_pingji1 = (ImageView) view.findViewById(R.id.iv_pingji1);
            ImageView iv_pingji2 = (ImageView) view.findViewById(R.id.iv_pingji2);
            ImageView iv_pingji3 = (ImageView) view.findViewById(R.id.iv_pingji3);
            ImageView iv_pingji4 = (ImageView) view.findViewById(R.id.iv_pingji4);
            ImageView iv_pingji5 = (ImageView) view.findViewById(R.id.iv_pingji5);
            TextView tv_dianzan = (TextView) view.findViewById(R.id.tv_dianzan);
            LinearLayout ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            LinearLayout ll_daohang = (LinearLayout) view.findViewById(R.id.ll_daohang);

            switch (type) {
                case 1:
                    tv_name.setText(chanPinInfos.get(position).getTitle());
                    // The favor rate and the five star image views go to PingJiaTool.
                    new PingJiaTool().setPingJia(chanPinInfos.get(position).getFavorRate(), iv_pingji1, iv_pingji2, iv_pingji3, iv_pingji4, iv_pingji5);
                    tv_dianzan.setText(chanPinInfos.get(position).getSupported());

                    tv_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking the name or the detail area opens DetailActivity with the
                            // whole product bean.
                            Intent intent = new Intent(mContext, DetailActivity.class);
                            intent.putExtra("info", chanPinInfos.get(position));
                            startActivity(intent);
                        }
                    });
                    ll_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, DetailActivity.class);
                            intent.putExtra("info", chanPinInfos.get(position));
                            startActivity(intent);
                        }
                    });
                    ll_daohang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //传入待转换的纬度与经度
                            String[] latlans = new BaiDuLatLng().bToG(
                                    chanPinInfos.get(position).getLatitude(),
                                    chanPinInfos.get(position).getLongitude());
                            //打开地图时，将该位置作为一个自定义的地标，标记显示出来，中心点设置为指定坐标
                            try {
                                // Builds a geo URI with the converted latitude and longitude plus
                                // the title in brackets as the label. startActivity throws when no
                                // app can handle it, and the catch shows a toast instead.
                                Uri mUri = Uri.parse(
                                        "geo:" + latlans[0] + "," + latlans[1] + "?q=" + latlans[0] + "," + latlans[1] + "(" + chanPinInfos.get(position).getTitle() + ")");
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                                startActivity(mIntent);
                            } catch (Exception e) {
                                Toast.makeText(mContext, "您的手机尚未安装地图工具，建议您先安装地图软件", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    break;
                case 2:
                    // Leisure rows use the unit name, rating and saygood count.
                    tv_name.setText(xiuXianInfos.get(position).getUnit_name());
                    new PingJiaTool().setPingJia(xiuXianInfos.get(position).getRating(), iv_pingji1, iv_pingji2, iv_pingji3, iv_pingji4, iv_pingji5);
                    tv_dianzan.setText(xiuXianInfos.get(position).getSaygood());

                    tv_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Detail2Activity receives the unit id and name instead of the bean.
                            Intent intent = new Intent(mContext, Detail2Activity.class);
                            intent.putExtra("id", xiuXianInfos.get(position).getUnit_id());
                            intent.putExtra("name", xiuXianInfos.get(position).getUnit_name());
                            startActivity(intent);
                        }
                    });
                    ll_detail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, Detail2Activity.class);
                            intent.putExtra("id", xiuXianInfos.get(position).getUnit_id());
                            intent.putExtra("name", xiuXianInfos.get(position).getUnit_name());
                            startActivity(intent);
                        }
                    });
                    ll_daohang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //传入待转换的纬度与经度
                            String[] latlans = new BaiDuLatLng().bToG(
                                    xiuXianInfos.get(position).getLatitude(),
                                    xiuXianInfos.get(position).getLongitude());
                            //打开地图时，将该位置作为一个自定义的地标，标记显示出来，中心点设置为指定坐标
                            try {
                                // Same geo URI as the product branch, labelled with the unit name.
                                Uri mUri = Uri.parse(
                                        "geo:" + latlans[0] + "," + latlans[1] + "?q=" + latlans[0] + "," + latlans[1] + "(" + xiuXianInfos.get(position).getUnit_name() + ")");
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                                startActivity(mIntent);
                            } catch (Exception e) {
                                Toast.makeText(mContext, "您的手机尚未安装地图工具，建议您先安装地图软件", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            return view;
        }
    }

    /**
     * List type (1 or 2) the gallery currently matches; onMarker sets it and onItemSelected reads
     * it to build marker keys.
     */
    private int type;

    private void dismissWindow2() {
        // Null-checked, so it can run before any popup has been created.
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Builds the category entries. typeTag 0, 1 and 2 match dataInit's types, and most ids match
     * the values the filter buttons send. The product group entry has a null id.
     */
    private void initInfos() {
        mTyinfos = new ArrayList<>();
        TypeInfo info = new TypeInfo();
        info.setId("0");
        info.setTypeTag(0);
        info.setBgTag(1);
        info.setName("全部");
        mTyinfos.add(info);

        TypeInfo info1 = new TypeInfo();
        info1.setId(null);
        info1.setTypeTag(1);
        info1.setBgTag(0);
        info1.setName("产品推介");
        mTyinfos.add(info1);

        TypeInfo info2 = new TypeInfo();
        info2.setId("ynweb132162");
        info2.setTypeTag(1);
        info2.setBgTag(0);
        info2.setName("蔬菜类");
        mTyinfos.add(info2);

        TypeInfo info3 = new TypeInfo();
        info3.setId("ynweb132170");
        info3.setTypeTag(1);
        info3.setBgTag(0);
        info3.setName("肉禽蛋类");
        mTyinfos.add(info3);

        TypeInfo info4 = new TypeInfo();
        info4.setId("ynweb132174");
        info4.setTypeTag(1);
        info4.setBgTag(0);
        info4.setName("粮油类");
        mTyinfos.add(info4);

        TypeInfo info5 = new TypeInfo();
        info5.setId("ynweb132178");
        info5.setTypeTag(1);
        info5.setBgTag(0);
        info5.setName("水产海鲜");
        mTyinfos.add(info5);

        TypeInfo info6 = new TypeInfo();
        info6.setId("0");
        info6.setTypeTag(2);
        info6.setBgTag(1);
        info6.setName("社区支持农业");
        mTyinfos.add(info6);

        TypeInfo info7 = new TypeInfo();
        info7.setId("30");
        info7.setTypeTag(2);
        info7.setBgTag(1);
        info7.setName("采摘");
        mTyinfos.add(info7);

        TypeInfo info8 = new TypeInfo();
        info8.setId("31");
        info8.setTypeTag(2);
        info8.setBgTag(1);
        info8.setName("垂钓");
        mTyinfos.add(info8);

        TypeInfo info9 = new TypeInfo();
        info9.setId("32");
        info9.setTypeTag(2);
        info9.setBgTag(1);
        info9.setName("农业休闲");
        mTyinfos.add(info9);
    }
}
