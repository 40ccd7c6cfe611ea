package com.dralaro.smart_agriculture.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralaro.smart_agriculture.activitys.CommonActivity;

public class LoctionUpdateReceiver extends BroadcastReceiver {
    private boolean isFrist = true;
    private Activity activity;

    public LoctionUpdateReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isFrist) {
            isFrist = false;
            CommonActivity ac = (CommonActivity) this.activity;
            ac.hasGPS();
        }
    }
}
