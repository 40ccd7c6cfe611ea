/*
 * Lists a guide's routes under a header. Row 0 is a GuanliTiTuView built from the GuideInfo. Each
 * later row shows one route's title with a XingChengItemView per unit stacked in its container.
 * The header is filled once, on the first request for row 0, and later requests only return
 * glTituView.getView().
 */
package com.dralaro.smart_agriculture.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.GuideInfo;
import com.dralaro.smart_agriculture.beans.RouteInfo;
import com.dralaro.smart_agriculture.views.GuanliTiTuView;
import com.dralaro.smart_agriculture.views.XingChengItemView;

public class XingChengDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
	private GuanliTiTuView glTituView;
	private GuideInfo info;
	private Context context;

	public XingChengDetailAdapter(Context context,GuideInfo info) {
		mInflater = LayoutInflater.from(context);
		glTituView = new GuanliTiTuView(context, new GuanliTiTuView.GuanLiTiTuOnclick() {
			
		});
		this.info=info;
		this.context=context;
	}

	@Override
	public int getCount() {
		// Adds one row for the header, so two routes give 3 rows; a guide with null routes shows
		// no rows, the header included.
		return info.getRoutes()!=null?info.getRoutes().size()+1:0;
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
		ImageView iv_icon;
		TextView tv_title;
		LinearLayout ll_view;

	}

	/**
	 * Guards the one-time setView call for the header.
	 */
	private boolean first=true;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		final ViewHolder holder;// 中间层，在下面可以看到
		// Route rows reuse a tagged convertView; otherwise item_gl_tian is inflated and tagged.
		if (convertView == null||convertView.getTag()==null) {
			view = mInflater.inflate(R.layout.item_gl_tian, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		if (position==0) {
			if (first) {
				first=false;
				glTituView.setView(mInflater,info);
			}
			// For row 0, the row built above is dropped in favour of the header's view.
			view=glTituView.getView();
		}else {
			// Rows are shifted by one for the header, so position 2 shows route index 1.
			int index=position-1;
			RouteInfo route=this.info.getRoutes().get(index);
			holder.tv_title.setText(route.getTitle());
			// A recycled row still holds the previous route's unit views, so they are cleared
			// before this route's units are added.
			holder.ll_view.removeAllViews();
			for (int i = 0; i < route.getUnits().size(); i++) {
				// Only the unit at index 0 is created with isFirst true.
				boolean  isFirst=i==0;
				XingChengItemView itemView = new XingChengItemView(context,
						i,route,isFirst,this.info);
				holder.ll_view.addView(itemView.getView());
			}
		}
		return view;

	}

}
