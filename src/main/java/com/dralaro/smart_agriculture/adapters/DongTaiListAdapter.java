/*
 * Feeds a ListView with DongTaiBean rows, each made of a title and an image that Glide loads from
 * a path appended to the portal base URL. Rows whose isTag() is true are drawn as a progress item
 * instead. A ViewHolder stored as the view's tag lets recycled rows skip the findViewById lookups.
 * getItem and getItemId carry no data, so callers must read rows from the list they passed in.
 */
package com.dralaro.smart_agriculture.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.DongTaiBean;
import com.dralaro.smart_agriculture.tolls.Cai_Null;

import java.util.List;

public class DongTaiListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<DongTaiBean> mInfos;
    private Context mContext;

    private boolean firstTag = true;

    public DongTaiListAdapter(Context mContext, List<DongTaiBean> infos) {
        mInfos = infos;
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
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
            // The recycled image is reset to the placeholder so the previous row's picture does
            // not linger while Glide loads, or when this row has no image path.
            holder.iv_list_pic.setImageResource(R.mipmap.photo03);
        } else {
            convertView = mInflater.inflate(R.layout.item_list_dongtai, null);
            holder = new ViewHolder();
            holder.iv_list_pic = (ImageView) convertView.findViewById(R.id.iv_list_pic);
            holder.tv_list_title = (TextView) convertView.findViewById(R.id.tv_list_title);
            convertView.setTag(holder);
        }

        // The progress layout is inflated fresh and carries no tag, so when it comes back as
        // convertView the tag check fails and a normal row is inflated again.
        if (mInfos.get(position).isTag()) {
            convertView = mInflater.inflate(R.layout.item_progress, null);
        } else {
            //正常加载数据
            if (mInfos.get(position).getTitleImageUrl() != null) {
                Glide.with(mContext)
                        .load("http://www.agriportal.example/eportal/" + mInfos.get(position).getTitleImageUrl())
                        .placeholder(R.mipmap.photo03).crossFade().into(holder.iv_list_pic);
            } else {
                holder.iv_list_pic.setImageResource(R.mipmap.photo03);
            }

            holder.tv_list_title.setText(Cai_Null.setText(mInfos.get(position).getTitle()));
        }


        return convertView;
    }


    class ViewHolder {
        ImageView iv_list_pic;
        TextView tv_list_title;
    }
}
