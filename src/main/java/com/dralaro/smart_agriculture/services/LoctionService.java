/*
 * A started, unbound service whose Baidu LocationClient runs from onCreate to onDestroy. Every fix
 * the listener gets updates the process-wide LocationInfo before any receiver is told.
 */
package com.dralaro.smart_agriculture.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dralaro.smart_agriculture.beans.LocationInfo;

/**
 * 定位服务：每次定位保存到 LocationInfo，并发送定位更新广播（首页、地图页）
 */
public class LoctionService extends Service {

    private LocationClient mLocClient;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because nothing binds to this service; it runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType(Utils.CoorType_BD09LL);
        // GPS is on, coordinates are BD09LL, and a new fix is requested every 5000 ms, so
        // listeners see about one update every five seconds.
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                LocationInfo.getInstance().setLat(location.getLatitude());
                LocationInfo.getInstance().setLng(location.getLongitude());
                // Both broadcasts go out after the writes above, so a receiver that reads
                // LocationInfo gets this fix.
                sendBroadcast(new Intent("com.hollysmary.locupdate"));
                sendBroadcast(new Intent("com.hollysmary.locupdate.map"));
            }
        });
        mLocClient.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocClient.stop();
    }
}
