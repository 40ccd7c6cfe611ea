// Stand-in for the Baidu location SDK (a device): hands on to Android's LocationManager. start()
// delivers the newest last-known fix of the gps (if the option opens it), network and passive
// providers, and registers for updates from gps (if opened) and network when enabled; each fix
// goes to the listeners on the main thread. No location permission: no fix.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        try {
            Location newest = null;
            for (String provider : PROVIDERS) {
                if (provider.equals(LocationManager.GPS_PROVIDER) && !option.openGps) {
                    continue;
                }
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            // Not passive: it would hand on each gps or network fix a second time.
            for (String provider : manager.getProviders(true)) {
                if (provider.equals(LocationManager.NETWORK_PROVIDER)
                        || provider.equals(LocationManager.GPS_PROVIDER) && option.openGps) {
                    manager.requestLocationUpdates(provider, option.scanSpan, 0f, updates,
                            Looper.getMainLooper());
                }
            }
            if (newest != null) {
                final Location fix = newest;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(fix);
                    }
                });
            }
        } catch (SecurityException e) {
            // No location permission: no fix.
        }
    }

    public void stop() {
        manager.removeUpdates(updates);
    }

    private void deliver(Location fix) {
        LatLng point = new LatLng(fix.getLatitude(), fix.getLongitude());
        if ("bd09ll".equals(option.coorType)) {
            point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point)
                    .convert();
        }
        BDLocation location = new BDLocation(point.latitude, point.longitude);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
