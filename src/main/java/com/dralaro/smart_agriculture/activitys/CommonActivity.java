package com.dralaro.smart_agriculture.activitys;

import android.support.v4.app.FragmentActivity;

/**
 * 接收定位更新的页面基类：MapLocationUpdateReceiver 收到定位广播后调用 hasGPS()
 */
public abstract class CommonActivity extends FragmentActivity {

    /**
     * 定位更新，需要的页面覆盖
     */
    public void hasGPS() {
    }
}
