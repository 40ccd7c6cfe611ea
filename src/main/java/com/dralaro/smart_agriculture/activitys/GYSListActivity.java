/*
 * Shows a paged, pull-to-refresh list of suppliers filtered by the "dianshang" value from the
 * starting Intent, titled by its "title" extra. init reads those extras, wires the XListView and
 * requests page 1 through SupplierListAPI. getSupplierList appends each non-empty page and
 * advances page. The next page is fetched when the list is scrolled to its end while fAdd is set,
 * since the footer load-more is turned off in findView. A refresh goes back to page 1 and marks
 * the next response to replace the list. A search button opens SelectActivity with a custom
 * transition.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaro.smart_agriculture.APIs.SupplierListAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.adapters.GYSListMyAdapter;
import com.dralaro.smart_agriculture.beans.SourceInfo;
import com.dralaro.smart_agriculture.tolls.CCM_DateTime;
import com.dralaro.smart_agriculture.tolls.Cai_TitleBgTool;
import com.dralaro.smart_agriculture.tolls.LoadingProgressDialog;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.dralaro.smart_agriculture.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商列表
 */
public class GYSListActivity extends CaiTongJiActivity implements SupplierListAPI.SupplierListAPIIF {

    private int page = 1;
    private Context mContext;
    private XListView lv_list;
    private GYSListMyAdapter mAdapter;
    private List<SourceInfo> mInfos;
    /**
     * Read once from the Intent and sent with every page request, so all pages share one filter;
     * it is null if the extra is absent.
     */
    private String dianshang;

    private boolean isRefresh;
    /**
     * Only ever assigned false here, so page always advances after a non-empty response.
     */
    private boolean isAll;
    /**
     * Set after each non-empty page and cleared just before a scroll request, so only one such
     * request is pending at a time.
     */
    private boolean fAdd;

    private boolean bgTag = false;
    private ImageView iv_title_bg;
    private LoadingProgressDialog lpd;
    private TextView tv_list_title, tisi;
    private View mProgress;
    private ProgressBar progressBar;

    @Override
    public int layoutResID() {
        return R.layout.activity_gyslist;
    }

    @Override
    public void findView() {

        findViewById(R.id.ib_list_back).setOnClickListener(this);
        findViewById(R.id.ib_sousuo).setOnClickListener(this);
        tv_list_title = (TextView) findViewById(R.id.tv_list_title);
        iv_title_bg = (ImageView) findViewById(R.id.iv_title_bg);
        lv_list = (XListView) findViewById(R.id.lv_list);
        // Footer load-more is off; paging comes only from the scroll listener set up in init.
        lv_list.setPullLoadEnable(false);
        mProgress = findViewById(R.id.progress);
        tisi = (TextView) findViewById(R.id.tv_tisi);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public void init() {


        mContext = this;
        // Must be read before the first request at the end of init, which sends it.
        dianshang = getIntent().getStringExtra("dianshang");

        tv_list_title.setText(getIntent().getStringExtra("title"));

        lpd = new LoadingProgressDialog();
        mInfos = new ArrayList<>();
        mAdapter = new GYSListMyAdapter(mContext, mInfos);

        lv_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Restarts paging at page 1 and marks the next non-empty response to replace
                // mInfos.
                page = 1;
                isRefresh = true;
                isAll = false;
                new SupplierListAPI(dianshang, page, GYSListActivity.this).request();
            }

            @Override
            public void onLoadMore() {

            }
        });
        lv_list.setAdapter(mAdapter);
        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the visible window reaches the end; for example with 15 items and 6
                // visible, firstVisibleItem 9 loads the next page.
                if (fAdd && firstVisibleItem >= totalItemCount - visibleItemCount) {
                    fAdd = false;
                    new SupplierListAPI(dianshang, page, GYSListActivity.this).request();
                }
                // Swaps the title background once each time item 0 or item 1 becomes the first
                // visible row, with bgTag recording the current state.
                if (bgTag) {
                    if (firstVisibleItem == 0) {
                        bgTag = false;
                        Mlog.d("1");
                        new Cai_TitleBgTool().changeBg_B(mContext, iv_title_bg);
                    }
                } else {
                    if (firstVisibleItem == 1) {
                        bgTag = true;
                        Mlog.d("2");
                        new Cai_TitleBgTool().changeBg_A(mContext, iv_title_bg);
                    }
                }
            }
        });
        // First load with page 1; it follows the listener setup so the response has an adapter to
        // fill.
        new SupplierListAPI(dianshang, page, this).request();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_list_back:
                finish();
                break;
            case R.id.ib_sousuo:
                startActivity(new Intent(mContext, SelectActivity.class));
                // Applies the custom enter and exit animations to the activity just started.
                overridePendingTransition(R.anim.activity_enter_shang, R.anim.activity_yuandian);
                break;
        }
    }

    private void onLoad() {
        lv_list.stopRefresh();
        lv_list.stopLoadMore();
        lv_list.setRefreshTime(new CCM_DateTime().Datetime());
    }

    @Override
    public void getSupplierList(List<SourceInfo> result) {

        if (result != null) {
            mProgress.setVisibility(View.GONE);
            if (lpd.isActive()) {
                lpd.cancel();
            }
            // An empty page adds nothing and leaves fAdd false, which ends scroll loading.
            if (result.size() != 0) {
                if (isRefresh) {
                    mInfos.clear();
                    isRefresh = false;
                }
                mInfos.addAll(result);
                if (!isAll) {
                    fAdd = true;
                    page++;
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // On a null list the no-data text appears in tisi and as a toast; only the progress
            // bar is hidden, while mProgress stays as it was.
            progressBar.setVisibility(View.GONE);
            tisi.setText(R.string.str_noData);
            Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT).show();
        }
        // Runs on every path so both pull indicators stop and the refresh time updates.
        onLoad();
    }
}
