/*
 * Opens a screen that only shows the activity_xing_cheng_gengduo layout and has no behaviour of
 * its own.
 */
package com.dralaro.smart_agriculture.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dralaro.smart_agriculture.R;

public class XingChengGengduoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xing_cheng_gengduo);
    }
}
