/*
 * Fills a list with product rows from NongChanPinInfo items. getView either swaps in a progress
 * row for items whose isTag flag is set, or binds the title, like count, address, distance from
 * LocationInfo and a Glide image. It also shows a link icon when the short title holds a web
 * address, and up to four badge icons chosen by the text of sanpyb. The like icon depends on
 * whether the item's key is in DianZanData's id set. A like tap passes through isLogin and
 * loginTime, which check the USERINFO preferences. On success it runs an OtherIDL request with the
 * key and column id, and that request's callback raises the count and redraws.
 */
package com.dralaro.smart_agriculture.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.LoginActivity;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.statics_data.DianZanData;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;
import com.dralaro.smart_agriculture.tolls.Cai_Null;
import com.dralaro.smart_agriculture.tolls.LatLngToM;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.dralaro.smart_agriculture.tolls.OtherIDL;

import java.util.List;

public class ListMyAdapter extends BaseAdapter {

	private List<NongChanPinInfo> mInfos;
	private LayoutInflater mInflater;
	private boolean firstTag = true;
	private Context mContext;
	/**
	 * Passed unchanged to every OtherIDL like request from this adapter.
	 */
	private String dianzan;

	public ListMyAdapter(Context context, List<NongChanPinInfo> list, String dianzan) {
		this.mInfos = list;
		this.mInflater = LayoutInflater.from(context);
		this.dianzan = dianzan;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list instead of failing.
		return mInfos == null ? 0 : mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows read mInfos by index in getView, so getItem and getItemId are not used for binding.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Builds a new row when none is recycled or when the recycled view has no holder; progress
		// rows carry no tag, so they are never reused as product rows.
		if (convertView == null||convertView.getTag() == null) {
			  convertView = mInflater.inflate(R.layout.item_list, null);
              holder = new ViewHolder();
              holder.iv_list_pic = (ImageView) convertView
                              .findViewById(R.id.iv_list_pic);
              holder.wugonghai = (ImageView) convertView
                          .findViewById(R.id.wugonghai);
              holder.chengzhang = (ImageView) convertView
                          .findViewById(R.id.chengzhang);
              holder.lvse = (ImageView) convertView
                          .findViewById(R.id.lvse);
              
              holder.youji = (ImageView) convertView
                          .findViewById(R.id.youji);
              holder.dilibiaozhi = (ImageView) convertView
                          .findViewById(R.id.dilibiaozhi);
              holder.tv_list_name = (TextView) convertView
                              .findViewById(R.id.tv_list_name);
              holder.tv_list_juli = (TextView) convertView
                              .findViewById(R.id.tv_list_juli);
              holder.tv_list_dizi = (TextView) convertView
                              .findViewById(R.id.tv_list_dizi);
              holder.ll_list_dianzan = (LinearLayout) convertView
                              .findViewById(R.id.ll_list_dianzan);
              holder.iv_list_dianzan = (ImageView) convertView
                              .findViewById(R.id.iv_list_dianzan);
              holder.tv_list_dianzan = (TextView) convertView
                              .findViewById(R.id.tv_list_dianzan);
              
              convertView.setTag(holder);
      } else {
	            holder = (ViewHolder) convertView.getTag();
	            // Clears the old picture from a recycled row before the new image is bound.
	            holder.iv_list_pic.setImageResource(R.mipmap.photo03);
      }
		
		// Tagged items return the progress layout; the holder above is left unused and the
		// returned view has no tag.
		if(mInfos.get(index).isTag()){
			convertView = mInflater.inflate(R.layout.item_progress, null);
		}else{
				  holder.tv_list_name.setText(mInfos.get(index).getTitle());
	              // The supported count is shown as given, then replaced by "0" when it is null.
	              holder.tv_list_dianzan.setText(mInfos.get(index).getSupported());
	              if(mInfos.get(index).getSupported()==null){
	              	holder.tv_list_dianzan.setText("0");
	              }
	              holder.tv_list_dizi.setText(mInfos.get(index).getAddress());
	              
				  String mlat = mInfos.get(index).getLatitude();
				  String mlng = mInfos.get(index).getLongitude();
				 
				  // Distance is shown only when Cai_Null.hasText accepts both coordinates. In that
				  // case both must parse as doubles.
				  if (Cai_Null.hasText(mlat)&&Cai_Null.hasText(mlng)) {
						double lat1 = Double.parseDouble(mlat);
						double lng1 = Double.parseDouble(mlng);
						double lat = LocationInfo.getInstance().getLat();
						double lng = LocationInfo.getInstance().getLng();
						holder.tv_list_juli.setText(new LatLngToM().gps2String(lat1, lng1, lat, lng));
				  } else {
						holder.tv_list_juli.setText("暂无");
				  }
				  
				  // The key identifies the item both for the like-state lookup and for the like
				  // request below.
				  String key = mInfos.get(index).getKey();
			        if(DianZanData.getDianZanData().getDianZanIds().contains(key)){
        			Mlog.d("key = "+key);
        			holder.iv_list_dianzan.setImageResource(R.mipmap.a_icon01bb);
	        		}else{
	        			holder.iv_list_dianzan.setImageResource(R.mipmap.a_icon01);
	        		}
	        		
	                // The listener is replaced on every bind, so the captured index is the row's
	                // current position.
	                holder.ll_list_dianzan.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
									// On false, isLogin has already started LoginActivity and
									// nothing is sent.
									if(isLogin()){
											Mlog.d("dianzan = "+mInfos.get(index).getKey());
											new OtherIDL(mContext, mInfos.get(index).getKey(),mInfos.get(index).getColumnId(), dianzan, null, new OtherIDL.SuccessIF() {
											
											@Override
											public void isSuccess(boolean flag) {
												if(flag){
													// The new count is the item's plus one, e.g. "12"
													// becomes 13. The row may show another item by now,
													// so the list is drawn again from the items.
													String supported = mInfos.get(index).getSupported();
													int dianzanCount = (supported==null ? 0 : Integer.parseInt(supported))+1;
													mInfos.get(index).setSupported(dianzanCount+"");
													notifyDataSetChanged();
												}
											}
										}).execute();
									}
							}
	                });
	                
	                if(mInfos.get(index).getShortTitle()!=null){
	                	 String[] strs = mInfos.get(index).getShortTitle().split("http://");
			              if(strs.length>1){
			            	  try {
			            		    final String Url = strs[1];
									// Visibility is set on both paths because a recycled row may
									// still show the icon or have it hidden from an earlier item.
									holder.chengzhang.setVisibility(View.VISIBLE);
									holder.chengzhang.setOnClickListener(new View.OnClickListener() {
									
										@Override
										public void onClick(View arg0) {
												// The short title is checked again at tap time, but
												// the link opened is the one captured when the row
												// was bound.
												if(mInfos.get(index).getShortTitle()!=null){
														Intent intent = new Intent();        
												        intent.setAction("android.intent.action.VIEW");    
												        Uri content_url = Uri.parse("http://"+Url);   
												        intent.setData(content_url);  
												        mContext.startActivity(intent);
												}
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(mContext,"网址格式不正确", Toast.LENGTH_SHORT).show();
								}
			              }else{
								holder.chengzhang.setVisibility(View.GONE);
			              }
	                }else{
	                	holder.chengzhang.setVisibility(View.GONE);
	                }
	                
	                // Appending "" turns a null sanpyb into the text "null", which matches no
	                // marker, so all four badges are hidden.
	                String sanPYB = mInfos.get(index).getSanpyb()+"";
	                
	                // Each badge appears when its marker word occurs anywhere in the text, so
	                // several badges can show at once, such as "Lvse,Youji" showing two.
	                if(sanPYB.contains("Wugonghai")){
	                		holder.wugonghai.setVisibility(View.VISIBLE);
	                }else{
	                		holder.wugonghai.setVisibility(View.GONE);
	                }
	                if(sanPYB.contains("Lvse")){
	                		holder.lvse.setVisibility(View.VISIBLE);
	                }else{
	                		holder.lvse.setVisibility(View.GONE);
	                }
	                if(sanPYB.contains("Youji")){
	                		holder.youji.setVisibility(View.VISIBLE);
	                }else{
	                		holder.youji.setVisibility(View.GONE);
	                }
	                if(sanPYB.contains("Dilibiaozhi")){
	                		holder.dilibiaozhi.setVisibility(View.VISIBLE);
	                }else{
	                		holder.dilibiaozhi.setVisibility(View.GONE);
	                }
				  
	                // The stored image path is relative and is joined to a fixed base address
	                // before loading, with photo03 shown meanwhile.
	                if(mInfos.get(index).getTitleImageUrl()!=null){
		                  Glide.with(mContext)
		                  .load("http://www.agri-portal.example/eportal/"+mInfos.get(index).getTitleImageUrl()).placeholder(R.mipmap.photo03).crossFade()
		                  .into(holder.iv_list_pic);
	                }else{
	                  holder.iv_list_pic.setImageResource(R.mipmap.photo03);
	                }
		}


		return convertView;
	}


	 /**
	  * Caches a row's children, including the link icon chengzhang and the four badge icons
	  * toggled in getView.
	  */
	 class ViewHolder {
	        TextView tv_list_name;
	        ImageView iv_list_pic;
	        ImageView iv_list_dianzan;
	        TextView tv_list_juli;
	        TextView tv_list_dianzan;
	        TextView tv_list_dizi;
	        LinearLayout ll_list_dianzan;
	        ImageView wugonghai;
	        ImageView chengzhang;
	        ImageView lvse;
	        ImageView youji;
	        ImageView dilibiaozhi;
}
	 /**
	  * Returns loginTime's result. On false it starts LoginActivity for request code 1 with
	  * inputType "detail", so mContext must be an Activity.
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
	// A login stays valid for one day after the stored time (in seconds).
	private boolean loginTime() {
		 // The flag and a time in seconds come from the USERINFO preferences; with no flag stored,
		 // the time is never read.
		 CCM_SharePreference sp = new CCM_SharePreference(mContext,
                 "USERINFO");
         boolean islogin = sp.readBoolean("isLogin", false);
         boolean loginState;
         if (islogin) {
                 // A missing time reads as "0", so a stored flag without a time is treated as
                 // expired.
                 String loginTime = sp.readString("time", "0");
                 long old = Long.parseLong(loginTime);
                 long oneDay = 60*60*24;
                 long now = System.currentTimeMillis() / 1000;
                 // Example: with old 5000, now 91401 gives 91401 - 86400 = 5001 > 5000, so the
                 // login has expired; now 91400 is still valid.
                 if((now - oneDay) > old){
                         // Clearing the flag makes later checks return false without comparing
                         // times.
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
}
