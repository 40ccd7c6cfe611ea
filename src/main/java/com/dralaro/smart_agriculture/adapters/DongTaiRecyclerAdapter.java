/*
 * Feeds a RecyclerView with DongTaiBean entries, drawing each as an image, title and date row that
 * opens DongTaiDetailActivity when tapped. The last position is always given view type 1 and bound
 * as a "more" footer, so the list's final element is never rendered as data. getItemViewType,
 * onCreateViewHolder and onBindViewHolder agree on this through the view type value and the holder
 * class.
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
import com.dralaro.smart_agriculture.activitys.DongTaiDetailActivity;
import com.dralaro.smart_agriculture.beans.DongTaiBean;
import com.dralaro.smart_agriculture.myInterface.MyInterface;
import com.dralaro.smart_agriculture.tolls.Cai_Null;

import java.util.List;

public class DongTaiRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<DongTaiBean> dongTaiList;
    private LayoutInflater mLayoutInflater;
    /**
     * Listener for the footer. The two-argument constructor leaves it null, and in that case the
     * footer gets no click handler.
     */
    private MyInterface.OnMoreClickInterface postInterface;

    public DongTaiRecyclerAdapter(Context context, List<DongTaiBean> list){
        mContext = context;
        dongTaiList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public DongTaiRecyclerAdapter(Context context, List<DongTaiBean> list, MyInterface.OnMoreClickInterface postInterface){
        mContext = context;
        dongTaiList = list;
        this.postInterface = postInterface;
        mLayoutInflater = LayoutInflater.from(context);
    }

    // 最后一项显示为“更多”
    @Override
    public int getItemViewType(int position){
        // With a one-element list, position 0 is the footer and no data row appears.
        if (position == dongTaiList.size() - 1){
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes only from the last position, so a MoreViewHolder is created just for the
        // footer.
        if (viewType == 1){
            return new MoreViewHolder(mLayoutInflater.inflate(R.layout.item_more, parent, false));
        }
        return new UnitItemViewHolder(mLayoutInflater.inflate(R.layout.item_dongtai, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UnitItemViewHolder){
            UnitItemViewHolder unitItemViewHolder = (UnitItemViewHolder) holder;
            // The image path is appended to the portal base URL. thumbnail(0.2f) first shows a
            // copy at a fifth of full size, and the placeholder covers both loading and failure.
            Glide.with(mContext)
                    .load("http://www.agriportal.example/eportal/"+dongTaiList.get(position).getTitleImageUrl())
                    .thumbnail(0.2f)
                    .placeholder(R.mipmap.photo03)
                    .error(R.mipmap.photo03)
                    .into(unitItemViewHolder.iv_pic);
            unitItemViewHolder.tv_title.setText(Cai_Null.setText(dongTaiList.get(position).getTitle()));
            // Dashes become dots and everything after the first space is dropped, so a value
            // shaped yyyy-MM-dd HH:mm:ss displays as yyyy.MM.dd.
            unitItemViewHolder.tv_time.setText(Cai_Null.setText(dongTaiList.get(position).getReleaseDate().replace("-",".").split(" ")[0]));
            // position is final so that the listener can read it; the detail screen receives the
            // entry's key and title as extras.
            unitItemViewHolder.ll_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DongTaiDetailActivity.class);
                    intent.putExtra("key",dongTaiList.get(position).getKey());
                    intent.putExtra("title",dongTaiList.get(position).getTitle());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof MoreViewHolder){
            // Without a listener, the footer is bound with no click action.
            if (postInterface != null){
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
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
        // Counts every element, including the last one, which is shown as the footer.
        return dongTaiList.size();
    }

    private static class UnitItemViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout ll_unit;
        private ImageView iv_pic;
        private TextView tv_title,tv_time;

        public UnitItemViewHolder(View itemView) {
            super(itemView);
            ll_unit =  itemView.findViewById(R.id.rl_unit);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    private static class MoreViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_more;

        MoreViewHolder(View itemView) {
            super(itemView);
            tv_more = itemView.findViewById(R.id.tv_more);
        }
    }

}
