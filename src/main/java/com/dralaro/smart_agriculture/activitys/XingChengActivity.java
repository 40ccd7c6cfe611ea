/*
 * Shows a paged list of trips of one kind, held in type as 2 or 3, and requests each page through
 * XingChengYuSheAPI, whose replies arrive in getXingChengList with the page's items and a total.
 * The fields page, isRefresh, isAll and fAdd are shared by the refresh listener, the scroll
 * listener, changeBg and that callback. A refresh or a kind switch resets them, and each reply
 * appends trips, adds a tag row and advances page. Scrolling to the end then sends the next
 * request, but only while fAdd is set. The two date buttons fill start and end dates, which chaXun
 * sends with type to XingChengDetailActivity as a search, while tapping a trip opens its details
 * by id.
 */
package com.dralaro.smart_agriculture.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaro.smart_agriculture.APIs.XingChengYuSheAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.IXingChengView;
import com.dralaro.smart_agriculture.adapters.XingchengAdapter;
import com.dralaro.smart_agriculture.beans.GuideInfo;
import com.dralaro.smart_agriculture.tolls.CCM_DateTime;
import com.dralaro.smart_agriculture.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class XingChengActivity extends CaiTongJiActivity implements
        IXingChengView {
    private ImageView iv_xc_zizhu;
    private ImageView iv_xc_qixing;
    private Button bn_xc_start;
    private TextView tv_xc_zizhu; // 自助行程
    private TextView tv_xc_qixing; // 向导行程
    private Button bn_xc_end;
    private LinearLayout ll_xc_zizhu; // 自助行按钮
    private LinearLayout ll_xc_qixing; // 向导行按钮
    private Context mContext;
    private XListView lv_xc;
    private XingchengAdapter mAdapter;
    /**
     * Page number sent with the next request: 1 after init, a refresh or a kind switch, and raised
     * by one only when a reply leaves more trips to load.
     */
    private int page = 1; // 第几页
    /**
     * changeBg sets only 2 or 3. The value goes with every list request and is passed as "tt" in a
     * search.
     */
    private int type = 2; // 自助行或者向导行
    /**
     * Set only by the end-date picker. The end picker still opens at the start date, because
     * DateTime initialises both pickers from yearS, monthS and dayS.
     */
    private int yearE;
    private int monthE;
    private int dayE;
    /**
     * Today's date from init until a start date is picked. monthS is 1-based, so a stored 3 opens
     * the picker at its month index 2.
     */
    private int yearS;
    private int monthS;
    private int dayS;
    private boolean isRefresh; // 当切换了行程种类时刷新页面
    /**
     * Gate for scroll loading: set with each new tag row and cleared before a request is sent, so
     * a run of onScroll calls sends one request per page.
     */
    private boolean fAdd; // 是够可以添加下一页
    private boolean isAll; // 是否加载了所有的数据
    /**
     * Backing list of mAdapter, changed in place. While more pages remain, its last element is a
     * GuideInfo with the tag set, not a trip.
     */
    private List<GuideInfo> infos;

    @Override
    public int layoutResID() {
        return R.layout.activity_xing_cheng;
    }

    @Override
    public void init() {
        CCM_DateTime dateTime = new CCM_DateTime();
        mContext = this;
        infos = new ArrayList<>();
        mAdapter = new XingchengAdapter(infos, mContext);
        yearS = dateTime.getYear();
        monthS = dateTime.getMonth();
        dayS = dateTime.getDay();

        lv_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The load-more row at the end is no trip and opens nothing.
                if (infos.get(position - 1).isTag()) {
                    return;
                }
                // infos is indexed with position - 1, so list row 0 is never treated as a trip.
                Intent intent = new Intent(mContext, XingChengDetailActivity.class);
                // Type 2 makes XingChengDetailActivity load this trip by its id.
                intent.putExtra("type", 2);
                intent.putExtra("id", infos.get(position - 1).getId());
                startActivity(intent);

            }
        });

        lv_xc.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Resetting the state before the request makes the reply replace the list instead
                // of adding to it.
                page = 1;
                isRefresh = true;
                isAll = false;
                fAdd = false;
                new XingChengYuSheAPI(page, type, XingChengActivity.this)
                        .request();
            }

            // Left empty: pull-to-load is disabled in findView, and further pages are requested
            // from onScroll instead.
            @Override
            public void onLoadMore() {

            }
        });
        lv_xc.setAdapter(mAdapter);
        lv_xc.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last row is visible. With 12 rows and 5 visible, firstVisibleItem
                // 7 gives 7 >= 12 - 5. fAdd is cleared first so the scroll events that follow send
                // no second request before the reply sets it again.
                if (fAdd && (firstVisibleItem >= (totalItemCount - visibleItemCount))) {
                    fAdd = false;
                    new XingChengYuSheAPI(page, type, XingChengActivity.this)
                            .request();
                }
            }
        });

        // The first request: page 1 of kind 2, with isRefresh still false, so the reply is
        // appended to the empty list.
        new XingChengYuSheAPI(page, type, XingChengActivity.this).request();
    }

    @Override
    public void findView() {
        ImageButton ib_xingcheng_back = (ImageButton) findViewById(R.id.ib_xingcheng_back);
        ImageButton ib_xingcheng_guanli = (ImageButton) findViewById(R.id.ib_xingcheng_guanli);
        ll_xc_zizhu = (LinearLayout) findViewById(R.id.ll_xc_zizhu);
        ll_xc_qixing = (LinearLayout) findViewById(R.id.ll_xc_qixing);
        iv_xc_zizhu = (ImageView) findViewById(R.id.iv_xc_zizhu);
        iv_xc_qixing = (ImageView) findViewById(R.id.iv_xc_qixing);
        tv_xc_zizhu = (TextView) findViewById(R.id.tv_xc_zizhu);
        tv_xc_qixing = (TextView) findViewById(R.id.tv_xc_qixing);
        bn_xc_start = (Button) findViewById(R.id.bn_xc_start);
        bn_xc_end = (Button) findViewById(R.id.bn_xc_end);
        Button bn_xc_ok = (Button) findViewById(R.id.bn_xc_ok);
        lv_xc = (XListView) findViewById(R.id.lv_xc);
        // Turns off pull-to-load, so only the scroll listener asks for more pages.
        lv_xc.setPullLoadEnable(false);
        ib_xingcheng_back.setOnClickListener(this);
        ib_xingcheng_guanli.setOnClickListener(this);
        ll_xc_zizhu.setOnClickListener(this);
        ll_xc_qixing.setOnClickListener(this);
        bn_xc_start.setOnClickListener(this);
        bn_xc_end.setOnClickListener(this);
        bn_xc_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_xingcheng_back:
                finish();
                // The same animation pair is played on every way out of this screen.
                overridePendingTransition(R.anim.activity_yuandian,R.anim.activity_exit_xia);
                break;
            case R.id.ib_xingcheng_guanli:
                Intent intent = new Intent(mContext, WodeActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.ll_xc_zizhu:
                // Tapping the kind already shown does nothing, so the list is not reloaded.
                if (type != 2) {
                    changeBg(2, type);
                }
                break;
            case R.id.ll_xc_qixing:
                if (type != 3) {
                    changeBg(3, type);
                }
                break;

            case R.id.bn_xc_start:
                // 1 picks the start date and 2 the end date; DateTime stores the pick in the
                // matching fields and button.
                DateTime(1);
                break;
            case R.id.bn_xc_end:
                DateTime(2);
                break;
            case R.id.bn_xc_ok:
                chaXun();

                break;

            default:
                break;
        }
    }

    // 界面流程： 选择开始时间，结束时间，点击查询
    // 跳转页面 -----》 行程
    // 传 开始时间 结束时间 行程类型

    private void chaXun() {
        // Each button holds a date written as year-month-day without zero padding, and midnight is
        // added, giving "Y-M-D 00:00:00".
        String start = bn_xc_start.getText().toString() + " 00:00:00";
        String end = bn_xc_end.getText().toString() + " 00:00:00";
        // A button still showing its label has no date picked. Nothing checks that the end date
        // comes after the start date.
        if (bn_xc_start.getText().toString().equals("出发时间")) {
            Toast.makeText(mContext, "请选择开始时间", Toast.LENGTH_SHORT).show();
        } else if (bn_xc_end.getText().toString().equals("结束时间")) {
            Toast.makeText(mContext, "请选择结束时间", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(mContext, XingChengDetailActivity.class);
            // Type 1 makes XingChengDetailActivity run a trip search with st, et and tt.
            intent.putExtra("type", 1);
            intent.putExtra("st", start); // 开始时间
            intent.putExtra("et", end); // 结束时间
            intent.putExtra("tt", type); // 行程类型
            startActivity(intent);
        }

    }

    // 刷新和加载停止方法
    private void onLoad() {
        // Stops both list indicators and stamps the refresh time. It runs after every reply,
        // including a null one.
        lv_xc.stopRefresh();
        lv_xc.stopLoadMore();
        lv_xc.setRefreshTime(new CCM_DateTime().Datetime());
    }

    /**
     * One dialog serves both dates, and id decides which fields and button receive the pick. Any
     * other id gives a dialog with no confirm button. Callers ignore the returned dialog.
     */
    private Dialog DateTime(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.view_date_time, null);
        final DatePicker datePicker = (DatePicker) view
                .findViewById(R.id.date);
        builder.setView(view);
        // The picker counts months from 0 while monthS counts from 1, hence the minus one.
        datePicker.init(yearS, monthS - 1, dayS, null);// 初始化DatePicker
        builder.setTitle("选取开始时间");
        switch (id) {
            case 1:
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        yearS = datePicker.getYear();
                        monthS = (datePicker.getMonth() + 1);// 需要注意,月份是从0开始的
                        dayS = datePicker.getDayOfMonth();
                        // chaXun later reads this text back, so it has to stay in year-month-day
                        // form.
                        bn_xc_start.setText(yearS + "-" + monthS + "-" + dayS);
                    }
                });
                break;
            case 2:
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        yearE = datePicker.getYear();
                        monthE = (datePicker.getMonth() + 1);// 需要注意,月份是从0开始的
                        dayE = datePicker.getDayOfMonth();
                        bn_xc_end.setText(yearE + "-" + monthE + "-" + dayE);
                    }
                });
                break;
            default:
                break;
        }

        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 自驾游 背景 调动
     */
    private void changeBg(int news, int old) {
        // 先变回原本的
        switch (old) {
            case 2:
                ll_xc_zizhu.setBackgroundResource(R.color.baise);
                iv_xc_zizhu.setImageResource(R.mipmap.tabicon_a003_02b);
                tv_xc_zizhu.setTextColor(mContext.getResources().getColor(
                        R.color.list_select));
                break;
            case 3:
                ll_xc_qixing.setBackgroundResource(R.color.baise);
                iv_xc_qixing.setImageResource(R.mipmap.tabicon_a003_03b);
                tv_xc_qixing.setTextColor(mContext.getResources().getColor(
                        R.color.list_select));
                break;
            default:
                break;
        }

        // 然后选中的背景变化
        switch (news) {
            case 2:
                ll_xc_zizhu.setBackgroundResource(R.mipmap.kuai);
                iv_xc_zizhu.setImageResource(R.mipmap.tabicon_a003_02a);
                tv_xc_zizhu.setTextColor(mContext.getResources().getColor(
                        R.color.titleBg));
                break;
            case 3:
                ll_xc_qixing.setBackgroundResource(R.mipmap.kuai);
                iv_xc_qixing.setImageResource(R.mipmap.tabicon_a003_03a);
                tv_xc_qixing.setTextColor(mContext.getResources().getColor(
                        R.color.titleBg));
                break;
            default:
                break;
        }
        // 去刷新数据
        type = news;
        // type is set before the request so it fetches the new kind. The reset matches onRefresh,
        // so the reply replaces the old kind's trips.
        page = 1;
        isRefresh = true;
        isAll = false;
        fAdd = false;
        new XingChengYuSheAPI(page, type, XingChengActivity.this).request();

    }

    // ----------------- XingChengYuSheAPI(行程) 接口请求返回调用方法----------

    @Override
    public void getXingChengList(List<GuideInfo> result, int total) {
        // A null reply, or an empty one to a later page, leaves the list and page unchanged. fAdd
        // stays false, so scrolling sends no further page request. An empty reply to a refresh
        // empties the list. onLoad below still stops the indicators.
        if (result != null && (result.size() != 0 || isRefresh)) {
            // isRefresh is cleared here so that later pages of the same kind are appended.
            if (isRefresh) {
                infos.clear();
                isRefresh = false;
            }
            if (infos.size() != 0) {
                // After a scroll request the last element is the tag row added with the previous
                // page. Dropping it lets the new trips follow the real ones.
                infos.remove(infos.size() - 1);
            }
            infos.addAll(result);
            // Example: with 10 trips held and 15 arriving against a total of 25, the size reaches
            // 25 and no more pages are asked for.
            if (total == infos.size()) {
                isAll = true;
            }
            if (!isAll) {
                fAdd = true;
                // The tag row added at the end marks the list as unfinished, and page moves on to
                // the number the next scroll request will send.
                GuideInfo info = new GuideInfo();
                info.setTag(true);
                infos.add(info);
                page++;
            }
            mAdapter.notifyDataSetChanged();
        }
        // Called even when the reply was ignored, so the list indicators never stay running.
        onLoad();
    }

    /**
     * Left empty: this screen only asks for the trip list.
     */
    @Override
    public void getSearchTripList(List<GuideInfo> list) {

    }

    @Override
    public void getTripDetails(List<GuideInfo> list) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation runs after the default back handling finishes the activity.
        overridePendingTransition(R.anim.activity_yuandian,R.anim.activity_exit_xia);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen with the exit animation, and the event still goes on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_yuandian,R.anim.activity_exit_xia);
        }
        return super.onKeyDown(keyCode, event);
    }
}
