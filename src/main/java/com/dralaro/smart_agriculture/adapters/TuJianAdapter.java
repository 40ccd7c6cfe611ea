/*
 * Lists recommended news items, one row with a thumbnail and a title, and opens WebViewActivity
 * when a row is tapped. getView reuses a row that carries a ViewHolder tag, otherwise inflates
 * one, and then binds the item at that position. The click listener is set on the row and captures
 * the item, so each rebind replaces it and a tap opens the item now shown.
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
import com.dralaro.smart_agriculture.activitys.WebViewActivity;
import com.dralaro.smart_agriculture.beans.TuiJianZiXunInfo;

import java.util.List;

/**
 * 推荐资讯的ListView适配器，每行一张图和标题，点击打开资讯页（同TuiJianFragment）。
 */
public class TuJianAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<TuiJianZiXunInfo> mInfos;

    public TuJianAdapter(Context context, List<TuiJianZiXunInfo> infos) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mInfos = infos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is only asked for positions inside a non-null
        // list.
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; rows are reached only through getView and the
        // captured item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The tag check sends a recycled view without a holder to the inflate branch.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.tuijian_item, null);
            holder = new ViewHolder();
            holder.iv_list_pic = (ImageView) convertView.findViewById(R.id.iv_list_pic);
            holder.tv_list_name = (TextView) convertView.findViewById(R.id.tv_list_name);
            convertView.setTag(holder);
        }
        // final so the click listener below can capture this row's item.
        final TuiJianZiXunInfo info = mInfos.get(position);
        holder.tv_list_name.setText(info.getTitle());
        // With no image path a fixed fallback image is set, which also replaces any picture left
        // from a recycled row.
        if (info.getTitleImageUrl() != null) {
            Glide.with(mContext)
                    .load("http://www.agri-portal.example/eportal/" + info.getTitleImageUrl())
                    .placeholder(R.mipmap.photo03)
                    .crossFade()
                    .into(holder.iv_list_pic);
        } else {
            holder.iv_list_pic.setImageResource(R.mipmap.photo02);
        }
        // 这一行由本适配器打开资讯，不走页面里按推荐列表下标的点击处理
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", info.getTitle());
                // The item's infosummary is sent as the key extra, which WebViewActivity passes to
                // WebViewTaskAPI to fetch the article body.
                intent.putExtra("key", info.getInfosummary());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_list_pic;
        TextView tv_list_name;
    }
}
