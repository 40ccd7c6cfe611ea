/*
 * Shows a paged, pull-to-refresh list of activity news and opens a detail screen when an item is
 * tapped. init wires the XListView, then requests page 1 of ten items through DongTaiAPI.
 * getDongTai receives each page, appends it to mInfos and advances page. The next page is loaded
 * when onScroll reaches the bottom while fAdd is set, not through the list's load-more callback.
 * fAdd is cleared before each such request, so scrolling issues only one at a time. A refresh
 * resets page to 1 and sets isRefresh so the next response replaces the list instead of extending
 * it.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaro.smart_agriculture.APIs.DongTaiAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.adapters.DongTaiListAdapter;
import com.dralaro.smart_agriculture.beans.DongTaiBean;
import com.dralaro.smart_agriculture.tolls.CCM_DateTime;
import com.dralaro.smart_agriculture.tolls.Cai_TitleBgTool;
import com.dralaro.smart_agriculture.tolls.LoadingProgressDialog;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.dralaro.smart_agriculture.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动动态
 */
public class DongTaiListActivity extends CaiTongJiActivity implements DongTaiAPI.DongTaiIF {

    /**
     * Next page number to request; starts at 1 and grows only after a non-empty page arrives.
     */
    private int page = 1;
    private Context mContext;
    private XListView lv_DongTailist;
    private DongTaiListAdapter mAdapter;
    private List<DongTaiBean> mInfos;

    /**
     * Set by pull-to-refresh so the next non-empty response clears mInfos before appending.
     */
    private boolean isRefresh;
    /**
     * Only ever assigned false in this class, so page always advances after a non-empty response.
     */
    private boolean isAll;
    /**
     * Gate for scroll loading: true after a page arrives, false while a request is pending, so
     * repeated onScroll events don't send duplicate requests.
     */
    private boolean fAdd;

    /**
     * Records which title background is showing, so changeBg_A and changeBg_B run once per change
     * rather than on every scroll event.
     */
    private boolean bgTag = false;
    private ImageView iv_title_bg;
    private TextView tv_list_title;

    private LoadingProgressDialog lpd;
    private View mProgress;

    @Override
    public int layoutResID() {
        return R.layout.activity_dong_tai_list;
    }

    @Override
    public void findView() {

        lv_DongTailist = (XListView) findViewById(R.id.lv_DongTailist);
        tv_list_title = (TextView) findViewById(R.id.tv_list_title);
        iv_title_bg = (ImageView) findViewById(R.id.iv_title_bg);
        mProgress = findViewById(R.id.progress);

        findViewById(R.id.ib_list_back).setOnClickListener(this);
    }

    @Override
    public void init() {
        mContext = this;
        lpd = new LoadingProgressDialog();
        mInfos = new ArrayList<DongTaiBean>();
        mAdapter = new DongTaiListAdapter(mContext, mInfos);

        lv_DongTailist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Restarts paging at page 1; isAll is reset so the response can advance page
                // again.
                page = 1;
                isRefresh = true;
                isAll = false;
                new DongTaiAPI(10,page,DongTaiListActivity.this).request();
                tv_list_title.setText("活动动态");
            }

            @Override
            public void onLoadMore() {

            }
        });
        lv_DongTailist.setAdapter(mAdapter);
        lv_DongTailist.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // True when the visible window touches the end of the adapter; for example with 20
                // items and 8 visible, firstVisibleItem 12 or more loads the next page.
                if (fAdd && firstVisibleItem >= totalItemCount - visibleItemCount) {
                    fAdd = false;
                    new DongTaiAPI(10,page,DongTaiListActivity.this).request();
                }
                // When bgTag is true, scrolling back so item 0 is first calls changeBg_B;
                // otherwise having item 1 first calls changeBg_A and sets bgTag.
                if (bgTag) {
                    if (firstVisibleItem == 0) {
                        bgTag = false;
                        //设置头部背景渐变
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

        lv_DongTailist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 位置0是列表头部
                if (position >= 1 && position <= mInfos.size()) {
                    // Positions are shifted by one for the header, so position 1 maps to mInfos
                    // index 0.
                    Intent intent = new Intent(mContext,DongTaiDetailActivity.class);
                    intent.putExtra("key",mInfos.get(position - 1).getKey());
                    intent.putExtra("title",mInfos.get(position - 1).getTitle());
                    startActivity(intent);
                }
            }
        });

        // First load; it runs after the adapter and listeners are set, so the response has a list
        // to fill.
        new DongTaiAPI(10,page,this).request();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_list_back:
                finish();
                break;
        }
    }

    @Override
    public void getDongTai(List<DongTaiBean> result,int total) {

        // A null list shows the no-data toast. An empty list changes nothing but leaves fAdd
        // false, which stops further scroll loading.
        if (result != null) {
            mProgress.setVisibility(View.GONE);
            if (lpd.isActive()) {
                lpd.cancel();
            }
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
            mProgress.setVisibility(View.GONE);
            Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT).show();
        }
        // Runs on every path so the refresh and load-more indicators stop whether or not data
        // arrived.
        onLoad();
    }

    /**
     * Ends both pull indicators and stamps the header with the current time from CCM_DateTime.
     */
    private void onLoad() {
        lv_DongTailist.stopRefresh();
        lv_DongTailist.stopLoadMore();
        lv_DongTailist.setRefreshTime(new CCM_DateTime().Datetime());
    }
}
