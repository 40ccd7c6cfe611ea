/*
 * Feeds a list whose first row is a recommendation view built from the second list, and whose
 * later rows each show two items of the first list side by side. Row n (n ≥ 1) shows the items at
 * indices 2(n-1) and 2(n-1)+1, so the row count is half the first list plus one header row. Each
 * half shows a name, a distance from the device location held in LocationInfo, and a thumbnail
 * loaded with Glide. Tapping a picture opens Detail2Activity for that item. Only the first pair
 * row shows a tag image, which opens List2Activity sorted by distance.
 */
package com.dralaro.smart_agriculture.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Detail2Activity;
import com.dralaro.smart_agriculture.activitys.List2Activity;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.tolls.LatLngToM;
import com.dralaro.smart_agriculture.views.MainTuiJianView;

import java.util.List;

public class MainAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<UnitDetailInfo> mInfos;
    private List<UnitDetailInfo> mInfos2;
    /**
     * Built once, in the constructor, from the second list; the same object supplies row 0 on
     * every call to getView.
     */
    private MainTuiJianView mainTuiJianView;
    private Context mContext;
    public MainAdapter( Context context,List<UnitDetailInfo> infos, List<UnitDetailInfo> infos2) {
        super();
        inflater = LayoutInflater.from(context);
        mContext = context;
        mainTuiJianView = new MainTuiJianView(context, inflater, infos2);
        mInfos = infos;
        mInfos2 = infos2;
    }

    @Override
    public int getCount() {
        // Integer division pairs the items and the +1 adds the header row: 6 items give 6/2+1 = 4
        // rows, the header and three pairs.
        return mInfos.size() / 2 + 1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated when there is nothing to recycle or when the recycled view
        // carries no tag, so a reused view always has a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_main, null);
            holder = new ViewHolder();
            holder.iv_item_pic = (ImageView) convertView.findViewById(R.id.iv_item_pic);
            holder.iv_item_biaoqian = (ImageView) convertView.findViewById(R.id.iv_item_biaoqian);
            holder.tv_item_juli = (TextView) convertView.findViewById(R.id.tv_item_juli);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.iv_item_pic_right = (ImageView) convertView.findViewById(R.id.iv_item_pic_right);
            holder.tv_item_juli_right = (TextView) convertView.findViewById(R.id.tv_item_juli_right);
            holder.tv_item_name_right = (TextView) convertView.findViewById(R.id.tv_item_name_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 0 discards the row prepared above and returns the shared recommendation view
        // instead.
        if (position == 0) {
            convertView = mainTuiJianView.getView();
        } else {
            // Maps a pair row to its left item: position 1 gives index 0 (right item 1), and
            // position 3 gives index 4 (right item 5).
            final int index = (position - 1) * 2;
            // Visibility is set on both branches because a recycled row may still carry the state
            // of the row it last showed.
            if (position == 1) {//标签标志
                holder.iv_item_biaoqian.setVisibility(View.VISIBLE);
                holder.iv_item_biaoqian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the list screen with a fixed title, type "0", and sorting by
                        // distance.
                        Intent intent = new Intent(mContext, List2Activity.class);
                        intent.putExtra("title","休闲娱乐");
                        intent.putExtra("type","0");
                        intent.putExtra("sortby","distance");
                        mContext.startActivity(intent);
                    }
                });
            } else {
                holder.iv_item_biaoqian.setVisibility(View.GONE);
            }
            holder.tv_item_name.setText(mInfos.get(index).getUnit_name());
            // The device location is read again from the shared LocationInfo singleton on each
            // bind.
            double  lat = LocationInfo.getInstance().getLat();
            double  lng = LocationInfo.getInstance().getLng();

            String mlat = mInfos.get(index).getLatitude();
            // A latitude that is null or the literal text "null" shows the fixed no-distance text.
            // Otherwise both coordinates are parsed, and parseDouble throws NumberFormatException
            // for text that isn't a number.
            if (mlat != null && !mlat.equals("null")) {
                double  lat1 = Double.parseDouble(mInfos.get(index).getLatitude());
                double  lng1 = Double.parseDouble(mInfos.get(index).getLongitude());
                // Item coordinates go first and device coordinates second; gps2String returns the
                // text shown.
                holder.tv_item_juli.setText(new LatLngToM().gps2String(lat1,lng1,lat,lng));
            } else {
                holder.tv_item_juli.setText("暂无");
            }

            String mlat2 = mInfos.get(index+1).getLatitude();
            if (mlat2 != null && !mlat2.equals("null")) {
                double  lat2 = Double.parseDouble(mInfos.get(index+1).getLatitude());
                double  lng2 = Double.parseDouble(mInfos.get(index+1).getLongitude());
                holder.tv_item_juli_right.setText(new LatLngToM().gps2String(lat2,lng2,lat,lng));
            } else {
                holder.tv_item_juli_right.setText("暂无");
            }

            holder.tv_item_name_right.setText(mInfos.get(index+1).getUnit_name());
            // A null URL shows a fixed local image. Otherwise Glide shows the placeholder while
            // loading and cross-fades to the result.
            if (mInfos.get(index).getThumb_url() != null) {
                Glide.with(mContext).load(mInfos.get(index).getThumb_url())
                        .placeholder(R.mipmap.photo03)
                        .crossFade().into(holder.iv_item_pic);
            } else {
                holder.iv_item_pic.setImageResource(R.mipmap.photo02);
            }

            if (mInfos.get(index+1).getThumb_url() != null) {
                Glide.with(mContext).load(mInfos.get(index+1).getThumb_url())
                        .placeholder(R.mipmap.photo03)
                        .crossFade().into(holder.iv_item_pic_right);
            } else {
                holder.iv_item_pic_right.setImageResource(R.mipmap.photo02);
            }

            // Listeners are set again on every bind, so a recycled row opens the item it now
            // shows, which is fixed by the captured index.
            holder.iv_item_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//进入详情页
                    Intent intent = new Intent(mContext, Detail2Activity.class);
                    intent.putExtra("id", mInfos.get(index).getUnit_id());
                    intent.putExtra("name",mInfos.get(index).getUnit_name());
                    mContext.startActivity(intent);
                }
            });

            holder.iv_item_pic_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//进入详情页
                    Intent intent = new Intent(mContext, Detail2Activity.class);
                    intent.putExtra("id", mInfos.get(index+1).getUnit_id());
                    intent.putExtra("name",mInfos.get(index+1).getUnit_name());
                    mContext.startActivity(intent);
                }
            });

        }
        return convertView;
    }

    /**
     * Caches the child views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        private ImageView iv_item_pic, iv_item_biaoqian,iv_item_pic_right;
        private TextView tv_item_juli, tv_item_name, tv_item_juli_right, tv_item_name_right;
    }
}
