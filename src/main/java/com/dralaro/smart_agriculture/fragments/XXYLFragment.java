/*
 * Shows a paged list of units, loading one page at a time as the user scrolls to the end, and
 * opens a unit's detail screen on tap. init requests page 1, and each answer arrives in
 * getListTask2, which appends the rows. While more rows remain, getListTask2 adds a tagged
 * placeholder row at the end, bumps page and sets fAdd. The scroll listener waits for fAdd and the
 * bottom of the list, clears fAdd and asks for the next page, whose answer first removes the
 * placeholder.
 */
package com.dralaro.smart_agriculture.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaro.smart_agriculture.APIs.List2ListTask2API;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Detail2Activity;
import com.dralaro.smart_agriculture.activitys.Iview.IList2View;
import com.dralaro.smart_agriculture.adapters.PaiHangAdapter;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class XXYLFragment extends Fragment implements IList2View {
    private View view;
    /**
     * Fixed value passed to both the adapter and every page request.
     */
    private final String dianzan = "0";
    private ListView lv_paihang;
    private PaiHangAdapter mAdapter;
    private Context mContext;
    private List<UnitDetailInfo> mInfos;
    /**
     * Next page to request; it starts at 1 and rises only after a page that still leaves rows to
     * fetch.
     */
    private int page = 1;
    private boolean isAll, isRefresh;
    /**
     * Set after a page that leaves rows to fetch. The scroll listener clears it before requesting,
     * so repeated scroll events during one load send no extra requests.
     */
    private boolean fAdd;
    private View progress;
    private TextView tisi;
    private ProgressBar progressBar;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the single view built in onCreate, freed from any old parent, so rows already
        // loaded survive view recreation.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViewsInLayout();
        }
        return view;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        view = mInflater.inflate(R.layout.fragment_xxyl2, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
        lv_paihang = (ListView) view.findViewById(R.id.lv_paihang);

        progress = view.findViewById(R.id.progress);

        tisi = (TextView) view.findViewById(R.id.tv_tisi);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        init();

    }


    private void init() {
        mContext = getActivity();
        mInfos = new ArrayList<>();
        mAdapter = new PaiHangAdapter(mContext, mInfos, dianzan);
        lv_paihang.setAdapter(mAdapter);
        // This listener is replaced by the one set further down, because a ListView keeps only one
        // item-click listener.
        lv_paihang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        lv_paihang.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (fAdd) {
                    // Holds once the last row is on screen. Example: with 11 rows and 6 visible,
                    // it fires when firstVisibleItem reaches 5; if all rows fit, it holds at 0.
                    if (firstVisibleItem >= totalItemCount - visibleItemCount) {
                        fAdd = false;
                        new List2ListTask2API("favor", page, dianzan, XXYLFragment.this, null).request();
                    }
                }
            }
        });
        // Positions index straight into mInfos, the list the adapter shows, so the placeholder row
        // sits at the last position.
        lv_paihang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, Detail2Activity.class);
                intent.putExtra("id", mInfos.get(position).getUnit_id());
                intent.putExtra("name", mInfos.get(position).getUnit_name());
                startActivity(intent);
            }
        });
        new List2ListTask2API("favor",page ,dianzan, this, null).request();
    }

    @Override
    public void getList2Task(List<UnitDetailInfo> result, int total) {

    }

    @Override
    public void getListTask2(List<UnitDetailInfo> result, int total) {
        // A null result shows the no-data message. An empty list means all has arrived: the
        // placeholder row goes, and because fAdd stays false, no further pages are requested.
        if (result != null) {
            progress.setVisibility(View.GONE);
            if (result.size() == 0) {
                isAll = true;
            }
            if (isRefresh) {
                mInfos.clear();
                isRefresh = false;
            }
            // Drops the placeholder added after the previous page. Example with total 25 and pages
            // of 10: page 1 gives 10 rows plus a placeholder (11 items, page 2). Page 2 removes
            // it, reaches 20 and adds another. Page 3 removes it and reaches 25, which equals
            // total, so no new placeholder is added.
            if (mInfos.size() != 0) {
                mInfos.remove(mInfos.size() - 1);
            }
            mInfos.addAll(result);
            // Checked before any placeholder is added, so the count covers real rows only.
            if (total == mInfos.size()) {
                isAll = true;
            }
            if (!isAll) {
                fAdd = true;
                UnitDetailInfo info = new UnitDetailInfo();
                info.setTag(true);
                mInfos.add(info);
                page++;
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A later page that fails drops the placeholder row too.
            if (mInfos.size() != 0) {
                mInfos.remove(mInfos.size() - 1);
                mAdapter.notifyDataSetChanged();
            }
            progressBar.setVisibility(View.GONE);
            tisi.setText(R.string.str_noData);
            Toast.makeText(mContext, R.string.str_noData, Toast.LENGTH_SHORT).show();

        }
    }
}
