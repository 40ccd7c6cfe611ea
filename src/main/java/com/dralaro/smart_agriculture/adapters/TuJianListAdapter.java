/*
 * Binds home-page recommendation items into ListView rows with a thumbnail and a title. A row is
 * reused when it carries a ViewHolder tag and inflated otherwise. Unlike TuJianAdapter, it sets no
 * listener on the rows.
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
import com.dralaro.smart_agriculture.beans.TuijianInfo;
import com.dralaro.smart_agriculture.beans.TypeInfo;

import java.util.List;

/**
 * 推荐列表（首页推荐接口）的ListView适配器，每行一张图和标题。
 * 三个分类列表按KEYWORDS决定点击去向，点击由页面的OnItemClickListener处理。
 */
public class TuJianListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<TuijianInfo> mInfos;

    public TuJianListAdapter(Context context, List<TuijianInfo> infos, List<TypeInfo> tyinfos,
                             List<TypeInfo> tyinfos2, List<TypeInfo> tyinfos3) {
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is treated like no view at all and is inflated
        // again.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with a null parent, so the list supplies default layout params for the row.
            convertView = mInflater.inflate(R.layout.tuijian_item, null);
            holder = new ViewHolder();
            holder.iv_list_pic = (ImageView) convertView.findViewById(R.id.iv_list_pic);
            holder.tv_list_name = (TextView) convertView.findViewById(R.id.tv_list_name);
            convertView.setTag(holder);
        }
        TuijianInfo info = mInfos.get(position);
        holder.tv_list_name.setText(info.getTITLE());
        // A set path is loaded relative to the portal base; a null path shows the placeholder as a
        // fixed resource, which also clears an image left from a recycled row.
        if (info.getTITLE_IMAGE_URL() != null) {
            Glide.with(mContext)
                    .load("http://www.agri-portal.example/eportal/" + info.getTITLE_IMAGE_URL())
                    .placeholder(R.mipmap.photo03)
                    .crossFade()
                    .into(holder.iv_list_pic);
        } else {
            holder.iv_list_pic.setImageResource(R.mipmap.photo03);
        }
        return convertView;
    }

    /**
     * Kept in the row's tag so findViewById runs once per inflated row instead of on every bind.
     */
    class ViewHolder {
        ImageView iv_list_pic;
        TextView tv_list_name;
    }
}
