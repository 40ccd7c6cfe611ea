/*
 * Fills a list with unit rows from a list of UnitDetailInfo. getView either shows a progress row
 * for items whose isTag flag is set, or binds the name, like count, address, distance from the
 * stored location and a Glide thumbnail. The like icon depends on whether DianZanData's id set
 * holds the item's source id. Tapping the like area first runs isLogin, which asks loginTime to
 * check the USERINFO preferences, and opens LoginActivity when that check fails. Otherwise an
 * OtherIDL task is run, and its success callback raises the item's count and redraws the list.
 */
package com.dralaro.smart_agriculture.adapters;

import android.app.Activity;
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
import com.dralaro.smart_agriculture.activitys.LoginActivity;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.dralaro.smart_agriculture.statics_data.DianZanData;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;
import com.dralaro.smart_agriculture.tolls.LatLngToM;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.dralaro.smart_agriculture.tolls.OtherIDL;

import java.util.List;

public class List2MyAdapter extends BaseAdapter{

	 /**
	  * The caller's list is kept as given, so edits made to it appear at the next
	  * notifyDataSetChanged.
	  */
	 private List<UnitDetailInfo> mInfos;
	 private LayoutInflater mInflater;
	 private boolean firstTag = true;
	 /**
	  * Passed unchanged to every OtherIDL like request this adapter makes.
	  */
	 private String dianzan;
	 private Context mContext;
	 
