/*
 * Shows NongChanPinInfo items in a RecyclerView using the same scheme: the last position is a
 * "more" cell of view type 1, and every earlier one is an item_unit row. Binding a unit row loads
 * its title image and title. A tap on a unit row opens DetailActivity with the whole item passed
 * as the "info" extra. A tap on the more cell goes to OnMoreClickInterface only when one was
 * given. Four items, for example, yield unit rows 0–2 and the more cell at 3.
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
import com.dralaro.smart_agriculture.activitys.DetailActivity;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.myInterface.MyInterface;
import com.dralaro.smart_agriculture.tolls.Cai_Null;

import java.util.List;

public class UnitRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<NongChanPinInfo> nongChanPinInfoList;
    /**
     * Left null by the two-argument constructor, which leaves the more cell without a listener.
     */
    private MyInterface.OnMoreClickInterface postInterface;

    public UnitRecyclerAdapter(Context mContext, List<NongChanPinInfo> nongChanPinInfoList) {
        this.mContext = mContext;
        this.nongChanPinInfoList = nongChanPinInfoList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public UnitRecyclerAdapter(Context mContext, List<NongChanPinInfo> nongChanPinInfoList, MyInterface.OnMoreClickInterface postInterface) {
        this.mContext = mContext;
        this.nongChanPinInfoList = nongChanPinInfoList;
        this.postInterface = postInterface;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {

        // Only the final index gets type 1; onCreateViewHolder maps 1 to item_more and anything
        // else to item_unit.
        if (position==nongChanPinInfoList.size()-1){

            return 1;

        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return viewType == 1? new MoreViewHolder(mLayoutInflater.inflate(R.layout.item_more, parent, false)):new UnitItemViewHolder(mLayoutInflater.inflate(R.layout.item_unit, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UnitItemViewHolder) {
            UnitItemViewHolder unitItemViewHolder = (UnitItemViewHolder)holder;
            // The picture URL is a fixed server prefix plus getTitleImageUrl. A 0.2-scale
            // thumbnail loads first, and photo03 covers both loading and errors.
            Glide
                    .with(mContext)
                    .load("http://www.agri-portal.example/eportal/"+nongChanPinInfoList.get(position).getTitleImageUrl())
                    .thumbnail(0.2f)
                    .placeholder(R.mipmap.photo03)
                    .error(R.mipmap.photo03)
                    .into(unitItemViewHolder.iv_pic);
            // Only the title is bound here; the address line of item_unit is left as laid out.
            unitItemViewHolder.tv_title.setText(Cai_Null.setText(nongChanPinInfoList.get(position).getTitle()));

            unitItemViewHolder.ll_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, DetailActivity.class);
                    // The whole item travels as the extra, which putExtra accepts only for
                    // Serializable or Parcelable values.
                    intent.putExtra("info",nongChanPinInfoList.get(position));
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

        // Includes the last item, whose slot the more cell occupies.
        return nongChanPinInfoList.size();
    }
    private static class UnitItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_pic;
        private TextView tv_title;
        private TextView tv_addr;
        private RelativeLayout ll_unit;

        public UnitItemViewHolder(View itemView) {
            super(itemView);
            ll_unit= (RelativeLayout) itemView.findViewById(R.id.rl_unit);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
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
