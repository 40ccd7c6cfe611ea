/*
 * Builds one itinerary card for a route unit and lets the user swap that unit for one of its
 * recommendations in place. The constructor inflates the layout and wires the click handlers, then
 * fills the card from the unit at index and shows a distance. The handlers open the detail, more
 * and map screens, and they read the shared fields when clicked. Tapping a recommendation runs
 * changeData, which overwrites the unit object in the route's own list and renders the card again,
 * so the route data itself changes.
 */
package com.dralaro.smart_agriculture.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Detail2Activity;
import com.dralaro.smart_agriculture.activitys.XCMapActivity;
import com.dralaro.smart_agriculture.activitys.XingChengGengduoActivity;
import com.dralaro.smart_agriculture.beans.GuideInfo;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.RouteInfo;
import com.dralaro.smart_agriculture.beans.UnitInfo;
import com.dralaro.smart_agriculture.tolls.LatLngToM;

import java.util.List;

/**
 * One itinerary card for the unit at index in the route. When isFirst is set, it shows the
 * distance from the device location; otherwise it shows the distance from the previous unit in the
 * route.
 */
public class XingChengItemView {

	/**
	 * Root of the inflated card; getView returns it to the caller that places it in a container.
	 */
	private View view;
	private RouteInfo routeInfo;
	private Context context;
	private int index;
	private boolean isFirst;
	private GuideInfo ginfo;

	private TextView tv_route;
	private TextView tv_tishi;

	private TextView tv_select_1;
	private TextView tv_select_2;
	private TextView tv_select_3;
	private TextView tv_detail;
	private TextView tv_title;

	/**
	 * Id of the unit now displayed; each setView call refreshes it.
	 */
	private String unitId;

	/**
	 * The element taken from the route's list, not a copy, so setUnitInfo in changeData also
	 * rewrites the unit held by routeInfo.
	 */
	private UnitInfo info;
    
    private ImageView xc_imageView;
    
    
	/**
	 * index must be a valid position in route.getUnits(). If isFirst is false, index must also be
	 * at least 1, because JuLi reads the unit at index - 1.
	 */
	public XingChengItemView(Context context, final int index,
			final RouteInfo route, boolean isFirst, final GuideInfo ginfo) {
		this.context = context;
		this.routeInfo = route;
		this.index = index;
		this.isFirst = isFirst;
		this.ginfo = ginfo;

		// createView must run before setView, because setView writes into the text and image
		// fields that createView assigns.
		createView(LayoutInflater.from(context));
		info = route.getUnits().get(index);
		setView(info, isFirst);
	}

