/*
 * Menu screen with four entries that open SanWebActivity with a boolean "type" extra. The extra is
 * true for ll_wgh, ll_lssp and ll_yjsp and false for ll_dlbz, and the back button closes the
 * screen.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.dralaro.smart_agriculture.R;

/**
 * 三下乡
 */

public class SanActivity extends CaiTongJiActivity {

    private ImageButton ib_back;

    @Override
    public int layoutResID() {
        return R.layout.activity_san;
    }

    /**
     * Nothing to prepare; all the views are wired in findView.
     */
    @Override
    public void init() {
    }

    @Override
    public void findView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);

        ib_back.setOnClickListener(this);
        findViewById(R.id.ll_wgh).setOnClickListener(this);
        findViewById(R.id.ll_lssp).setOnClickListener(this);
        findViewById(R.id.ll_yjsp).setOnClickListener(this);
        findViewById(R.id.ll_dlbz).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;

            // These three cases fall through to one shared intent, so they open the same web
            // screen with the same extra.
            case R.id.ll_wgh:
            case R.id.ll_lssp:
            case R.id.ll_yjsp:
                Intent intent = new Intent(getApplicationContext(), SanWebActivity.class);
                intent.putExtra("type", true);
                startActivity(intent);
                break;

            case R.id.ll_dlbz:
                Intent intent2 = new Intent(getApplicationContext(), SanWebActivity.class);
                intent2.putExtra("type", false);
                startActivity(intent2);
                break;
        }
    }
}
