/*
 * Results screen for a search term received as the "sq" extra: init sends two requests with that
 * term, one answered through getListData with farm products and one through getDataList with
 * leisure venues. Each callback inflates one row per item into its section, showing name, like
 * count, address, distance from the position in LocationInfo and an image, and gives each row a
 * click that opens a detail screen; a null or empty list hides that section's outer layout
 * instead. Both callbacks end in gongPg, which reads the flags and visibility they share and so
 * settles the loading and no-data state.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.APIs.NCPListAPI;
import com.dralaro.smart_agriculture.APIs.XXULListAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.bitmap.BitmapManager;
import com.dralaro.smart_agriculture.tolls.Cai_Null;
import com.dralaro.smart_agriculture.tolls.LatLngToM;

import java.util.List;

/**
 * 搜索出来的数据列表界面
 */
public class SelectListActivity extends CaiTongJiActivity implements
        NCPListAPI.NCPListAPIIF, XXULListAPI.XXULListAPIIF {
    private Context context;
    private LinearLayout ll_nongchanpin, ll_xiuxianyule;
    private LinearLayout ll_1, ll_2;
    private ImageButton ib_back;
    BitmapManager mBitmapManager;

    /**
     * Search term from the launching intent; null when the extra is absent, and passed unchanged
     * to both requests.
     */
    private String sq;
    /**
     * Loading overlay that gongPg hides as soon as either section has items.
     */
    private View mProgress;
    /**
     * Each flag becomes true once its list callback has brought at least one item.
     */
    private boolean hasNCP,hasXXYL; //判断下面有没有数据
    /**
     * progressBar and tisi switch to the no-data state only when both sections are hidden.
     */
    private ProgressBar progressBar;
    private TextView tisi;

    @Override
    public int layoutResID() {
        return R.layout.activity_select_list;
    }

    @Override
    public void init() {
        context = this;
        mBitmapManager = BitmapManager.getInstance();

        // Read before the requests below, since both take it as their query.
        sq = getIntent().getStringExtra("sq");

        // Nothing here orders the two replies, so gongPg checks both sections on every call and
        // either reply may come first.
        new NCPListAPI(sq, this).request();
        new XXULListAPI(sq, this).request();

    }

    @Override
    public void findView() {
        ib_back = (ImageButton)findViewById(R.id.ib_back);
        ll_1 = (LinearLayout)findViewById(R.id.ll_1);
        ll_2 = (LinearLayout)findViewById(R.id.ll_2);
        ll_nongchanpin = (LinearLayout)findViewById(R.id.ll_nongchanpin);
        ll_xiuxianyule = (LinearLayout)findViewById(R.id.ll_xiuxianyule);
        mProgress = findViewById(R.id.progress);
        tisi = (TextView)findViewById(R.id.tv_tisi);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
        }
    }

    /**
     * 没数据时给提示
     */
    private void gongPg(){
        // The progress view is hidden once either section has items; the no-data text shows only
        // after both callbacks have hidden their empty sections.
        if (hasNCP == true || hasXXYL == true) {
            mProgress.setVisibility(View.GONE);
        }
        // Example: if the product reply has 3 items and the venue reply is empty, ll_1 stays
        // visible, so hiding ll_2 alone never triggers the message; the progress view still goes
        // because hasNCP is true.
        if(ll_1.getVisibility() == View.GONE && ll_2.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.GONE);
            tisi.setText(R.string.str_noData);
            Toast.makeText(context,R.string.str_noData, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 农产品数据展示
     */
    @Override
    public void getListData(final List<NongChanPinInfo> result) {
        // Set before the rows are built so that gongPg, called at the end, sees this reply's
        // outcome.
        hasNCP = result != null && result.size() > 0;
        if (result != null && result.size() > 0) {
            for (int i=0; i < result.size();i++) {
                // Inflated with no parent; addView at the end of the loop attaches each row to
                // ll_nongchanpin in list order.
                View view = LayoutInflater.from(context).inflate(
                        R.layout.item_list, null);
                ImageView iv_list_pic = (ImageView) view
                        .findViewById(R.id.iv_list_pic);
                ImageView wugonghai = (ImageView) view
                        .findViewById(R.id.wugonghai);
                ImageView lvse = (ImageView) view.findViewById(R.id.lvse);
                ImageView youji = (ImageView) view.findViewById(R.id.youji);
                ImageView dilibiaozhi = (ImageView) view
                        .findViewById(R.id.dilibiaozhi);

                TextView tv_list_name = (TextView) view
                        .findViewById(R.id.tv_list_name);

                ImageView pingji1 = (ImageView) view
                        .findViewById(R.id.iv_list_pingji1);
                ImageView pingji2 = (ImageView) view
                        .findViewById(R.id.iv_list_pingji2);
                ImageView pingji3 = (ImageView) view
                        .findViewById(R.id.iv_list_pingji3);
                ImageView pingji4 = (ImageView) view
                        .findViewById(R.id.iv_list_pingji4);
                ImageView pingji5 = (ImageView) view
                        .findViewById(R.id.iv_list_pingji5);
                TextView tv_list_dianzan = (TextView) view
                        .findViewById(R.id.tv_list_dianzan);
                TextView tv_list_juli = (TextView) view
                        .findViewById(R.id.tv_list_juli);
                TextView tv_list_dizi = (TextView) view
                        .findViewById(R.id.tv_list_dizi);

                //名字
                tv_list_name.setText(result.get(i).getTitle());
                //点赞数
                tv_list_dianzan.setText(result.get(i).getSupported());
                // setText with null leaves the field blank, so a null like count is replaced by
                // "0".
                if (result.get(i).getSupported() == null) {
                    tv_list_dianzan.setText("0");
                }
                //地址
                tv_list_dizi.setText(result.get(i).getAddress());

                String mlat = result.get(i).getLatitude();
                String mlng = result.get(i).getLongitude();

                // Distance is computed only when Cai_Null.hasText returns true for both
                // coordinates; otherwise the row shows "暂无". Parsing needs numeric strings, and
                // the distance is measured from the position held in LocationInfo.
                if(Cai_Null.hasText(mlat) && Cai_Null.hasText(mlng)) {

                    double lat1 = Double.parseDouble(result.get(i).getLatitude());
                    double lng1 = Double.parseDouble(result.get(i).getLongitude());
                    double lat = LocationInfo.getInstance().getLat();
                    double lng = LocationInfo.getInstance().getLng();

                    tv_list_juli.setText(new LatLngToM().gps2String(
                            lat1, lng1, lat, lng));

                }else {

                    tv_list_juli.setText("暂无");
                }

                // Appending "" turns a null value into the text "null", so the checks below never
                // meet null; each badge is matched as its own substring, so a value such as
                // "Lvse,Youji" shows the lvse and youji badges and hides the other two.
                String sanPYB = result.get(i).getSanpyb() + "";
                if (sanPYB.contains("Wugonghai")) {
                    wugonghai.setVisibility(View.VISIBLE);
                } else {
                    wugonghai.setVisibility(View.GONE);
                }
                if (sanPYB.contains("Lvse")) {
                    lvse.setVisibility(View.VISIBLE);
                } else {
                    lvse.setVisibility(View.GONE);
                }
                if (sanPYB.contains("Youji")) {
                    youji.setVisibility(View.VISIBLE);
                } else {
                    youji.setVisibility(View.GONE);
                }
                if (sanPYB.contains("Dilibiaozhi")) {
                    dilibiaozhi.setVisibility(View.VISIBLE);
                } else {
                    dilibiaozhi.setVisibility(View.GONE);
                }

                //图片
                if (result.get(i).getTitleImageUrl() != null) {
                    Glide.with(context)
                            .load("http://www.portal.example/eportal/"
                                    + result.get(i).getTitleImageUrl())
                            .placeholder(R.mipmap.photo03).crossFade()
                            .into(iv_list_pic);
                } else {
                    iv_list_pic.setImageResource(R.mipmap.photo03);
                }

                // Copied into a final local because the listener needs this position after the
                // loop has moved on; result is final for the same reason.
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DetailActivity.class);
                        // The whole item is passed under "info".
                        intent.putExtra("info", result.get(index));
                        startActivity(intent);
                    }
                });
                ll_nongchanpin.addView(view);

            }
        } else {
            // Hiding ll_1 is one half of the no-data condition that gongPg checks.
            ll_1.setVisibility(View.GONE);
            Toast.makeText(context,"没有符合要求的资源",Toast.LENGTH_SHORT).show();
        }
        gongPg();
    }

    /**
     * 休闲娱乐展示
     */
    @Override
    public void getDataList(final List<UnitDetailInfo> result) {
        // Same order as in getListData: the flag is set before gongPg reads it.
        hasXXYL = result != null && result.size() > 0;
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                View view = LayoutInflater.from(context).inflate(
                        R.layout.item_list2, null);
                ImageView iv_list_pic = (ImageView) view
                        .findViewById(R.id.iv_list_pic);
                TextView tv_list_name = (TextView) view
                        .findViewById(R.id.tv_list_name);
                TextView tv_list_dianzan = (TextView) view
                        .findViewById(R.id.tv_list_dianzan);
                TextView tv_list_juli = (TextView) view
                        .findViewById(R.id.tv_list_juli);
                TextView tv_list_dizi = (TextView) view
                        .findViewById(R.id.tv_list_dizi);

                tv_list_name.setText(result.get(i).getUnit_name());
                tv_list_dianzan.setText(result.get(i).getSaygood());
                // As for products, a null count is shown as "0" rather than a blank field.
                if (result.get(i).getSaygood() == null) {
                    tv_list_dianzan.setText("0");
                }
                tv_list_dizi.setText(result.get(i).getAddress());

                // As in the farm-product rows, the distance is computed only when both
                // coordinates are given; otherwise the row shows "暂无".
                if (Cai_Null.hasText(result.get(i).getLatitude()) && Cai_Null.hasText(result.get(i).getLongitude())) {
                    double lat1 = Double.parseDouble(result.get(i).getLatitude());
                    double lng1 = Double.parseDouble(result.get(i).getLongitude());
                    double lat = LocationInfo.getInstance().getLat();
                    double lng = LocationInfo.getInstance().getLng();

                    tv_list_juli.setText(new LatLngToM().gps2String(lat1, lng1,
                            lat, lng));
                } else {
                    tv_list_juli.setText("暂无");
                }

                // Venue thumbnails load from the returned URL as it is, unlike product images,
                // which are joined to the portal base.
                if (result.get(i).getThumb_url() != null) {
                    Glide.with(context).load(result.get(i).getThumb_url())
                            .placeholder(R.mipmap.photo03).crossFade()
                            .into(iv_list_pic);
                } else {
                    iv_list_pic.setImageResource(R.mipmap.photo03);
                }
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Detail2Activity.class);
                        // Only the unit id and name are passed here, as the extras "id" and
                        // "name", not the whole item.
                        intent.putExtra("id", result.get(index).getUnit_id());
                        intent.putExtra("name", result.get(index).getUnit_name());
                        startActivity(intent);
                    }
                });
                ll_xiuxianyule.addView(view);
            }
        } else {
            // No toast on this path: an empty venue reply only hides ll_2, and gongPg decides
            // whether the no-data message appears.
            ll_2.setVisibility(View.GONE);
        }
        gongPg();
    }
}