	public void createView(LayoutInflater inflater) {
		// With a null parent, the layout's root layout params are not applied until the caller
		// adds the view to a parent.
		view = inflater.inflate(R.layout.item_gl_item, null);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		ImageButton ib_loction = (ImageButton) view
				.findViewById(R.id.ib_loction);
		tv_detail = (TextView) view.findViewById(R.id.tv_detail);
		tv_select_1 = (TextView) view.findViewById(R.id.tv_select_1);
		tv_select_2 = (TextView) view.findViewById(R.id.tv_select_2);
		tv_select_3 = (TextView) view.findViewById(R.id.tv_select_3);
		ImageButton ib_select_more = (ImageButton) view
				.findViewById(R.id.ib_select_more);
		tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
		tv_route = (TextView) view.findViewById(R.id.tv_route);
		
		 LinearLayout xingcheng_detail = (LinearLayout)view.findViewById(R.id.xingcheng_detail);
		xc_imageView = (ImageView)view.findViewById(R.id.xc_imageView);
		
		
		// These handlers read info when clicked, so after a swap they open the unit now shown
		// rather than the one first bound.
		xingcheng_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				 Intent intent = new Intent(context,
						 Detail2Activity.class);
				 
				    intent.putExtra("id", info.getUnit_id());
					intent.putExtra("name", info.getUnit_name());
					context.startActivity(intent);
				
			}
		});

		ib_select_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						XingChengGengduoActivity.class);
				intent.putExtra("ginfo", ginfo);
				intent.putExtra("id", routeInfo.getId());
				// unitId is read at click time, so it follows the unit shown after any swap in
				// changeData.
				intent.putExtra("Unit_id", unitId);
				context.startActivity(intent);
			}
		});

		ib_loction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						XCMapActivity.class);
				intent.putExtra("data", info);
				context.startActivity(intent);
			}
		});
	}

	public void init() {

	}

	public void setView(UnitInfo info, boolean isFirst) {
		tv_title.setText(info.getUnit_name());
		tv_detail.setText(info.getBrief());
		// A null thumb URL shows the placeholder at once; otherwise Glide shows the placeholder
		// while the image loads.
		if(info.getThumb_url()!=null){
			 Glide.with(context).load(info.getThumb_url())
			  .placeholder(R.mipmap.photo03)
		    .crossFade()
		    .into(xc_imageView);
		}else{
			xc_imageView.setImageResource(R.mipmap.photo03);
		}
		
		
		unitId = info.getUnit_id();
		// getRecommend must not be null here, because size() is called on it directly.
		List<UnitInfo> recommend = info.getRecommend();
		// There are only three slots, so entries past the third are never shown. Slots are only
		// made visible here, never hidden. Calling setView again replaces the earlier click
		// listeners.
		if (recommend.size() >= 1) {
			tv_select_1.setVisibility(View.VISIBLE);
			tv_select_1.setText(recommend.get(0).getUnit_name());
			tv_select_1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeData(0);
				}
			});
		}
		if (recommend.size() >= 2) {
			tv_select_2.setVisibility(View.VISIBLE);
			tv_select_2.setText(recommend.get(1).getUnit_name());
			tv_select_2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeData(1);
				}
			});
		}
		if (recommend.size() >= 3) {
			tv_select_3.setVisibility(View.VISIBLE);
			tv_select_3.setText(recommend.get(2).getUnit_name());
			tv_select_3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeData(2);
				}
			});
		}
		// Without isFirst, tv_tishi keeps the text from the layout.
		if (isFirst) {
			tv_tishi.setText("距离我的位置:");
		}
		JuLi();
	}

	public View getView() {
		return view;
	}

	private void JuLi() {
		// Both branches parse the coordinate strings with Double.parseDouble, so a null or
		// non-numeric latitude or longitude throws here.
		if (isFirst != true) {
			double lat_a = Double.parseDouble(info.getLatitude());
			double lng_a = Double.parseDouble(info.getLongitude());
			double lat_b = Double.parseDouble(routeInfo.getUnits()
					.get(index - 1).getLatitude());
			double lng_b = Double.parseDouble(routeInfo.getUnits()
					.get(index - 1).getLongitude());
			tv_route.setText(new LatLngToM().gps2String(lat_a, lng_a, lat_b,
					lng_b));
		} else {
			double lat_a = Double.parseDouble(info.getLatitude());
			double lng_a = Double.parseDouble(info.getLongitude());
			// The device position is read once, when the card is rendered, and is not updated
			// later.
			double lat_b = LocationInfo.getInstance().getLat();
			double lng_b = LocationInfo.getInstance().getLng();
			tv_route.setText(new LatLngToM().gps2String(lat_a, lng_a, lat_b,
					lng_b));
		}
	}

	private void changeData(int index) {
		// Snapshot of the current unit with a null recommendation list, so the copy does not hold
		// the list it is about to be inserted into.
		UnitInfo currentCopy = new UnitInfo(info.getScope(), info.getAndroid(),
				info.getSource_id(), info.getThumb_url(), info.getUnit_id(),
				info.getSaygood(), info.getFile_name(), info.getType_code(),
				info.getAuthor(), info.getCreated(), info.getAddress(),
				info.getComment_num(), info.getUnit_type(),
				info.getLongitude(), info.getLatitude(), info.getRating(),info.getUnit_name(),info.getBrief(), null);

		List<UnitInfo> recommend = info.getRecommend();
		
		// Copy of the chosen recommendation, field by field; it receives the rearranged list
		// below.
		UnitInfo newInfo = new UnitInfo(recommend.get(index).getScope(),
				recommend.get(index).getAndroid(), recommend.get(index)
						.getSource_id(), recommend.get(index).getThumb_url(),
				recommend.get(index).getUnit_id(), recommend.get(index)
						.getSaygood(), recommend.get(index).getFile_name(),
				recommend.get(index).getType_code(), recommend.get(index)
						.getAuthor(), recommend.get(index).getCreated(),
				recommend.get(index).getAddress(), recommend.get(index)
						.getComment_num(),
				recommend.get(index).getUnit_type(), recommend.get(index)
						.getLongitude(), recommend.get(index).getLatitude(),
				recommend.get(index).getRating(),recommend.get(index).getUnit_name(),recommend.get(index).getBrief(), null);
		
		
		// Swap the selected recommendation with the current unit
		recommend.remove(index);
		// Example: with current unit X, recommendations [A, B, C] and index 1, the list becomes
		// [A, X, C] and the card shows B.
		recommend.add(index, currentCopy);
		newInfo.setRecommend(recommend);

		// The new values are written into the existing object, so the route's list entry and the
		// click handlers see the swapped unit.
		info.setUnitInfo(newInfo.getScope(), newInfo.getAndroid(),
				newInfo.getSource_id(), newInfo.getThumb_url(),
				newInfo.getUnit_id(), newInfo.getSaygood(),
				newInfo.getFile_name(), newInfo.getType_code(),
				newInfo.getAuthor(), newInfo.getCreated(),
				newInfo.getAddress(), newInfo.getComment_num(),
				newInfo.getUnit_type(), newInfo.getLongitude(),
				newInfo.getLatitude(), newInfo.getRating(),newInfo.getUnit_name(), newInfo.getBrief(),newInfo.getRecommend());
   
		// Re-rendering updates the title, image, unitId and recommendation labels from the swapped
		// data. JuLi then runs again.
		setView(info, isFirst);
		JuLi();
	}
}
