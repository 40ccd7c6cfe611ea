/*
 * Builds a scrolling column of recommendation rows from two rounds of network results, and sends
 * each row's tap to a different screen. The layout is inflated once in onCreate, and every
 * onCreateView returns that same view after freeing it from any earlier parent. init sends the
 * first request. Its callback, getTuiJianZiXunList, appends news rows to ll_tuijianhuodong and
 * only then issues the second request. The second request's callback, showData, appends more rows
 * below them. Three fixed ID tables filled in init decide what a tap on a second-round row does,
 * and getDetails opens a detail screen for the first unit of a list it receives.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.APIs.TuJianListAPI;
import com.dralaro.smart_agriculture.APIs.TuJianNYXXListAPI;
import com.dralaro.smart_agriculture.APIs.ZiXunAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Detail2Activity;
import com.dralaro.smart_agriculture.activitys.DetailActivity;
import com.dralaro.smart_agriculture.activitys.GongYingShangActivity;
import com.dralaro.smart_agriculture.activitys.Iview.ITuiJianDetailsView;
import com.dralaro.smart_agriculture.activitys.Iview.IZiXunView;
import com.dralaro.smart_agriculture.activitys.WebViewActivity;
import com.dralaro.smart_agriculture.beans.TuiJianZiXunInfo;
import com.dralaro.smart_agriculture.beans.TuijianInfo;
import com.dralaro.smart_agriculture.beans.TypeInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.bitmap.BitmapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for both request kinds, so the view fields must be set before any
 * callback arrives; onCreate sets them before init sends the first request.
 */
public class TuiJianFragment extends Fragment implements IZiXunView,ITuiJianDetailsView {
    /**
     * Root view built once in onCreate and kept across onCreateView calls, so rows already added
     * stay in place.
     */
    private View view;
    private LinearLayout ll_tuijianhuodong;
    private Context mContext;
    private BitmapManager mBitmapManager;
    /**
     * Lookup tables of category IDs matched against a row's KEYWORDS in showData; only getId is
     * read from them there.
     */
    private List<TypeInfo> mTyinfos;
    private List<TypeInfo> mTyinfos2;
    private List<TypeInfo> mTyinfos3;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that still has a parent cannot be added to another container, so the cached view
        // is first freed by clearing whatever parent held it from an earlier onCreateView.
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
        // The vPager container only supplies layout parameters, since attachToRoot is false, which
        // leaves the view free for onCreateView to return.
        view = mInflater.inflate(R.layout.fragment_tui_jian, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
        findView();
        // findView must run before init, because the request started there calls back into methods
        // that add rows to ll_tuijianhuodong.
        init();
    }

    public void findView() {
        ll_tuijianhuodong = (LinearLayout) view.findViewById(R.id.ll_tuijianhuodong);
    }
    private void init() {
        mBitmapManager = BitmapManager.getInstance();
        mContext = getActivity();
        // Rows from this first round arrive in getTuiJianZiXunList. The ID tables filled below are
        // read only inside tap handlers.
        new ZiXunAPI(TuiJianFragment.this).request();
        initInfos();
        initInfos2();
        initInfos3();

    }
//    热点关注
    private void initInfos(){
        // typeTag and name are only stored; the tap dispatch in showData compares KEYWORDS against
        // getId alone.
        mTyinfos = new ArrayList<TypeInfo>();
        TypeInfo info = new TypeInfo();
         info = new TypeInfo();
        info.setId("ynweb132162");
        info.setTypeTag(0);
        info.setName("蔬果类");
        mTyinfos.add(info);
         info = new TypeInfo();
        info.setId("ynweb132170");
        info.setTypeTag(0);
        info.setName("肉禽蛋类");
        mTyinfos.add(info);
         info = new TypeInfo();
        info.setId("ynweb132174");
        info.setTypeTag(0);
        info.setName("粮油类");
        mTyinfos.add(info);
         info = new TypeInfo();
        info.setId("ynweb132178");
        info.setTypeTag(0);
        info.setName("水产品");
        mTyinfos.add(info);
    }
    //    旅游资讯
    private void initInfos2(){
        // A KEYWORDS match in this table sends a further request instead of opening a screen
        // directly.
        mTyinfos2 = new ArrayList<TypeInfo>();
        TypeInfo info = new TypeInfo();
         info = new TypeInfo();
        info.setId("ynweb132415");
        info.setTypeTag(0);
        info.setName("采摘");
        mTyinfos2.add(info);
         info = new TypeInfo();
        info.setId("ynweb132419");
        info.setTypeTag(0);
        info.setName("垂钓");
        mTyinfos2.add(info);
         info = new TypeInfo();
        info.setId("ynweb132423");
        info.setTypeTag(0);
        info.setName("农业观光");
        mTyinfos2.add(info);
         info = new TypeInfo();
        info.setId("ynweb137818");
        info.setTypeTag(0);
        info.setName("社区支持农业");
        mTyinfos2.add(info);
    }
    //    产品推荐
    private void initInfos3(){
        // A KEYWORDS match in this table opens GongYingShangActivity with the row's title.
        mTyinfos3 = new ArrayList<TypeInfo>();
        TypeInfo info = new TypeInfo();
         info = new TypeInfo();
        info.setId("ynweb133875");
        info.setTypeTag(0);
        info.setName("种植业");
        mTyinfos3.add(info);
         info = new TypeInfo();
        info.setId("ynweb133879");
        info.setTypeTag(0);
        info.setName("畜牧业");
        mTyinfos3.add(info);
         info = new TypeInfo();
        info.setId("ynweb133883");
        info.setTypeTag(0);
        info.setName("渔业");
        mTyinfos3.add(info);
        info = new TypeInfo();
        info.setId("ynweb133887");
        info.setTypeTag(0);
        info.setName("加工业");
        mTyinfos3.add(info);
    }

