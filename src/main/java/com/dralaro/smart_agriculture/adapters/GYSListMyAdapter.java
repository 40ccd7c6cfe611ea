/*
 * Feeds a ListView with SourceInfo rows that show a title, an address, the distance from the
 * current location, up to four honour badges and an image. The distance comes from the entry's
 * latitude and longitude strings and the LocationInfo singleton's coordinates, formatted by
 * LatLngToM. Badges are chosen by substring matches on the company honour text. Tapping a row
 * opens GongYingShangActivity with only the row's title as an extra. A ViewHolder kept in the view
 * tag avoids repeated lookups.
 */
package com.dralaro.smart_agriculture.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.GongYingShangActivity;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.SourceInfo;
import com.dralaro.smart_agriculture.tolls.LatLngToM;

import java.util.List;

public class GYSListMyAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<SourceInfo> mInfos;
    private Context mContext;

    public GYSListMyAdapter(Context mContext, List<SourceInfo> infos) {
        mInfos = infos;
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mInfos == null ? 0 : mInfos.size();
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
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
            // The recycled image is reset first so that a row without an image path does not keep
            // the previous row's picture.
            holder.iv_list_pic.setImageResource(R.mipmap.photo03);
        } else {
            convertView = mInflater.inflate(R.layout.item_list, null);
            holder = new ViewHolder();
            holder.iv_list_pic = (ImageView) convertView.findViewById(R.id.iv_list_pic);
            holder.wugonghai = (ImageView) convertView.findViewById(R.id.wugonghai);
            holder.lvse = (ImageView) convertView.findViewById(R.id.lvse);
            holder.youji = (ImageView) convertView.findViewById(R.id.youji);
            holder.dilibiaozhi = (ImageView) convertView.findViewById(R.id.dilibiaozhi);

            holder.tv_list_name = (TextView) convertView.findViewById(R.id.tv_list_name);
            holder.tv_list_juli = (TextView) convertView.findViewById(R.id.tv_list_juli);
            holder.tv_list_dizi = (TextView) convertView.findViewById(R.id.tv_list_dizi);
            holder.ll_list_dianzan = (LinearLayout) convertView.findViewById(R.id.ll_list_dianzan);

            // Hidden once at inflation; recycled views keep it hidden, so the bind step never
            // needs to repeat this.
            holder.ll_list_dianzan.setVisibility(View.GONE);

            convertView.setTag(holder);
        }

        holder.tv_list_name.setText(mInfos.get(position).getTitle());
        holder.tv_list_dizi.setText(mInfos.get(position).getCompanyAddress());

        String mlat = mInfos.get(position).getLatitude();
        // A missing coordinate may arrive either as null or as the literal text "null", and both
        // cases show the no-data text instead of a distance.
        if (mlat == null || mlat.equals("null")) {
            holder.tv_list_juli.setText("暂无");
        } else {
            double lat1 = Double.parseDouble(mInfos.get(position).getLatitude());
            double lng1 = Double.parseDouble(mInfos.get(position).getLongitude());
            double lat = LocationInfo.getInstance().getLat();
            double lng = LocationInfo.getInstance().getLng();
            // The argument order is the entry's coordinates first, then those held by the
            // LocationInfo singleton.
            holder.tv_list_juli.setText(new LatLngToM().gps2String(lat1, lng1, lat, lng));
        }
        // Prefixing with an empty string turns a null honour value into the text "null", so the
        // contains checks below cannot throw.
        final String sanPYB = "" + mInfos.get(position).getCompanyHonor();


        // Each badge is set to visible or gone on every bind, because a recycled row keeps the
        // previous entry's visibility. Matching is by substring, so text that contains both
        // Wugonghai and Youji shows two badges.
        if (sanPYB.contains("Wugonghai")) {
            holder.wugonghai.setVisibility(View.VISIBLE);
        } else {
            holder.wugonghai.setVisibility(View.GONE);
        }

        if (sanPYB.contains("Lvse")) {
            holder.lvse.setVisibility(View.VISIBLE);
        } else {
            holder.lvse.setVisibility(View.GONE);
        }

        if (sanPYB.contains("Youji")) {
            holder.youji.setVisibility(View.VISIBLE);
        } else {
            holder.youji.setVisibility(View.GONE);
        }

        if (sanPYB.contains("Dilibiaozhi")) {
            holder.dilibiaozhi.setVisibility(View.VISIBLE);
        } else {
            holder.dilibiaozhi.setVisibility(View.GONE);
        }


        if (mInfos.get(position).getTitleImageUrl() != null) {
            Glide.with(mContext)
                    .load("http://www.agriportal.example/eportal/" + mInfos.get(position).getTitleImageUrl())
                    .placeholder(R.mipmap.photo03).crossFade().into(holder.iv_list_pic);
        } else {
            holder.iv_list_pic.setImageResource(R.mipmap.photo03);
        }


        // A final copy of position lets the anonymous listener read the row it was bound for.
        final int index = position;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GongYingShangActivity.class);
                intent.putExtra("title", mInfos.get(index).getTitle());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }


    class ViewHolder {
        ImageView iv_list_pic;
        TextView tv_list_name;
        TextView tv_list_juli;
        TextView tv_list_dizi;
        LinearLayout ll_list_dianzan;
        //三品一标
        ImageView wugonghai;
        ImageView lvse;
        ImageView youji;
        ImageView dilibiaozhi;
    }
}
