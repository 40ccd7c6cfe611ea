/*
 * Renders trip rows: the trip title plus one line per route that lists its unit names in order.
 * Items whose tag is true are drawn as a progress row instead. Normal rows are reused through a
 * ViewHolder tag, and their text is rebuilt on every bind.
 */
package com.dralaro.smart_agriculture.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.GuideInfo;
import com.dralaro.smart_agriculture.beans.RouteInfo;
import com.dralaro.smart_agriculture.beans.UnitInfo;
import com.dralaro.smart_agriculture.tolls.Cai_Null;

import java.util.List;

/**
 * 行程列表：每行显示行程标题和各条线路经过的地点；tag为true的GuideInfo显示为加载更多的进度行。
 */
public class XingchengAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<GuideInfo> mInfos;

    public XingchengAdapter(List<GuideInfo> infos, Context mContext) {
        mInfos = infos;
        mInflater = LayoutInflater.from(mContext);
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
        GuideInfo info = mInfos.get(position);
        // Checked before any reuse, so a placeholder item never receives bound trip data.
        if (info.isTag()) {
            // 进度行不带holder，复用时会重新加载普通行
            return mInflater.inflate(R.layout.item_progress, null);
        }
        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_xingcheng, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_xingcheng_title);
            holder.tv_route = (TextView) convertView.findViewById(R.id.tv_xingcheng_route);
            convertView.setTag(holder);
        }
        holder.tv_title.setText(Cai_Null.setText(info.getTitle()));

        // 每条线路一行: 线路标题: 地点 → 地点
        StringBuilder sb = new StringBuilder();
        // Null routes give empty route text; a route with null units shows only its title followed
        // by ': '.
        if (info.getRoutes() != null) {
            for (RouteInfo route : info.getRoutes()) {
                // A newline goes only between routes, so the text has no leading or trailing
                // break.
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(Cai_Null.setText(route.getTitle())).append(": ");
                if (route.getUnits() != null) {
                    for (int i = 0; i < route.getUnits().size(); i++) {
                        UnitInfo unit = route.getUnits().get(i);
                        // The arrow goes before every unit but the first: units A, B and C under
                        // route Loop give Loop: A → B → C.
                        sb.append(i == 0 ? "" : " → ").append(Cai_Null.setText(unit.getUnit_name()));
                    }
                }
            }
        }
        // Set on every bind so a reused row never keeps an earlier trip's routes.
        holder.tv_route.setText(sb.toString());
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_route;
    }
}
