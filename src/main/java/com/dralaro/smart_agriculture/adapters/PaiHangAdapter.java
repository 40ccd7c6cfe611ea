/*
 * Fills a ranking list of UnitDetailInfo rows with a name, like count, like icon, distance from
 * the current location and a thumbnail. getView takes one of three paths. Positions 0–2 always
 * inflate a fresh row and bind it through local widget references, including an address line.
 * Later positions reuse a ViewHolder, or show a progress row for items flagged by isTag. A tap on
 * the like area first passes through isLogin, which may open LoginActivity; a logged-in tap sends
 * an OtherIDL request whose success callback raises the count stored in the shared list.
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
import com.dralaro.smart_agriculture.bitmap.BitmapManager;
import com.dralaro.smart_agriculture.statics_data.DianZanData;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;
import com.dralaro.smart_agriculture.tolls.Cai_Null;
import com.dralaro.smart_agriculture.tolls.LatLngToM;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.dralaro.smart_agriculture.tolls.OtherIDL;

import java.util.List;

public class PaiHangAdapter extends BaseAdapter{

	private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
	/**
	 * Rows are looked up here by adapter position, and each successful like replaces an item's
	 * saygood string in place.
	 */
	private List<UnitDetailInfo> mInfos;
	private Context mContext;


	private BitmapManager bitmapManager=BitmapManager.getInstance();

	/**
	 * Passed unchanged as the fourth argument of every OtherIDL like request sent from this
	 * adapter.
	 */
	private String dianzan;

	public PaiHangAdapter(Context mContext,List<UnitDetailInfo> list,String dianzan) {
		mInflater = LayoutInflater.from(mContext);
		mInfos=list;
		this.mContext=mContext;
		this.dianzan=dianzan;
	}

	@Override
	public int getCount() {
		// One row per item, including any isTag item that renders as a progress row.
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		ImageView iv_paihang_pic;
		TextView tv_paihang_name;
		TextView tv_paihang_dianzan;
		TextView tv_paihang_juli;
		ImageView iv_paihang_dianzan;
		LinearLayout ll_paihang_dianzan;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {// 这个方法是显示每一行的view

		View view=convertView;

		final ViewHolder holder;// 中间层，在下面可以看到
		// A row with no tag is also inflated afresh, because the views returned for positions 0–2
		// and for progress rows never get a holder tag.
		if (convertView == null||convertView.getTag()==null) {// 如果缓存convertView为空，则需要创建View
			view = mInflater.inflate(R.layout.item_paihang_list, null);
			holder = new ViewHolder();
			holder.iv_paihang_pic = (ImageView) view.findViewById(R.id.iv_paihang_pic);
			holder.tv_paihang_name = (TextView) view.findViewById(R.id.tv_paihang_name);
			holder.tv_paihang_dianzan = (TextView) view.findViewById(R.id.tv_paihang_dianzan);
			holder.tv_paihang_juli = (TextView) view.findViewById(R.id.tv_paihang_juli);
			holder.iv_paihang_dianzan = (ImageView) view.findViewById(R.id.iv_paihang_dianzan);
			holder.ll_paihang_dianzan = (LinearLayout) view.findViewById(R.id.ll_paihang_dianzan);

			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
			// A reused row's picture goes back to the photo03 placeholder, so the previous item's
			// image does not stay when the new item has no thumbnail.
			holder.iv_paihang_pic.setImageResource(R.mipmap.photo03);
		}

		// Positions 0, 1 and 2 ignore the recycled row and build a new one each time, so their
		// bindings never touch the holder; position 2, for example, inflates anew every time it
		// scrolls back into view.
		if (position<3) {
			view = mInflater.inflate(R.layout.item_paihang_list, null);
			ImageView iv_paihang_pic = (ImageView) view.findViewById(R.id.iv_paihang_pic);
			TextView tv_paihang_name = (TextView) view.findViewById(R.id.tv_paihang_name);
			final TextView tv_paihang_dianzan = (TextView) view.findViewById(R.id.tv_paihang_dianzan);
			TextView tv_paihang_juli = (TextView) view.findViewById(R.id.tv_paihang_juli);
			// Only this path fills the address text from getAddress.
			TextView tv_paihang_dizi = (TextView) view.findViewById(R.id.tv_paihang_dizi);
			final ImageView iv_paihang_dianzan = (ImageView) view.findViewById(R.id.iv_paihang_dianzan);
			LinearLayout ll_paihang_dianzan = (LinearLayout) view.findViewById(R.id.ll_paihang_dianzan);

			tv_paihang_name.setText(mInfos.get(position).getUnit_name());


			tv_paihang_dianzan.setText(mInfos.get(position).getSaygood());
			// A null count first reaches setText as null and is then replaced by "0", so the text
			// holds a number by the time the click callback parses it.
			if (mInfos.get(position).getSaygood()==null){
				tv_paihang_dianzan.setText("0");
			}

			String key = mInfos.get(position).getSource_id();
			// Items whose source id is in the shared DianZanData set show the filled icon
			// a_icon01bb; all others show a_icon01.
			if (DianZanData.getDianZanData().getDianZanIds().contains(key)){
				Mlog.d("key = "+key);
				iv_paihang_dianzan.setImageResource(R.mipmap.a_icon01bb);
			}else {
				iv_paihang_dianzan.setImageResource(R.mipmap.a_icon01);
			}

			ll_paihang_dianzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When not logged in, isLogin has already launched LoginActivity, and the tap
					// does nothing more.
					if (isLogin()) {
						Mlog.d("dianzan = " + mInfos.get(position).getKey());
						new OtherIDL(mContext, mInfos.get(position)
								.getSource_id(), mInfos.get(position)
								.getType_code(), dianzan,
								null, new OtherIDL.SuccessIF() {
							@Override
							public void isSuccess(boolean flag) {
								if (flag) {
									iv_paihang_dianzan
											.setImageResource(R.mipmap.a_icon01bb);
									// The new count is taken from the text on screen: if it shows
									// "4", the item's saygood becomes "5", the text becomes "5",
									// and the icon switches to the filled one.
									int d = Integer.parseInt(tv_paihang_dianzan
											.getText().toString());
									mInfos.get(position).setSaygood(""+(d+1));
									tv_paihang_dianzan.setText((d+1)+"");
								}
							}
						}).execute();
					}
				}
			});
			String mlat = mInfos.get(position).getLatitude();
			String mlng = mInfos.get(position).getLongitude();
			// Distance is computed only when both coordinates pass Cai_Null.hasText. Otherwise the
			// row shows "暂无".
			if (Cai_Null.hasText(mlat) && Cai_Null.hasText(mlng)) {
				double lat1 = Double.parseDouble(mInfos.get(position)
						.getLatitude());
				double lng1 = Double.parseDouble(mInfos.get(position)
						.getLongitude());
				// The item's own coordinates are passed first and the device position from the
				// LocationInfo singleton second; gps2String turns the pair into the display text.
				double lat = LocationInfo.getInstance().getLat();
				double lng = LocationInfo.getInstance().getLng();
				tv_paihang_juli.setText(new LatLngToM().gps2String(lat1, lng1,
						lat, lng));
			} else {
				tv_paihang_juli.setText("暂无");
			}
			tv_paihang_dizi.setText(mInfos.get(position).getAddress());


			// A null thumb_url shows photo03 directly; otherwise Glide shows photo03 until the
			// remote image arrives and then cross-fades it in.
			if (mInfos.get(position).getThumb_url()!=null) {
					Glide.with(mContext)
							.load(mInfos.get(position).getThumb_url())
							.placeholder(R.mipmap.photo03)
							.crossFade()
							.into(iv_paihang_pic);

			}else {
				iv_paihang_pic.setImageResource(R.mipmap.photo03);
			}

		}else{
			// An isTag item stands for a loading row: it gets the item_progress layout, and none
			// of the holder bindings below run.
			if (mInfos.get(position).isTag()) {
				view = mInflater.inflate(R.layout.item_progress, null);
			}else{
		// From here on the recycled row's holder widgets are bound. tv_paihang_dizi is not part of
		// the holder, so these rows leave the address at its layout default.
		holder.tv_paihang_name.setText(mInfos.get(position).getUnit_name());


		holder.tv_paihang_dianzan.setText(mInfos.get(position).getSaygood());
		if (mInfos.get(position).getSaygood()==null){
			holder.tv_paihang_dianzan.setText("0");
		}

		String key = mInfos.get(position).getSource_id();
		if (DianZanData.getDianZanData().getDianZanIds().contains(key)){
			Mlog.d("key = "+key);
			holder.iv_paihang_dianzan.setImageResource(R.mipmap.a_icon01bb);
		}else {
			holder.iv_paihang_dianzan.setImageResource(R.mipmap.a_icon01);
		}

		// The listener is replaced on every bind, so it always acts on the position bound last.
		holder.ll_paihang_dianzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					Mlog.d("dianzan = " + mInfos.get(position).getKey());
					new OtherIDL(mContext, mInfos.get(position)
							.getSource_id(), mInfos.get(position)
							.getType_code(), dianzan,
							null, new OtherIDL.SuccessIF() {
						@Override
						public void isSuccess(boolean flag) {
							if (flag) {
								// The row may show another item by now, so the count comes from
								// the item and the list is drawn again from the items.
								String saygood = mInfos.get(position).getSaygood();
								// A missing count is taken as 0, so a first successful like stores
								// "1".
								int d = saygood == null ? 0 : Integer.parseInt(saygood);
								mInfos.get(position).setSaygood(""+(d+1));
								notifyDataSetChanged();
							}
						}
					}).execute();
				}
			}
		});

				String mlat = mInfos.get(position).getLatitude();
				String mlng = mInfos.get(position).getLongitude();
				if (Cai_Null.hasText(mlat) && Cai_Null.hasText(mlng)) {
					double lat1 = Double.parseDouble(mInfos.get(position).getLatitude());
					double lng1 = Double.parseDouble(mInfos.get(position).getLongitude());
					double lat = LocationInfo.getInstance().getLat();
					double lng = LocationInfo.getInstance().getLng();
					holder.tv_paihang_juli.setText(new LatLngToM().gps2String(lat1, lng1, lat, lng));
				} else {
					holder.tv_paihang_juli.setText("暂无");
				}

		if (mInfos.get(position).getThumb_url()!=null) {
				Glide.with(mContext)
						.load(mInfos.get(position).getThumb_url())
						.placeholder(R.mipmap.photo03)
						.crossFade()
						.into(holder.iv_paihang_pic);

		}else {
			holder.iv_paihang_pic.setImageResource(R.mipmap.photo03);
		}
			}
		}



		// For positions below 3 and for progress rows, this is a new untagged view rather than the
		// holder's row.
		return view;
	}

	/**
	 * Returns true only while loginTime reports a live session. Otherwise it starts LoginActivity
	 * for result with request code 1 and inputType "detail"; the cast means mContext must be an
	 * Activity.
	 */
	private boolean isLogin() {
		boolean flag = false;
		if (loginTime()) {
			flag = true;
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("inputType", "detail");
			((Activity) mContext).startActivityForResult(intent, 1);
			flag = false;
		}
		return flag;
	}

	private boolean loginTime() {// 判断登陆是否超时
		boolean flag = false;
		// Session state lives in the "USERINFO" preferences as an isLogin flag plus the login time
		// stored as a string.
		CCM_SharePreference sp = new CCM_SharePreference(mContext, "USERINFO");
		boolean islogin = sp.readBoolean("isLogin", false);
		if (islogin) {
			String loginTime = sp.readString("time", "0");
			long old = Long.parseLong(loginTime);
			// 86400 seconds, one day, is compared against the current time in seconds, so "time"
			// is read as epoch seconds. If stored 1000 and now 87401, then 87401 − 86400 = 1001 >
			// 1000 and the session has expired; at now 87400 the result is 1000, not greater, so
			// it is still valid.
			long chaoshi = 60 * 60 * 24;// 超时
			long now = System.currentTimeMillis() / 1000;
			if ((now - chaoshi) > old) {
				islogin = false;
				// An expired session also clears the stored isLogin flag, so later checks fail at
				// once without reading the time.
				sp.saveBoolean("isLogin", islogin);
			} else {
				flag = true;
			}
		}
		return flag;
	}


}
