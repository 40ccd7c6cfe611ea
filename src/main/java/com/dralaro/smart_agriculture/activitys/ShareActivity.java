/*
 * Share screen for Sina: the text from the "conten" extra fills an editable box, and the confirm
 * button shares whatever the box then holds through Umeng's ShareAction. Every other registered
 * button closes the screen. Activity results are passed on to UMShareAPI so the share SDK can
 * finish its flow.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dralaro.smart_agriculture.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareActivity extends CaiTongJiActivity {
    private EditText sinasharText;
    private String content;
    private Intent intent;


    @Override
    public int layoutResID() {
        return R.layout.activity_sina_shar;
    }

    @Override
    public void init() {
        intent = getIntent();
        content = intent.getStringExtra("conten");
        // Uses sinasharText, which findView binds, so findView must run before init; a missing
        // extra leaves the box empty.
        sinasharText.setText(content);
    }

    @Override
    public void findView() {
        Button quedButton = (Button) findViewById(R.id.Sina_shar_queding);
        Button quxiaoButton = (Button) findViewById(R.id.sina_shar_quxiao);
        ImageButton quxbButton = (ImageButton) findViewById(R.id.Sina_shar_quxiao);
        sinasharText = (EditText) findViewById(R.id.Sina_shar_edit);
        quxiaoButton.setOnClickListener(this);
        quedButton.setOnClickListener(this);
        quxbButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button shares; either cancel control falls to the else branch and
        // finishes the activity.
        if (v.getId() == R.id.Sina_shar_queding) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                    .withText(sinasharText.getText().toString()).share();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
