/*
 * Builds a filter screen of four single-choice button grids and hands the chosen values to
 * ListActivity. onCreate inflates the layout once, finds the grids and buttons, creates empty
 * lists and four adapters, then asks NCPSTypeTaskAPI for the options with this fragment as the
 * callback. getListData swaps in the returned lists and binds each grid to its adapter. Each
 * adapter draws one button per entry; a click updates the entries' boolean tag flags and the
 * matching field of the shared selectInfo. The confirm button sends that selectInfo, with
 * interType 2 and a title, to ListActivity.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dralaro.smart_agriculture.APIs.NCPSTypeTaskAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.select.ColumnIdInfo;
import com.dralaro.smart_agriculture.beans.select.RegionInfo;
import com.dralaro.smart_agriculture.beans.select.SanPYBInfo;
import com.dralaro.smart_agriculture.beans.select.SeasonInfo;
import com.dralaro.smart_agriculture.beans.select.SelectInfo;
import com.dralaro.smart_agriculture.values.KeyValue;
import com.dralaro.smart_agriculture.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型
 */
public class NCPSFragment extends Fragment implements View.OnClickListener,
        NCPSTypeTaskAPI.NCPTypeTaskAPIF {

    /**
     * Inflated once in onCreate and returned by every onCreateView call, so the same grids and
     * their button states are shown each time the fragment's view is requested.
     */
    private View view;
    /**
     * Set in init from getActivity(); each adapter's inflater field reads it when the adapter is
     * constructed.
     */
    private Context context;
    private MyGridView zhonglei, jijie, diyu, renzheng;
    /**
     * Option lists for the four grids. init sets them to empty lists so getCount returns 0 until
     * getListData replaces them with the lists from the request.
     */
    private List<ColumnIdInfo> columnIdInfos;
    private List<SeasonInfo> seasonInfos;
    private List<RegionInfo> regionInfos;
    private List<SanPYBInfo> sanPYBInfos;
    private ZLAdapter zlAdapter;
    private JJAdapter jjAdapter;
    private DYAdapter dyAdapter;
    private RZAdapter rzAdapter;
    /**
     * Shared result of all four grids. Each adapter writes only its own field (columnId, season,
     * region or sanpyb), holding the chosen entry's key and value, or null when nothing in that
     * grid is chosen.
     */
    private SelectInfo selectInfo;
    private Button ncp_chongzhi, ncp_queding, button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built here rather than in onCreateView. The vPager container only supplies
        // layout parameters, because attachToRoot is false.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.fragment_nc2,
                (ViewGroup) getActivity().findViewById(R.id.vPager), false);
        // findview must run before init, because init starts the request whose getListData
        // callback sets adapters on the grids found here.
        findview();
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view kept from an earlier call may still sit in its old parent, and a view that has a
        // parent cannot be added again. removeAllViewsInLayout detaches it, along with any
        // siblings, without requesting a layout pass.
        ViewGroup parentView = (ViewGroup) view.getParent();
        if (parentView != null) {
            parentView.removeAllViewsInLayout();
        }
        return view;
    }

    private void findview() {
        ncp_chongzhi = (Button) view.findViewById(R.id.ncp_chongzhi);
        ncp_queding = (Button) view.findViewById(R.id.ncp_queding);
        zhonglei = (MyGridView) view.findViewById(R.id.zhonglei);
        jijie = (MyGridView) view.findViewById(R.id.jijie);
        diyu = (MyGridView) view.findViewById(R.id.diyu);
        renzheng = (MyGridView) view.findViewById(R.id.renzheng);
        button = (Button) view.findViewById(R.id.bn_gridview);

        // Only the confirm and reset buttons are routed to this fragment's onClick; grid buttons
        // get their own listeners inside the adapters.
        ncp_chongzhi.setOnClickListener(this);
        ncp_queding.setOnClickListener(this);
    }

    private void init() {
        // context must be set before the adapters are created, since each adapter's inflater field
        // calls LayoutInflater.from(context) at construction.
        context = getActivity();
        selectInfo = new SelectInfo();
        columnIdInfos = new ArrayList<>();
        seasonInfos = new ArrayList<>();
        regionInfos = new ArrayList<>();
        sanPYBInfos = new ArrayList<>();

        zlAdapter = new ZLAdapter();
        jjAdapter = new JJAdapter();
        dyAdapter = new DYAdapter();
        rzAdapter = new RZAdapter();

        // The options come back through getListData, which this fragment implements as the
        // NCPSTypeTaskAPI callback.
        new NCPSTypeTaskAPI(this).request();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ncp_queding:
                // selectInfo is passed as it stands, so any grid with no choice leaves its field
                // null in the extra that ListActivity receives.
                Intent intent = new Intent();
                intent.setClass(context, ListActivity.class);
                intent.putExtra("interType", 2);
                intent.putExtra("data", selectInfo);
                intent.putExtra("title", "筛选结果");
                startActivity(intent);
                break;
            case R.id.ncp_chongzhi:
                break;
        }
    }

    /**
     * Replaces the four option lists and binds the grids. The adapters read the outer fields on
     * every call, so they see the new lists without being recreated.
     */
    @Override
    public void getListData(List<ColumnIdInfo> columnIdInfos,
                            List<SeasonInfo> seasonInfos, List<RegionInfo> regionInfos,
                            List<SanPYBInfo> sanPYBInfos) {
        this.columnIdInfos = columnIdInfos;
        this.seasonInfos = seasonInfos;
        this.regionInfos = regionInfos;
        this.sanPYBInfos = sanPYBInfos;
        zhonglei.setAdapter(zlAdapter);
        jijie.setAdapter(jjAdapter);
        diyu.setAdapter(dyAdapter);
        renzheng.setAdapter(rzAdapter);
    }

    /**
     * 种类
     */
    private class ZLAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            // Read from the outer field on each layout, so the count matches the list last given
            // to getListData.
            return columnIdInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item is inflated on every call and convertView is not reused, so each redraw
            // builds fresh buttons with fresh listeners.
            View view = inflater.inflate(R.layout.item_gridview, null);
            final Button button = (Button) view.findViewById(R.id.bn_gridview);
            button.setText(columnIdInfos.get(position).getName());
            // The view tag holds the position so the click handler can find the entry. It is
            // separate from the entry's boolean isTag flag.
            button.setTag(position);
            // After a click picks an entry, it is the only one whose flag is false, and it gets
            // txt_frame_28/baise; entries with a true flag get txt_frame_28b/huise_text.
            if (!columnIdInfos.get(position).isTag()) {
                button.setBackgroundResource(R.mipmap.txt_frame_28);
                button.setTextColor(context.getResources().getColor(R.color.baise));
            } else {
                button.setBackgroundResource(R.mipmap.txt_frame_28b);
                button.setTextColor(context.getResources().getColor(R.color.huise_text));
            }

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Parses the Integer stored by setTag back into an index into columnIdInfos.
                    int index = Integer.parseInt(v.getTag().toString());
                    ColumnIdInfo info = columnIdInfos.get(index);
                    // If the entry's tag was true, the click sets every other entry's tag back,
                    // clears this one, switches to the txt_frame_28/baise style, records the
                    // entry's key and value and redraws the grid from the tags. Otherwise it
                    // sets the tag, switches to the txt_frame_28b/huise_text style and clears the
                    // columnId to null.
                    if (info.isTag()) {
                        // Worked case: entries A, B and C are all true. Clicking B sets all three
                        // true, then B false, and stores B's key and value in columnId; the redraw
                        // shows only B in the chosen style. Clicking B again takes the else
                        // branch: B becomes true and columnId becomes null, so no entry in this
                        // grid is chosen.
                        for (ColumnIdInfo other : columnIdInfos) {
                            other.setTag(true);
                        }
                        info.setTag(false);
                        button.setBackgroundResource(R.mipmap.txt_frame_28);
                        button.setTextColor(context.getResources().getColor(R.color.baise));
                        selectInfo.setColumnId(new KeyValue(info.getKey(),
                                info.getValue()));
                        // Needed so the other buttons, whose flags were just reset, are redrawn.
                        // The else branch changes only this button, and sets its style directly
                        // instead.
                        notifyDataSetChanged();
                    } else {
                        info.setTag(true);
                        button.setBackgroundResource(R.mipmap.txt_frame_28b);
                        button.setTextColor(context.getResources().getColor(R.color.huise_text));
                        selectInfo.setColumnId(null);
                    }

                }
            });
            return view;
        }

    }

    /**
     * 季节
     */
    private class JJAdapter extends BaseAdapter {

        /**
         * Adapter for the jijie grid. It works like ZLAdapter, but the values go into selectInfo's
         * season.
         */
        private LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            // Reads the season list last set by getListData.
            return seasonInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_gridview, null);
            final Button button = (Button) view.findViewById(R.id.bn_gridview);
            button.setText(seasonInfos.get(position).getName());
            // Position in the view tag, read back in the click handler below, as in ZLAdapter.
            button.setTag(position);
            if (!seasonInfos.get(position).isTag()) {
                button.setBackgroundResource(R.mipmap.txt_frame_28);
                button.setTextColor(context.getResources().getColor(R.color.baise));
            } else {
                button.setBackgroundResource(R.mipmap.txt_frame_28b);
                button.setTextColor(context.getResources().getColor(R.color.huise_text));
            }
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    SeasonInfo info = seasonInfos.get(index);
                    // A true flag makes this the only false entry in seasonInfos and stores it in
                    // season. A false flag sets it back to true and clears season to null.
                    if (info.isTag()) {
                        for (SeasonInfo other : seasonInfos) {
                            other.setTag(true);
                        }
                        info.setTag(false);
                        button.setBackgroundResource(R.mipmap.txt_frame_28);
                        button.setTextColor(context.getResources().getColor(R.color.baise));
                        selectInfo.setSeason(new KeyValue(info.getKey(), info
                                .getValue()));
                        // Redraws the jijie grid so the previous season choice loses its chosen
                        // style.
                        notifyDataSetChanged();
                    } else {
                        info.setTag(true);
                        button.setBackgroundResource(R.mipmap.txt_frame_28b);
                        button.setTextColor(context.getResources().getColor(R.color.huise_text));
                        selectInfo.setSeason(null);
                    }

                }
            });
            return view;
        }

    }

    /**
     * 地域
     */
    private class DYAdapter extends BaseAdapter {

        /**
         * Adapter for the diyu grid. It follows the same scheme as JJAdapter, with regionInfos and
         * selectInfo's region.
         */
        private LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            // Reads the region list last set by getListData.
            return regionInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_gridview, null);
            final Button button = (Button) view.findViewById(R.id.bn_gridview);
            button.setText(regionInfos.get(position).getName());
            button.setTag(position);
            if (!regionInfos.get(position).isTag()) {
                button.setBackgroundResource(R.mipmap.txt_frame_28);
                button.setTextColor(context.getResources().getColor(R.color.baise));
            } else {
                button.setBackgroundResource(R.mipmap.txt_frame_28b);
                button.setTextColor(context.getResources().getColor(R.color.huise_text));
            }
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    RegionInfo info = regionInfos.get(index);
                    // A true flag makes this the only false entry in regionInfos and stores it in
                    // region. A false flag resets it and clears region.
                    if (info.isTag()) {
                        for (RegionInfo other : regionInfos) {
                            other.setTag(true);
                        }
                        info.setTag(false);
                        button.setBackgroundResource(R.mipmap.txt_frame_28);
                        button.setTextColor(context.getResources().getColor(R.color.baise));
                        selectInfo.setRegion(new KeyValue(info.getKey(), info
                                .getValue()));
                        // Redraws the diyu grid so the earlier region choice is shown as unchosen.
                        notifyDataSetChanged();
                    } else {
                        info.setTag(true);
                        button.setBackgroundResource(R.mipmap.txt_frame_28b);
                        button.setTextColor(context.getResources().getColor(R.color.huise_text));
                        selectInfo.setRegion(null);
                    }

                }
            });
            return view;
        }

    }

    /**
     * 认证
     */
    private class RZAdapter extends BaseAdapter {

        /**
         * Adapter for the renzheng grid. It follows the same scheme as JJAdapter, with sanPYBInfos
         * and selectInfo's sanpyb.
         */
        private LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            // Reads the sanPYBInfos list last set by getListData.
            return sanPYBInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_gridview, null);
            final Button button = (Button) view.findViewById(R.id.bn_gridview);
            button.setText(sanPYBInfos.get(position).getName());
            button.setTag(position);
            if (!sanPYBInfos.get(position).isTag()) {
                button.setBackgroundResource(R.mipmap.txt_frame_28);
                button.setTextColor(context.getResources().getColor(R.color.baise));
            } else {
                button.setBackgroundResource(R.mipmap.txt_frame_28b);
                button.setTextColor(context.getResources().getColor(R.color.huise_text));
            }
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    SanPYBInfo info = sanPYBInfos.get(index);
                    // A true flag makes this the only false entry in sanPYBInfos and stores it in
                    // sanpyb. A false flag resets it and clears sanpyb.
                    if (info.isTag()) {
                        for (SanPYBInfo other : sanPYBInfos) {
                            other.setTag(true);
                        }
                        info.setTag(false);
                        button.setBackgroundResource(R.mipmap.txt_frame_28);
                        button.setTextColor(context.getResources().getColor(R.color.baise));
                        selectInfo.setSanpyb(new KeyValue(info.getKey(), info
                                .getValue()));
                        // Redraws the renzheng grid so only the new choice keeps the chosen style.
                        notifyDataSetChanged();
                    } else {
                        info.setTag(true);
                        button.setBackgroundResource(R.mipmap.txt_frame_28b);
                        button.setTextColor(context.getResources().getColor(R.color.huise_text));
                        selectInfo.setSanpyb(null);
                    }

                }
            });
            return view;
        }

    }

}
