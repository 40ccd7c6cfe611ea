/*
 * Relays the first location broadcast it receives to its activity's hasGPS; later broadcasts to
 * the same instance do nothing.
 */
package com.dralaro.smart_agriculture.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralaro.smart_agriculture.activitys.CommonActivity;

public class LocationUpdateReceiver extends BroadcastReceiver {
    private boolean isFirst = true;
    private Activity activity;

    public LocationUpdateReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The activity must be a CommonActivity or the cast throws; the first-time flag is per
        // receiver instance.
        if (isFirst) {
            isFirst = false;
            ((CommonActivity) this.activity).hasGPS();
        }
    }
}
