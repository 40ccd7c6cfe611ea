/*
 * Calls the activity's hasGPS on each broadcast it receives, not only the first.
 */
package com.dralaro.smart_agriculture.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralaro.smart_agriculture.activitys.CommonActivity;

public class MapLocationUpdateReceiver extends BroadcastReceiver {
    private Activity activity;

    public MapLocationUpdateReceiver() {
    }

    public MapLocationUpdateReceiver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs a CommonActivity from the one-argument constructor; the no-argument constructor leaves
     * activity null.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((CommonActivity) this.activity).hasGPS();
    }
}
