// Stand-in for the Baidu location SDK (a device): hears each position fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
