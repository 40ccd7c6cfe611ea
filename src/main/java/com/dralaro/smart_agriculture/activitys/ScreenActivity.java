/*
 * Splash screen that shows a picture supplied by the server and then moves on after five seconds,
 * or sooner when onClick receives the screen view. It goes to TuijianActivity if USERINFO records
 * a login, otherwise to ScreenHelpActivity. A background thread sleeps for five seconds and posts
 * a message to a Handler created in onCreate. The Handler's callback navigates only while tag is
 * still true. Both paths clear fristTag in the SpName preferences before leaving.
 */
package com.dralaro.smart_agriculture.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.APIs.ZiXunAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.IZiXunView;
import com.dralaro.smart_agriculture.beans.TuiJianZiXunInfo;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;

import java.util.List;

public class ScreenActivity extends Activity implements IZiXunView, View.OnClickListener {
    /**
     * Preferences file SpName; this screen only writes fristTag into it.
     */
    private CCM_SharePreference sp;
    private Handler handler;
    /**
     * Stays true until the user taps through or leaves the splash. The delayed message checks it,
     * so it cannot open a second screen after a manual jump, nor one after the user has left.
     */
    private boolean tag = true;
    private ImageView imageView1;
    /**
     * Read once at start-up, so a login made later does not change the choice made here.
     */
    private boolean islogin;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        findView();
        initData();

    }

    private void findView() {
        context = this;
        sp = new CCM_SharePreference(this, "SpName");
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        // Reads the flag that RegistActivity sets after a successful registration.
        islogin=new CCM_SharePreference(this,"USERINFO").readBoolean("isLogin", false);
    }

    private void initData() {
        // Created on the main thread, so handleMessage runs there and may start activities and
        // touch views.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (tag) {
                    // Written before leaving, so fristTag is false after the first splash either
                    // way.
                    sp.saveBoolean("fristTag", false);
                    if(islogin){
                        startActivity(new Intent(getApplicationContext(), TuijianActivity.class));
                    }else{
                        startActivity(new Intent(getApplicationContext(), ScreenHelpActivity.class));
                    }
                    finish();
                }
                return false;
            }
        });
        // Sleeps 5000 ms off the main thread. If the sleep throws, the trace is printed and no
        // message is sent, so only a tap can leave the screen.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(5000);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        // The image URL arrives in getTuiJianZiXunList(String), and until then imageView1 shows
        // the photo03 placeholder.
        new ZiXunAPI(this).request("ynweb150340");
    }

    @Override
    public void getTuiJianZiXunList(List<TuiJianZiXunInfo> tuiJianZiXunList) {

    }

    @Override
    public void getTuiJianZiXunList(String url) {
        // The server gives a relative path, which is joined to the portal base; Glide keeps
        // showing photo03 until the download completes.
        Glide.with(context).load("http://www.agri-portal.example/eportal/"+url).placeholder(R.mipmap.photo03).crossFade().into(imageView1);
    }

    @Override
    public void getStringList(List<String> strings) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.screen:
                // Repeats the timer's navigation so that a tap and the timeout lead to the same
                // place.
                sp.saveBoolean("fristTag", false);
                if(islogin){
                    startActivity(new Intent(getApplicationContext(), TuijianActivity.class));
                }else{
                    startActivity(new Intent(getApplicationContext(), ScreenHelpActivity.class));
                }
                // Cleared before finish so the pending timer message does nothing when it arrives.
                tag = false;
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers leaving by other means, such as the back key, so the timer cannot open a screen
        // after this one is gone.
        tag = false;
    }
}