    @Override
    public void getTuiJianZiXunList(final List<TuiJianZiXunInfo> result) {
        // Rows are appended in list order after whatever the container already holds.
        for (int i = 0; i < result.size(); i++) {
            // Copies the loop index into a per-iteration local, so the click handler reads this
            // row's entry and not the final value of i.
            int j= i;
            View view = LayoutInflater.from(mContext).inflate(R.layout.tuijian_item, null);
            ImageView iv_list_pic = (ImageView) view.findViewById(R.id.iv_list_pic);
            TextView tv_list_name = (TextView) view.findViewById(R.id.tv_list_name);

            tv_list_name.setText(result.get(i).getTitle());
            // A row with no image path shows photo02 at once; otherwise Glide loads the relative
            // path joined to the portal base address and shows photo03 until the image arrives.
            if(result.get(i).getTitleImageUrl()!=null){
             Glide.with(mContext)
                    .load("http://www.agri-portal.example/eportal/" + result.get(i).getTitleImageUrl())
                      .placeholder(R.mipmap.photo03)
                      .crossFade()
                    .into(iv_list_pic);
            }else{
                iv_list_pic.setImageResource(R.mipmap.photo02);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("title", result.get(j).getTitle());
                    intent.putExtra("key", result.get(j).getInfosummary());
                    startActivity(intent);
                }
            });
            ll_tuijianhuodong.addView(view);

        }

        // The second round is chained here, after every news row has been added, so its rows in
        // showData land below these.
        new TuJianListAPI(TuiJianFragment.this).request();
    }

    @Override
    public void getTuiJianZiXunList(String result) {

    }

    @Override
    public void getStringList(List<String> result) {

    }


    @Override
    public void getDetails(List<UnitDetailInfo> result) {
        // Ignores a null or empty list; otherwise only the first unit's name and id go to
        // Detail2Activity.
        if (result != null && result.size() > 0) {
            Intent intent = new Intent(mContext, Detail2Activity.class);
            intent.putExtra("name", result.get(0).getUnit_name());
            intent.putExtra("id", result.get(0).getUnit_id());
            startActivity(intent);
        }
    }

    @Override
    public void showData(final List<TuijianInfo> result) {
        // A null list adds nothing; when a row has no image path, the fallback here is photo03,
        // the same image used as the loading placeholder.
        if(result!=null){
            for (int i = 0; i < result.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.tuijian_item, null);
                ImageView iv_list_pic = (ImageView) view.findViewById(R.id.iv_list_pic);
                TextView tv_list_name = (TextView) view.findViewById(R.id.tv_list_name);
                tv_list_name.setText(result.get(i).getTITLE());
                if(result.get(i).getTITLE_IMAGE_URL()!=null){
                    Glide.with(mContext)
                            .load("http://www.agri-portal.example/eportal/" + result.get(i).getTITLE_IMAGE_URL())
                            .placeholder(R.mipmap.photo03)
                            .crossFade()
                            .into(iv_list_pic);
                }else{
                    iv_list_pic.setImageResource(R.mipmap.photo03);
                }
                int j = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tables are checked in a fixed order (first, then second, then
                        // third), and the first match returns. Example: if KEYWORDS equals the
                        // second table's first ID, DetailActivity is skipped and a
                        // TuJianNYXXListAPI request is sent with the row's INFOSUMMARY. A null
                        // KEYWORDS, or an ID found in no table, makes the tap do nothing.
                        if(result.get(j).getKEYWORDS()!=null){
//                            热点关注
                            for (int i = 0; i < mTyinfos.size(); i++) {
                                if(result.get(j).getKEYWORDS().equals(mTyinfos.get(i).getId())){
                                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                                    intent.putExtra("id", result.get(j).getINFOSUMMARY());
                                    startActivity(intent);
                                    return;
                                }
                            }
//                            旅游资讯
                            for (int g = 0; g < mTyinfos2.size(); g++) {
                                if(result.get(j).getKEYWORDS().equals(mTyinfos2.get(g).getId())){
                                    // No screen opens here directly; what appears next depends on
                                    // which callback of this fragment the request answers with.
                                    new TuJianNYXXListAPI(TuiJianFragment.this,result.get(j).getINFOSUMMARY()).request();
                                    return;
                                }
                            }
                            //                            产品推荐
                            for (int f = 0; f < mTyinfos3.size(); f++) {
                                if(result.get(j).getKEYWORDS().equals(mTyinfos3.get(f).getId())){
                                    Intent intent = new Intent(mContext, GongYingShangActivity.class);
                                    intent.putExtra("title", result.get(j).getTITLE());
                                    startActivity(intent);
                                    return;
                                }
                            }
                        }
                    }
                });
                ll_tuijianhuodong.addView(view);
            }
        }
    }
}