	 public List2MyAdapter(Context context, List<UnitDetailInfo> list, String dianzan) {
            
            this.mInfos = list;
            this.mContext = context;
            this.dianzan = dianzan;
            Mlog.d("adapter");
            this.mInflater = LayoutInflater.from(context);
     }

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getView reads mInfos by index directly, so nothing here depends on getItem or getItemId.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        // A new row is built when nothing is recycled or when the recycled view has no holder tag;
        // progress rows are inflated without a tag, so they always land here and are never reused
        // as item rows.
        if (convertView == null||convertView.getTag() == null) {
                convertView = mInflater.inflate(R.layout.item_list2, null);
                holder = new ViewHolder();
                holder.iv_list_pic = (ImageView) convertView
                                .findViewById(R.id.iv_list_pic);
                holder.tv_list_name = (TextView) convertView
                                .findViewById(R.id.tv_list_name);
                holder.ll_list_dianzan = (LinearLayout) convertView
                                .findViewById(R.id.ll_list_dianzan);
                holder.iv_list_dianzan = (ImageView) convertView
                                .findViewById(R.id.iv_list_dianzan);
                holder.tv_list_dianzan = (TextView) convertView
                                .findViewById(R.id.tv_list_dianzan);
                holder.tv_list_juli = (TextView) convertView
                                .findViewById(R.id.tv_list_juli);
                holder.tv_list_dizi = (TextView) convertView
                                .findViewById(R.id.tv_list_dizi);
                convertView.setTag(holder);
        }else {
	            holder = (ViewHolder) convertView.getTag();
	            // Resets the picture so a recycled row does not keep showing the previous item's
	            // image while Glide loads the new one.
	            holder.iv_list_pic.setImageResource(R.mipmap.photo03);
        }
        // Tagged items get the progress layout instead; the holder prepared above goes unused and
        // the returned view carries no tag.
        if(mInfos.get(index).isTag()){
        		convertView = mInflater.inflate(R.layout.item_progress, null);
        }else{
        		holder.tv_list_name.setText(mInfos.get(index).getUnit_name());
                // The count text is set first, then replaced by "0" when the item has no count.
                holder.tv_list_dianzan.setText(mInfos.get(index).getSaygood());
                if(mInfos.get(index).getSaygood()==null){
                	holder.tv_list_dianzan.setText("0");
                }
                holder.tv_list_dizi.setText(mInfos.get(index).getAddress());
                
                // The source id keys both the like-state lookup here and the like request below.
                String key = mInfos.get(index).getSource_id();
        		if(DianZanData.getDianZanData().getDianZanIds().contains(key)){
        			Mlog.d("key = "+key);
        			holder.iv_list_dianzan.setImageResource(R.mipmap.a_icon01bb);
        		}else{
        			holder.iv_list_dianzan.setImageResource(R.mipmap.a_icon01);
        		}
        		
                // A new listener replaces the old one on every bind, so the captured index is
                // always the position being bound now.
                holder.ll_list_dianzan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
								Mlog.d("dianzan");
								// When this is false, isLogin has already opened LoginActivity and
								// no request is sent.
								if(isLogin()){
									new OtherIDL(mContext, mInfos.get(index).getSource_id(),mInfos.get(index).getType_code(), dianzan, null, new OtherIDL.SuccessIF() {
										
										@Override
										public void isSuccess(boolean flag) {
											if(flag){
												// The new count is the item's plus one, e.g. "12"
												// becomes 13. The row may show another item by now,
												// so the list is drawn again from the items.
												String saygood = mInfos.get(index).getSaygood();
												int dianzanCount = (saygood==null ? 0 : Integer.parseInt(saygood))+1;
												mInfos.get(index).setSaygood(dianzanCount+"");
												notifyDataSetChanged();
											}
										}
									}).execute();
								}
						}
                });
				
				 String mlat = mInfos.get(index).getLatitude();
				 
				 // A null latitude or the literal text "null" shows a fixed text instead of a
				 // distance; otherwise latitude and longitude must both parse as doubles.
				 if (mlat != null && !mlat.equals("null")) {
						double lat1 = Double.parseDouble(mInfos.get(index)
								.getLatitude());
						double lng1 = Double.parseDouble(mInfos.get(index).getLongitude());
						// The distance is measured from the position last stored in LocationInfo's
						// shared instance, and gps2String turns it into display text.
						double lat = LocationInfo.getInstance().getLat();
						double lng = LocationInfo.getInstance().getLng();
						holder.tv_list_juli.setText(new LatLngToM().gps2String(
								lat1, lng1, lat, lng));
				} else {
						holder.tv_list_juli.setText("暂无");
				}
				
				// Glide shows photo03 until the thumbnail arrives; items without a thumbnail URL
				// get photo03 directly.
				if(mInfos.get(index).getThumb_url()!=null){
					Glide.with(mContext)
					.load(mInfos.get(index).getThumb_url())
					.placeholder(R.mipmap.photo03)
					.crossFade()
					.into(holder.iv_list_pic);
				}else{
					holder.iv_list_pic.setImageResource(R.mipmap.photo03);
				}
        }

        
        return convertView;
	}
    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView tv_list_name;
        ImageView iv_list_pic;
        ImageView iv_list_dianzan;
        TextView tv_list_juli;
        TextView tv_list_dianzan;
        TextView tv_list_dizi;
        LinearLayout ll_list_dianzan;

}
    
    
	// A login stays valid for one day after the stored time (in seconds).
	private boolean loginTime() {
			 CCM_SharePreference sp = new CCM_SharePreference(mContext,
	                    "USERINFO");
	            // With no flag stored the user counts as logged out and the stored time is never
	            // read.
	            boolean islogin = sp.readBoolean("isLogin", false);
	            boolean loginState;
	            if (islogin) {
	                    // A missing time reads as "0", so a set flag with no time counts as
	                    // expired.
	                    String loginTime = sp.readString("time", "0");
	                    long old = Long.parseLong(loginTime);
	                    long oneDay = 60*60*24;
	                    long now = System.currentTimeMillis() / 1000;
	                    // Example: stored 1000 and now 87401 gives 87401 - 86400 = 1001 > 1000, so
	                    // the login has expired; now 87400 gives exactly 1000, which is still
	                    // valid.
	                    if((now - oneDay) > old){
	                            // Clearing the flag means later checks stop at the flag and skip
	                            // the time comparison.
	                            sp.saveBoolean("isLogin", false);
	                            loginState = false;
	                    }else{
	                            loginState = true;
	                    }
	            }else{
	                    loginState = false;
	            }
	            return loginState;
	}
	/**
	 * Returns loginTime's result. On false it also starts LoginActivity for request code 1 with
	 * inputType "detail", which requires mContext to be an Activity.
	 */
	private boolean isLogin(){
			 boolean isLogin = false;
					 if(loginTime()){
							 isLogin = true;
					 }else{
							 isLogin = false;
							 Intent intent = new Intent(mContext,
			                                LoginActivity.class);
							 intent.putExtra("inputType", "detail");
							 ((Activity) mContext).startActivityForResult(intent, 1);
					 }
			 return isLogin;
	 }

}
