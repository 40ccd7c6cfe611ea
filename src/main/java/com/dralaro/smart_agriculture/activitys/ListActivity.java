/*
 * Shows a list of agricultural products sorted either nearest first or most popular. Two tabs
 * switch between the sort modes, and a popup under the title filters by category. Requests go out
 * through the two list APIs, and their callbacks land in this activity and merge results into
 * mInfos, the list the adapter displays. Popular mode is paged: while more rows remain, a marker
 * entry sits at the end of mInfos, and scrolling to it requests the next page. The fields page,
 * isRefresh, isAll and fAdd carry this paging state between the click handlers, the scroll
 * listener and the callbacks, so each mode switch or refresh resets them together.
 */
package com.dralaro.smart_agriculture.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaro.smart_agriculture.APIs.GetAgriculturalProductListByDistanceAPI;
import com.dralaro.smart_agriculture.APIs.GetAgriculturalProductListByPopularAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.TypeAdapterIF;
import com.dralaro.smart_agriculture.adapters.ListMyAdapter;
import com.dralaro.smart_agriculture.adapters.ListTypeAdapter;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.beans.TypeInfo;
import com.dralaro.smart_agriculture.beans.select.SelectInfo;
import com.dralaro.smart_agriculture.bitmap.BitmapManager;
import com.dralaro.smart_agriculture.tolls.CCM_DateTime;
import com.dralaro.smart_agriculture.tolls.CCM_Dip_Px;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;
import com.dralaro.smart_agriculture.tolls.Cai_TitleBgTool;
import com.dralaro.smart_agriculture.tolls.LoadingProgressDialog;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.dralaro.smart_agriculture.values.KeyValue;
import com.dralaro.smart_agriculture.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends CaiTongJiActivity
        implements GetAgriculturalProductListByDistanceAPI.GetAgriculturalProductListByDistanceIF, TypeAdapterIF,
        GetAgriculturalProductListByPopularAPI.GetAgriculturalProductListByPopularIF {

    private TextView iv_list_zuijin, iv_list_huanying;
    private TextView tv_list_zuijin, tv_list_huanying;
    private LinearLayout ll_list_zuijin, ll_list_huanying;
    private ImageButton ib_list_back;
    private TextView tv_list_title;//标题
    private ImageView iv_list_title;//标题
    private ImageView iv_title_bg;
    private ImageButton ib_sousuo;

    private ImageButton ib_list_ditu;
    private XListView lv_list;
    private ImageView iv_yindao;

    private LinearLayout ll_guihua;//规划收索的布局
    private LinearLayout list_shaixuan;//筛选布局

    private ListMyAdapter mAdapter;
    private List<NongChanPinInfo> mInfos;
    private Context mContext;
    private BitmapManager mBitmapManager;
    /**
     * sortby only ever holds the reference of sortby1 or sortby2, which is why the == comparisons
     * in init and onRefresh pick the right mode.
     */
    private String sortby1 = "distance";
    private String sortby2 = "favor";
    private String sortby = sortby1;
    private final String dianzan = "0";
    private LoadingProgressDialog lpd;
    private SelectInfo selectInfo;//筛选
    private boolean mSelectTag = true;//true:离我最近选中  ,false:最受欢迎选中
    private boolean isRefresh;//是否下拉刷新
    /**
     * True while the background from changeBg_A is showing, so each title background swap happens
     * once per crossing rather than on every scroll event.
     */
    private boolean bgTag = false;
    /**
     * Set once the popular list holds as many rows as the server total; while it is false, a
     * marker row is appended after each page.
     */
    private boolean isAll;
    /**
     * Arms the scroll listener to fetch the next popular page. It is cleared the moment that
     * request fires and set again only by the popular callback, so one page is in flight at a
     * time.
     */
    private boolean fAdd;
    /**
     * 1-based page number sent to the popular API; it resets to 1 on each refresh, mode switch or
     * category choice.
     */
    private int page = 1;

    /**
     * Built on the first title click and reused after that.
     */
    private PopupWindow mPopupWindow2;
    private List<TypeInfo> mTyinfos;
    private ListTypeAdapter mTypeAdapter;
    private ListView mTypeListView;
    private String titleName;

    private int interType = -1;//标识跳转来源,为2时读取传入的筛选条件
    /**
     * Overlay shown while a category filter loads; on a null result its spinner is hidden and the
     * no-data text takes its place.
     */
    private View mProgress;
    private TextView tisi;
    private ProgressBar progressBar;

    @Override
    public int layoutResID() {
        return R.layout.activity_list;
    }

    @Override
    public void findView() {
        ib_list_back = (ImageButton) findViewById(R.id.ib_list_back);
        tv_list_title = (TextView) findViewById(R.id.tv_list_title);
        iv_list_title = (ImageView) findViewById(R.id.iv_list_title);
        iv_title_bg = (ImageView) findViewById(R.id.iv_title_bg);

        lv_list = (XListView) findViewById(R.id.lv_list);
        ib_sousuo = (ImageButton) findViewById(R.id.ib_sousuo);

        ll_list_zuijin = (LinearLayout) findViewById(R.id.ll_list_zuijin);
        iv_list_zuijin = (TextView) findViewById(R.id.iv_list_zuijin);

        tv_list_zuijin = (TextView) findViewById(R.id.tv_list_zuijin);

        ll_list_huanying = (LinearLayout) findViewById(R.id.ll_list_huanying);
        iv_list_huanying = (TextView) findViewById(R.id.iv_list_huanying);

        tv_list_huanying = (TextView) findViewById(R.id.tv_list_huanying);
        // Built-in pull-to-load is off; the next popular page is fetched from the scroll listener
        // instead.
        lv_list.setPullLoadEnable(false);
        mProgress = findViewById(R.id.progress);
        tisi = (TextView) findViewById(R.id.tv_tisi);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // These views share onClick below, which dispatches on view id.
        ib_list_back.setOnClickListener(this);
        tv_list_title.setOnClickListener(this);
        iv_list_title.setOnClickListener(this);
        ib_sousuo.setOnClickListener(this);
        ll_list_zuijin.setOnClickListener(this);
        ll_list_huanying.setOnClickListener(this);
        iv_yindao = (ImageView) findViewById(R.id.iv_yindao);
    }

    @Override
    public void init() {
        mContext = this;
        titleName = getIntent().getStringExtra("title");
        tv_list_title.setText(titleName);
        interType = getIntent().getIntExtra("interType", -1);
        // Arriving with interType 2, the passed SelectInfo becomes the filter and the screen opens
        // in popular mode. BgChange with the initial true moves the highlight to the popular tab
        // and flips mSelectTag to false.
        switch (interType) {
            case 2:
                selectInfo = (SelectInfo) getIntent().getSerializableExtra("data");
                sortby = sortby2;
                BgChange(mSelectTag);
                break;
            default:
                break;
        }
        lpd = new LoadingProgressDialog();
        mBitmapManager = BitmapManager.getInstance();
        mInfos = new ArrayList<NongChanPinInfo>();
        // The adapter is given mInfos itself, so every change below edits that list in place and
        // then calls notifyDataSetChanged.
        mAdapter = new ListMyAdapter(mContext, mInfos, dianzan);
        lv_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-down refresh restarts at page 1 and sets isRefresh, so the next non-empty
                // callback replaces the list instead of appending to it.
                page = 1;
                isRefresh = true;
                isAll = false;
                if (sortby == sortby2) {
                    new GetAgriculturalProductListByPopularAPI(ListActivity.this, selectInfo, page)
                            .request();
                } else {
                    // The distance request is built with no filter or page, and the title goes
                    // back to 全部.
                    new GetAgriculturalProductListByDistanceAPI(ListActivity.this)
                            .request();
                    tv_list_title.setText("全部");
                }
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
                // When fAdd is armed and the last row comes into view, the next popular page is
                // requested. For example, with 21 rows and 8 visible, this fires once the first
                // visible position reaches 13. fAdd is cleared first so later scroll events do not
                // repeat the request.
                if (fAdd) {
                    if (firstVisibleItem >= totalItemCount - visibleItemCount) {
                        fAdd = false;
                        new GetAgriculturalProductListByPopularAPI(ListActivity.this, selectInfo, page).request();
                    }
                }
                // Swaps the title background when row 1 becomes the first visible row, and swaps
                // it back when row 0 is first again.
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
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, DetailActivity.class);
                // Adapter positions run one ahead of mInfos, so position 1 is mInfos.get(0). A tap
                // on the loading marker opens nothing.
                if (mInfos.get(position - 1).isTag()) {
                    return;
                }
                // The clicked NongChanPinInfo travels to DetailActivity as an intent extra under
                // "info".
                intent.putExtra("info", mInfos.get((position - 1)));
                startActivity(intent);
            }
        });
        // First load, in the mode chosen above: popular when arriving with interType 2, otherwise
        // distance.
        if (sortby == sortby2) {
            new GetAgriculturalProductListByPopularAPI(ListActivity.this, selectInfo, page).request();
        } else if (sortby == sortby1) {
            new GetAgriculturalProductListByDistanceAPI(ListActivity.this).request();
            tv_list_title.setText("全部");
        }
        // The guide image shows until it is tapped once. The tap stores yindao2 = true in the
        // "yindao" preferences, so later visits skip it.
        final CCM_SharePreference sp = new CCM_SharePreference(mContext, "yindao");
        if (!sp.readBoolean("yindao2", false)) {
            iv_yindao.setVisibility(View.VISIBLE);
            iv_yindao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    sp.saveBoolean("yindao2", true);
                }
            });
        }

    }

    /**
     * True after a title click opened the category popup. The next title click only clears it
     * instead of reopening the popup, and choosing a category clears it too.
     */
    private boolean mClickFlag = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_list_back:
                finish();
                break;
            case R.id.tv_list_title:
                if (mClickFlag) {
                    mClickFlag = false;
                } else {
                    mClickFlag = true;
                    showPopupWindow();
                }
                break;
            case R.id.iv_list_title:
                if (mClickFlag) {
                    mClickFlag = false;
                } else {
                    mClickFlag = true;
                    showPopupWindow();
                }
                break;
            case R.id.ib_sousuo:
                startActivity(new Intent(mContext, SelectActivity.class));
                overridePendingTransition(R.anim.activity_enter_shang, R.anim.activity_yuandian);
                break;
            case R.id.ll_list_zuijin:
                // mSelectTag true means the distance tab is already active, so only a log line is
                // written.
                if (mSelectTag) {
                    //当前已经是离我最近
                    Mlog.d("当前已经是离我最近");
                } else {
                    // Switching to distance mode resets all paging state and empties the list at
                    // once, so popular rows and the marker vanish. Clearing fAdd stops the scroll
                    // listener from requesting a popular page meanwhile. The spinner dialog stays
                    // up until the distance callback cancels it.
                    BgChange(mSelectTag);
                    sortby = sortby1;
                    page = 1;
                    isRefresh = true;
                    isAll = false;
                    fAdd = false;
                    mInfos.clear();
                    mAdapter.notifyDataSetChanged();
                    lpd.create(mContext, ProgressDialog.STYLE_SPINNER);
                    lpd.show();
                    new GetAgriculturalProductListByDistanceAPI(ListActivity.this)
                            .request();
                }
                break;
            case R.id.ll_list_huanying:

                // Switching to popular mode mirrors the distance branch, restarting at page 1 with
                // the current selectInfo as the filter.
                if (mSelectTag) {
                    BgChange(mSelectTag);
                    sortby = sortby2;
                    page = 1;
                    isRefresh = true;
                    isAll = false;
                    mInfos.clear();
                    mAdapter.notifyDataSetChanged();
                    lpd.create(mContext, ProgressDialog.STYLE_SPINNER);
                    lpd.show();
                    new GetAgriculturalProductListByPopularAPI(ListActivity.this, selectInfo, page).request();
                } else {
                    //当前已经是最受欢迎
                    Mlog.d("当前已经是最受欢迎");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the popup and its category list only on the first call; later calls reuse both and
     * show the popup again.
     */
    private void showPopupWindow() {
        if (mPopupWindow2 == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popup_type, null);
            mTypeListView = (ListView) view.findViewById(R.id.list_place_view);
            mPopupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (mTypeAdapter == null)
                initInfos();
        }
        // A background drawable is set because PopupWindow dismisses on outside touches only when
        // it has one on older platform versions.
        mPopupWindow2.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow2.setOutsideTouchable(true);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The x offset, measured from the left edge of iv_title_bg, aims to centre a 180dp-wide
        // popup on the screen. On a 1080px screen at density 3 it is 540 - 540 / 2 = 270px. The
        // -10dp y offset lifts the popup to overlap the title background.
        int x = wm.getDefaultDisplay().getWidth() / 2 - CCM_Dip_Px.dip2px(mContext, 180) / 2;
        mPopupWindow2.showAsDropDown(iv_title_bg, x, 0 - CCM_Dip_Px.dip2px(mContext, 10));
    }

    /**
     * Ends both the pull-refresh and load-more indicators and stamps the header with the current
     * time. Both list callbacks call this whatever the outcome.
     */
    private void onLoad() {
        lv_list.stopRefresh();
        lv_list.stopLoadMore();
        lv_list.setRefreshTime(new CCM_DateTime().Datetime());
    }

    /**
     * 改变头部背景色
     */
    private void BgChange(boolean tag) {
        // Paints one of two tab layouts depending on tag and then flips mSelectTag. Callers pass
        // the current mSelectTag, so each call moves the highlight from the active tab to the
        // other one.
        if (tag) {
            ll_list_zuijin.setBackgroundResource(R.mipmap.f_tab_l_b);
            iv_list_zuijin.setBackgroundResource(R.mipmap.f_icon2_01b);
            tv_list_zuijin.setTextColor(mContext.getResources().getColor(R.color.titleBg));
            ll_list_huanying.setBackgroundResource(R.mipmap.f_tab_r_b);
            iv_list_huanying.setBackgroundResource(R.mipmap.f_icon2_02a);
            tv_list_huanying.setTextColor(mContext.getResources().getColor(R.color.baise));
        } else {
            ll_list_zuijin.setBackgroundResource(R.mipmap.f_tab_l_a);
            iv_list_zuijin.setBackgroundResource(R.mipmap.f_icon2_01a);
            tv_list_zuijin.setTextColor(mContext.getResources().getColor(R.color.baise));
            ll_list_huanying.setBackgroundResource(R.mipmap.f_tab_r_a);
            iv_list_huanying.setBackgroundResource(R.mipmap.f_icon2_02b);
            tv_list_huanying.setTextColor(mContext.getResources().getColor(R.color.titleBg));
        }
        mSelectTag = !mSelectTag;
    }

    private void initInfos() {
        // Fixed category list for the popup: 全部 first with a null id, then four categories whose
        // ids become the columnId filter when chosen. The adapter receives this activity as
        // TypeAdapterIF, so tapping a row calls onTypeSelected.
        mTyinfos = new ArrayList<TypeInfo>();
        TypeInfo info = new TypeInfo();
        info.setId(null);
        info.setTypeTag(0);
        info.setName("全部");
        mTyinfos.add(info);
        TypeInfo info1 = new TypeInfo();
        info1.setId("ynweb132174");
        info1.setTypeTag(0);
        info1.setName("粮油类");
        mTyinfos.add(info1);
        TypeInfo info2 = new TypeInfo();
        info2.setId("ynweb132170");
        info2.setTypeTag(0);
        info2.setName("肉禽蛋类");
        mTyinfos.add(info2);
        TypeInfo info3 = new TypeInfo();
        info3.setId("ynweb132178");
        info3.setTypeTag(0);
        info3.setName("水产品");
        mTyinfos.add(info3);
        TypeInfo info4 = new TypeInfo();
        info4.setId("ynweb132162");
        info4.setTypeTag(0);
        info4.setName("蔬果类");
        mTyinfos.add(info4);
        mTypeAdapter = new ListTypeAdapter(mContext, mTyinfos, this);
        mTypeListView.setAdapter(mTypeAdapter);
    }

    private void dismissWindow2() {
        // Does nothing when the popup was never built or is already hidden.
        if (mPopupWindow2 != null && mPopupWindow2.isShowing()) {
            mPopupWindow2.dismiss();
        }
    }

    @Override
    public void onTypeSelected(TypeInfo bean) {
        tv_list_title.setText(bean.getName());
        dismissWindow2();
        mClickFlag = false;
        // A filter object is created on demand when none came with the intent, and only its
        // columnId is replaced, so other conditions set earlier stay. Choosing 全部 stores its null
        // id.
        if (selectInfo == null) {
            selectInfo = new SelectInfo();
        }
        KeyValue columnIdInfo = new KeyValue("columnId", bean.getId());
        selectInfo.setColumnId(columnIdInfo);
        // Every category choice restarts the popular listing from page 1 behind the progress
        // overlay, whichever tab is active.
        page = 1;
        isRefresh = true;
        isAll = false;
        mProgress.setVisibility(View.VISIBLE);
        new GetAgriculturalProductListByPopularAPI(ListActivity.this, selectInfo, page).request();
    }

    @Override
    public void getAgriculturalProductListByPopular(List<NongChanPinInfo> result, int total) {
        // A null result is treated as no data: the spinner is hidden and the no-data text is shown
        // in place and as a toast. An empty non-null result changes nothing, and fAdd stays
        // cleared, so no further pages are requested.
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
                // Drops the marker row appended after the previous page before the new rows are
                // added. After a refresh the list was just cleared, so nothing is removed.
                if (mInfos.size() != 0) {
                    mInfos.remove((mInfos.size() - 1));
                }
                mInfos.addAll(result);
                // Paging trace: with a total of 25 and pages of 10, 10 and 5, mInfos first holds
                // 10 plus the marker (page becomes 2). Next it holds 20 plus the marker (page 3).
                // Finally it holds exactly 25, with isAll set and no marker.
                if (total == mInfos.size())
                    isAll = true;

                if (!isAll) {
                    fAdd = true;
                    NongChanPinInfo info = new NongChanPinInfo();
                    info.setTag(true);
                    mInfos.add(info);
                    page++;
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            progressBar.setVisibility(View.GONE);
            tisi.setText(R.string.str_noData);
            Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT).show();
        }
        onLoad();
    }

    @Override
    public void getAgriculturalProductListByDistance(
            List<NongChanPinInfo> result) {
        // Mirrors the popular callback, but the distance listing arrives in one piece: no marker
        // is added, and isAll, fAdd and page are left alone.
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
                // Drops any trailing entry still in the list, such as a leftover marker row,
                // before the new rows are added.
                if (mInfos.size() != 0) {
                    mInfos.remove((mInfos.size() - 1));
                }
                mInfos.addAll(result);
                mAdapter.notifyDataSetChanged();

            }
        } else {
            progressBar.setVisibility(View.GONE);
            tisi.setText(R.string.str_noData);
            Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT).show();
        }
        onLoad();
    }

}
