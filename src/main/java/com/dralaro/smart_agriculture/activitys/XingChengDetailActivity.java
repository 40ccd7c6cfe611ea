/*
 * Shows one trip, held in info, as a list, and gets it in one of three ways chosen by the "type"
 * extra: a search by kind and date range, a lookup by id, or a trip passed in the intent. Search
 * and lookup replies come back through getSearchTripList and getTripDetails, which replace info
 * and build a new adapter. Until a reply arrives a progress view is shown, and a null reply turns
 * it into a no-data note. The map, share and save actions all read info. The title background
 * switches as the list scrolls past its first row.
 */
package com.dralaro.smart_agriculture.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaro.smart_agriculture.APIs.TripDetailsAPI;
import com.dralaro.smart_agriculture.APIs.TripSearchAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.IXingChengView;
import com.dralaro.smart_agriculture.adapters.XingChengDetailAdapter;
import com.dralaro.smart_agriculture.beans.GuideInfo;
import com.dralaro.smart_agriculture.beans.RouteInfo;
import com.dralaro.smart_agriculture.beans.UnitInfo;
import com.dralaro.smart_agriculture.tolls.CCM_DateTime;
import com.dralaro.smart_agriculture.tolls.Cai_TitleBgTool;
import com.dralaro.smart_agriculture.tolls.LoadingProgressDialog;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.dralaro.smart_agriculture.values.Values;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class XingChengDetailActivity extends CaiTongJiActivity implements
        IXingChengView {
    private ListView lv_gl; // 攻略显示列表
    private XingChengDetailAdapter mAdapter;
    private Context mContext;
    /**
     * Starts as an empty GuideInfo, so the map, share and save actions still work before a reply
     * arrives. A reply with at least one trip replaces it.
     */
    private GuideInfo info;
    private boolean bgTag = false; // 背景状态，false为绿色，true为透明
    private ImageView iv_title_bg; // 标题背景

    /**
     * Hidden once a trip is set, or once a non-null reply arrives. On a null reply it stays,
     * showing the no-data text with the bar hidden.
     */
    private View mProgress;
    private TextView tisi; // 进度框提示
    private ProgressBar progressBar; // 进度框

    private int type; // 攻略类型

    // 开始时间结束时间
    private String st;
    private String et;
    private int tt; // 行程类型

    /**
     * Set only for type 2, where it is sent to TripDetailsAPI.
     */
    private String id;

    private LoadingProgressDialog lpd;
    /**
     * Built from the first one or two unit names and kept across clicks, so a trip with no units
     * reuses the previous text.
     */
    private String nameString = ""; // 用于分享标题

    @Override
    public int layoutResID() {
        return R.layout.activity_xing_cheng_detail;
    }

    @Override
    public void init() {
        // The adapter is built over the empty placeholder so the list has an adapter before any
        // data arrives.
        mContext = this;
        lpd = new LoadingProgressDialog();
        info = new GuideInfo();
        mAdapter = new XingChengDetailAdapter(mContext, info);
        lv_gl.setAdapter(mAdapter);
        lv_gl.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // bgTag keeps each background change to one call per crossing. First-visible
                // position 0 switches it back, and any later one switches it away, also after a
                // fling that skips position 1.
                if (bgTag) {
                    if (firstVisibleItem == 0) {
                        bgTag = false;
                        Mlog.d("1");
                        new Cai_TitleBgTool().changeBg_B(mContext,
                                iv_title_bg);
                    }
                } else {
                    if (firstVisibleItem >= 1) {
                        bgTag = true;
                        Mlog.d("2");
                        new Cai_TitleBgTool().changeBg_A(mContext,
                                iv_title_bg);
                    }
                }
            }
        });
        Intent data = getIntent();
        // With an unknown type no case matches, so the placeholder stays and the progress view
        // keeps showing.
        type = data.getIntExtra("type", 0);  //1查询，2详情，3本地
        switch (type) {
            case 1:
                tt = data.getIntExtra("tt", 0);
                st = data.getStringExtra("st");
                et = data.getStringExtra("et");
                // tt is sent as text, and st and et come in as "Y-M-D 00:00:00" strings.
                new TripSearchAPI(XingChengDetailActivity.this, tt + "", st, et)
                        .request();
                break;
            case 2:
                id = data.getStringExtra("id");
                new TripDetailsAPI(id, XingChengDetailActivity.this).request();
                break;
            case 3:
                info = (GuideInfo) data.getSerializableExtra("data");
                mProgress.setVisibility(View.GONE);
                // The adapter was built over the old info object, so a new one is needed for the
                // passed-in trip. No request is made in this case.
                mAdapter = new XingChengDetailAdapter(mContext, info);
                lv_gl.setAdapter(mAdapter);
                break;

            default:
                break;
        }

    }

    @Override
    public void findView() {
        lv_gl = (ListView) findViewById(R.id.lv_gl);
        iv_title_bg = (ImageView) findViewById(R.id.iv_title_bg);
        ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);
        ImageButton ib_ditu = (ImageButton) findViewById(R.id.ib_ditu);
        LinearLayout ll_queding = (LinearLayout) findViewById(R.id.ll_queding);
        LinearLayout ll_fenxiang = (LinearLayout) findViewById(R.id.ll_fenxiang);
        mProgress = findViewById(R.id.progress);
        tisi = (TextView) findViewById(R.id.tv_tisi);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        ib_back.setOnClickListener(this);
        ib_ditu.setOnClickListener(this);
        ll_fenxiang.setOnClickListener(this);
        ll_queding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_ditu:
                Intent intent = new Intent(mContext, XCMapActivity.class);
                // Passes the current info, which is still the empty placeholder if no trip has
                // arrived.
                intent.putExtra("info", info);
                startActivity(intent);
                break;
            case R.id.ll_fenxiang:
                String welcomeString = "…… 快来加入我们吧，自动规划我的行程！";
                List<String> names = new ArrayList<>();
                List<RouteInfo> routeInfos = info.getRoutes();
                // Units from all routes are taken in route order. A trip not loaded or not found
                // has no routes, and its share text starts with the text below.
                for (int i = 0; routeInfos != null && i < routeInfos.size(); i++) {
                    List<UnitInfo> unitInfos = routeInfos.get(i).getUnits();
                    for (int j = 0; j < unitInfos.size(); j++) {
                        UnitInfo unitInfo = unitInfos.get(j);
                        names.add(unitInfo.getUnit_name());
                    }
                }
                // Example: units A, B and C give "A、B", a single unit A gives "A", and no units
                // leave nameString unchanged.
                if (names.size() > 0) {
                    nameString = names.get(0);
                }
                if (names.size() > 1) {
                    nameString = nameString + "、" + names.get(1);
                }
                Intent intent1 = new Intent(this, ShareActivity.class);
                intent1.putExtra("conten", nameString + welcomeString);
                startActivity(intent1);
                break;
            case R.id.ll_queding:
                // queDing runs on this thread between show and cancel, so the dialog lasts only as
                // long as the write.
                lpd.create(this.mContext, ProgressDialog.STYLE_SPINNER);
                lpd.setMessage("数据保存中，请稍候。");
                lpd.show();
                if (queDing()) {
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(mContext, "保存失败", Toast.LENGTH_LONG)
                            .show();
                }
                lpd.cancel();
                break;

            default:
                break;
        }
    }

    /**
     * Writes info as a serialized object and returns true only when the write succeeds. Any
     * IOException, including a missing path, is printed and gives false.
     */
    private boolean queDing() {

        // The file name is the trip title, so saving another trip with the same title overwrites
        // the earlier file.
        File file = new File(Values.SDCARD_FILE("data") + info.getTitle());
        try (ObjectOutputStream oout = new ObjectOutputStream(
                new FileOutputStream(file))) {
            // The creation time is set just before writing, so the saved copy carries its save
            // time. The stream is closed also when the write fails.
            info.setCreatedAt(new CCM_DateTime().Date());
            oout.writeObject(info);
            return true;
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return false;

    }

    // ------------- TripSearchAPI 行程查询接口------------------

    @Override
    public void getSearchTripList(List<GuideInfo> result) {
        // Only the first trip of a reply is shown. An empty non-null reply hides the progress view
        // but leaves the placeholder trip.
        if (result != null) {
            mProgress.setVisibility(View.GONE);
            if (result.size() != 0) {

                info = result.get(0);
                mAdapter = new XingChengDetailAdapter(mContext, info);
                lv_gl.setAdapter(mAdapter);

            }
        } else {
            progressBar.setVisibility(View.GONE);
            tisi.setText(R.string.str_noData);
            Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void getTripDetails(List<GuideInfo> result) {
        // Handled like a search reply: a null reply shows the no-data note, and a non-empty one
        // replaces info and the adapter.
        if (result != null) {
            mProgress.setVisibility(View.GONE);
            if (result.size() != 0) {
                info = result.get(0);
                mAdapter = new XingChengDetailAdapter(mContext, info);
                lv_gl.setAdapter(mAdapter);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            tisi.setText(R.string.str_noData);
            Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Left empty: this screen never asks for a trip list.
     */
    @Override
    public void getXingChengList(List<GuideInfo> infos, int total) {

    }

}
