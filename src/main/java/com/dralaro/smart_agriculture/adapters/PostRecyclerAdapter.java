/*
 * Shows UnitDetailInfo items in a RecyclerView and turns the last position into a "more" cell
 * instead of a data row. getItemViewType marks that position as type 1, onCreateViewHolder picks
 * the matching layout, and onBindViewHolder branches on the holder class. Unit rows load an image,
 * title and address and open Detail2Activity on tap, while the more cell forwards taps to the
 * optional OnMoreClickInterface. Five items, for example, give unit rows at positions 0–3 and the
 * more cell at 4, so the fifth item's data is never drawn.
 */
package com.dralaro.smart_agriculture.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Detail2Activity;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.myInterface.MyInterface;
import com.dralaro.smart_agriculture.tolls.Cai_Null;

import java.util.List;

public class PostRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<UnitDetailInfo> unitDetailInfoList;
    /**
     * Null when the two-argument constructor is used, in which case the more cell gets no click
     * listener.
     */
    private MyInterface.OnMoreClickInterface postInterface;

    public PostRecyclerAdapter(Context mContext, List<UnitDetailInfo> unitDetailInfoList) {
        this.mContext = mContext;
        this.unitDetailInfoList = unitDetailInfoList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public PostRecyclerAdapter(Context mContext, List<UnitDetailInfo> unitDetailInfoList, MyInterface.OnMoreClickInterface postInterface) {
        this.mContext = mContext;
        this.unitDetailInfoList = unitDetailInfoList;
        this.postInterface = postInterface;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, size()-1 is -1 and matches nothing, but getItemCount is then 0, so
        // no type is asked for.
        if (position == unitDetailInfoList.size()-1){

            return 1;

        }
        return 0;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates item_more, the "more" cell; any other type inflates item_unit.
        return viewType == 1? new MoreViewHolder(mLayoutInflater.inflate(R.layout.item_more, parent, false)):new UnitItemViewHolder(mLayoutInflater.inflate(R.layout.item_unit, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UnitItemViewHolder) {
            UnitItemViewHolder unitItemViewHolder = (UnitItemViewHolder)holder;
            // The image path is the item's getTitleImageUrl appended to a fixed server prefix. A
            // 0.2-scale thumbnail loads first, and photo03 shows both while loading and on
            // failure.
            Glide
                    .with(mContext)
                    .load("http://www.agri-portal.example/eportal/"+unitDetailInfoList.get(position).getTitleImageUrl())
                    .thumbnail(0.2f)
                    .placeholder(R.mipmap.photo03)
                    .error(R.mipmap.photo03)
                    .into(unitItemViewHolder.iv_pic);
            unitItemViewHolder.tv_title.setText(Cai_Null.setText(unitDetailInfoList.get(position).getTitle()));
            unitItemViewHolder.tv_addr.setText(Cai_Null.setText(unitDetailInfoList.get(position).getAddress()));

            unitItemViewHolder.ll_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, Detail2Activity.class);
                    // Detail2Activity receives the unit id under "id" and the unit name under
                    // "name".
                    intent.putExtra("id", unitDetailInfoList.get(position).getUnit_id());
                    intent.putExtra("name", unitDetailInfoList.get(position).getUnit_name());
                    mContext.startActivity(intent);
                }
            });
        }else if (holder instanceof MoreViewHolder){
            if (postInterface!=null){
                MoreViewHolder moreViewHolder =(MoreViewHolder)holder;
                moreViewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postInterface.onMoreClick();
                    }
                });
            }
        }


    }

    @Override
    public int getItemCount() {

        // Counts every item, the last one included, even though that slot is taken by the more
        // cell.
        return unitDetailInfoList.size();
    }
    private static class UnitItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_pic;
        private TextView tv_title;
        private TextView tv_addr;
        private RelativeLayout ll_unit;

        public UnitItemViewHolder(View itemView) {
            super(itemView);
            // The clickable row is the rl_unit RelativeLayout, kept in the field ll_unit.
            ll_unit= (RelativeLayout) itemView.findViewById(R.id.rl_unit);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_addr= (TextView) itemView.findViewById(R.id.tv_addr);

        }

    }

    private static class MoreViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_more;

        MoreViewHolder(View itemView) {
            super(itemView);
            tv_more= (TextView) itemView.findViewById(R.id.tv_more);
        }

    }
}
