/*
 * Builds a filter screen with two grids of choices, one of columns and one of regions, and opens
 * List2Activity with the picks. The view is inflated once in onCreate, which also fills two fixed
 * name-to-code tables and calls FenLeiAPI with this fragment as its IFenLeiView; getList later
 * stores the server lists and attaches the adapters that draw them. Each adapter keeps the choice
 * in its entries' isTag flags and in selectInfo, which holds at most one column and one region.
 * When the confirm button is pressed, stored values that match a table name are swapped for that
 * name's code before selectInfo is sent.
 */
package com.dralaro.smart_agriculture.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dralaro.smart_agriculture.APIs.FenLeiAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.IFenLeiView;
import com.dralaro.smart_agriculture.activitys.List2Activity;
import com.dralaro.smart_agriculture.beans.select.ColumnIdInfo;
import com.dralaro.smart_agriculture.beans.select.RegionInfo;
import com.dralaro.smart_agriculture.beans.select.SelectInfo;
import com.dralaro.smart_agriculture.values.KeyValue;
import com.dralaro.smart_agriculture.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class XXYLSFragment extends Fragment implements View.OnClickListener,IFenLeiView{

	/**
	 * The layout is inflated once in onCreate, and every onCreateView hands back this same
	 * instance, so the widgets found in findview are bound only once.
	 */
	private View view;
	private Context context;
	private MyGridView xxyl_zhonglei,xxyl_diyu;
	private Button ncp_chongzhi,ncp_queding;
	/**
	 * Holds the current picks as KeyValue pairs, or null for a grid with nothing chosen; onClick
	 * rewrites their values in place before sending it.
	 */
	private SelectInfo selectInfo;
	private DYAdapter dyAdapter;
	private ZLAdapter zlAdapter;
	/**
	 * Fixed table of sixteen region names and codes, built by diyutype and read only when the
	 * region pick is translated in onClick.
	 */
	private List<RegionInfo> regionNameInfos;
	/**
	 * Fixed table of four column names and codes from setXXType, used the same way for the column
	 * pick.
	 */
	private List<ColumnIdInfo> xxInfos;
	/**
	 * This list and xxregionInfos are the server lists drawn by ZLAdapter and DYAdapter. init
	 * gives them empty lists and getList replaces them; an entry whose isTag is false is drawn as
	 * chosen.
	 */
	private List<ColumnIdInfo> xxcolumnIdInfos;
	private List<RegionInfo> xxregionInfos;


	/**
	 * Because the view outlives each view re-creation, it can still sit in the previous container,
	 * and a View that has a parent cannot be added to another one. So that old parent is emptied
	 * first; removeAllViewsInLayout clears every child of it, not just this view, and requests no
	 * new layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return view;
	}
	
	/**
	 * Everything is built here, before any onCreateView, so the view, tables, adapters and
	 * FenLeiAPI request are set up once per fragment instance.
	 */
	@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The ViewPager found in the activity only supplies layout parameters; attachToRoot is
		// false, so the view is not added to it here.
		view=inflater.inflate(R.layout.fragment_xxyl, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
		findview();
		init();
		}

	/**
	 * Both buttons send their taps to this fragment's onClick.
	 */
	private void findview()
	{
		ncp_chongzhi=(Button) view.findViewById(R.id.ncp_chongzhi);
		ncp_queding=(Button) view.findViewById(R.id.ncp_queding);
		ncp_chongzhi.setOnClickListener(this);
		ncp_queding.setOnClickListener(this);

		xxyl_zhonglei=(MyGridView) view.findViewById(R.id.xxyl_zhonglei);
		xxyl_diyu=(MyGridView) view.findViewById(R.id.xxyl_diyu);
		
	}
	private void init() {

		// context must be set before the adapters are built, since their constructors take a
		// LayoutInflater from it.
		context=getActivity();
		selectInfo = new SelectInfo();

		diyutype();
		setXXType();
		// Empty lists let the fields be read before getList delivers the server data.
		xxcolumnIdInfos = new ArrayList<ColumnIdInfo>();
		xxregionInfos = new ArrayList<RegionInfo>();

		zlAdapter = new ZLAdapter();
		dyAdapter = new DYAdapter();

		// Issued last, so zlAdapter and dyAdapter already exist when getList attaches them.
		new FenLeiAPI(this).request();
	}
	//动植的类型
		private void setXXType(){

			// Four entries, each pairing a display name with the code that onClick puts in its
			// place.
			xxInfos = new ArrayList<ColumnIdInfo>();
			
			ColumnIdInfo columnIdInfo=new ColumnIdInfo();
			columnIdInfo.setName("ynweb132415");
			columnIdInfo.setValue("30");
			xxInfos.add(columnIdInfo);
			
			ColumnIdInfo columnIdInfo1=new ColumnIdInfo();
			columnIdInfo1.setName("ynweb132419");
			columnIdInfo1.setValue("31");
			xxInfos.add(columnIdInfo1);
			
			ColumnIdInfo columnIdInfo2=new ColumnIdInfo();
			columnIdInfo2.setName("ynweb132423");
			columnIdInfo2.setValue("32");
			xxInfos.add(columnIdInfo2);
			
			ColumnIdInfo columnIdInfo3=new ColumnIdInfo();
			columnIdInfo3.setName("ynweb137818");
			columnIdInfo3.setValue("35");
			xxInfos.add(columnIdInfo3);


		}
	
	//设置地域
		private void diyutype(){

			// Sixteen entries. Codes are not in list order (Shunyiqu 46 comes before Tongzhouqu
			// 45), so onClick matches by name, not by position.
			regionNameInfos = new ArrayList<RegionInfo>();
			
			RegionInfo regionInfo=new RegionInfo();
			regionInfo.setName("Dongchengqu");
			regionInfo.setValue("35");
			regionNameInfos.add(regionInfo);
			
			RegionInfo regionInfo1=new RegionInfo();
			regionInfo1.setName("Xichengqu");
			regionInfo1.setValue("36");
			regionNameInfos.add(regionInfo1);
			
			RegionInfo regionInfo2=new RegionInfo();
			regionInfo2.setName("Chaoyangqu");
			regionInfo2.setValue("39");
			regionNameInfos.add(regionInfo2);
			
			RegionInfo regionInfo3=new RegionInfo();
			regionInfo3.setName("Fengtaiqu");
			regionInfo3.setValue("40");
			regionNameInfos.add(regionInfo3);
			
			RegionInfo regionInfo4=new RegionInfo();
			regionInfo4.setName("Shijingshanqu");
			regionInfo4.setValue("41");
			regionNameInfos.add(regionInfo4);
			
			RegionInfo regionInfo5=new RegionInfo();
			regionInfo5.setName("Haidianqu");
			regionInfo5.setValue("42");
			regionNameInfos.add(regionInfo5);
			
			RegionInfo regionInfo6=new RegionInfo();
			regionInfo6.setName("Mentougouqu");
			regionInfo6.setValue("43");
			regionNameInfos.add(regionInfo6);
			
			RegionInfo regionInfo7=new RegionInfo();
			regionInfo7.setName("Fangshanqu");
			regionInfo7.setValue("44");
			regionNameInfos.add(regionInfo7);
			
			RegionInfo regionInfo8=new RegionInfo();
			regionInfo8.setName("Shunyiqu");
			regionInfo8.setValue("46");
			regionNameInfos.add(regionInfo8);
			RegionInfo regionInfo9=new RegionInfo();
			regionInfo9.setName("Tongzhouqu");
			regionInfo9.setValue("45");
			regionNameInfos.add(regionInfo9);
			
			RegionInfo regionInfo10=new RegionInfo();
			regionInfo10.setName("Changpingqu");
			regionInfo10.setValue("48");
			regionNameInfos.add(regionInfo10);
			
			RegionInfo regionInfo11=new RegionInfo();
			regionInfo11.setName("Daxingqu");
			regionInfo11.setValue("49");
			regionNameInfos.add(regionInfo11);
			
			RegionInfo regionInfo12=new RegionInfo();
			regionInfo12.setName("Pingguqu");
			regionInfo12.setValue("50");
			regionNameInfos.add(regionInfo12);
			
			RegionInfo regionInfo13=new RegionInfo();
			regionInfo13.setName("Miyunxian");
			regionInfo13.setValue("52");
			regionNameInfos.add(regionInfo13);
			
			RegionInfo regionInfo14=new RegionInfo();
			regionInfo14.setName("Huairouqu");
			regionInfo14.setValue("51");
			regionNameInfos.add(regionInfo14);
			RegionInfo regionInfo15=new RegionInfo();
			regionInfo15.setName("Yanqingxian");
			regionInfo15.setValue("53");
			regionNameInfos.add(regionInfo15);
			
		}
	//地域的适配器
	private class DYAdapter extends BaseAdapter {

		/**
		 * Shows xxregionInfos, not regionNameInfos. Each cell is inflated fresh and convertView is never
		 * reused.
		 */
		private LayoutInflater inflater;

		/**
		 * Needs context, so it is built only after init assigns it.
		 */
		public DYAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the field at draw time, so the list that getList stores is what gets shown,
			// with no new adapter needed.
			return xxregionInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// With a null root, the layout params on the item's root are not taken from the grid.
			View view = inflater.inflate(R.layout.item_gridview, null);
			final Button button = (Button) view.findViewById(R.id.bn_gridview);
			// The position goes into the tag so the click listener can find its entry; it is read
			// back with toString and parseInt.
			button.setTag(position);
			button.setText(xxregionInfos.get(position).getName());
			// Example: an entry with isTag false gets txt_frame_28 and baise, the same look the
			// click handler gives a cell that has just been chosen.
			if (!xxregionInfos.get(position).isTag()) {
				button.setBackgroundResource(R.mipmap.txt_frame_28);
				button.setTextColor(context.getResources().getColor(R.color.baise));
			} else {
				button.setBackgroundResource(R.mipmap.txt_frame_28b);
				button.setTextColor(context.getResources().getColor(R.color.huise_text));
			}

			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = Integer.parseInt(v.getTag().toString());
					final RegionInfo info = xxregionInfos.get(index);
				
					// A tap flips isTag and either stores or clears the region in selectInfo. Only
					// one region is held, so the latest tap replaces any earlier one, and the
					// earlier cell is drawn unchosen again.
					if (info.isTag()) {
						for (RegionInfo other : xxregionInfos) {
							other.setTag(true);
						}
						info.setTag(false);
						button.setBackgroundResource(R.mipmap.txt_frame_28);
						button.setTextColor(context.getResources().getColor(R.color.baise));
						selectInfo.setXxRegion(new KeyValue(info.getKey(), info
								.getValue()));
						// The redraw repaints every cell from the reset flags, so the cell chosen
						// before loses its look. The else branch changes only the tapped button
						// and needs no redraw.
						notifyDataSetChanged();
					} else {
						info.setTag(true);
						button.setBackgroundResource(R.mipmap.txt_frame_28b);
						button.setTextColor(context.getResources().getColor(R.color.huise_text));
						selectInfo.setXxRegion(null);
					}
				}
			});
			return view;
		}
	}
	//种类的适配器
	private class ZLAdapter extends BaseAdapter {

		/**
		 * Mirrors DYAdapter over xxcolumnIdInfos: a cell is rebuilt on every getView, and tap
		 * state lives in each entry's isTag.
		 */
		private LayoutInflater inflater;

		public ZLAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return xxcolumnIdInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_gridview, null);
			final Button button = (Button) view.findViewById(R.id.bn_gridview);
			button.setTag(position);
			button.setText(xxcolumnIdInfos.get(position).getName());
			if (!xxcolumnIdInfos.get(position).isTag()) {
				button.setBackgroundResource(R.mipmap.txt_frame_28);
				button.setTextColor(context.getResources().getColor(R.color.baise));
			} else {
				button.setBackgroundResource(R.mipmap.txt_frame_28b);
				button.setTextColor(context.getResources().getColor(R.color.huise_text));
			}

			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = Integer.parseInt(v.getTag().toString());
					final ColumnIdInfo info = xxcolumnIdInfos.get(index);
					// Choosing an unchosen cell first marks every column unchosen, so selectInfo
					// holds at most one column. Tapping the chosen cell sets setXxColum to null.
					if (info.isTag()) {
						for (ColumnIdInfo other : xxcolumnIdInfos) {
							other.setTag(true);
						}
						info.setTag(false);
						button.setBackgroundResource(R.mipmap.txt_frame_28);
						button.setTextColor(context.getResources().getColor(R.color.baise));
						selectInfo.setXxColum(new KeyValue(info.getKey(), info
								.getValue()));
						// Redraws the grid so the column chosen before is shown unchosen again.
						notifyDataSetChanged();
					} else {
						info.setTag(true);
						button.setBackgroundResource(R.mipmap.txt_frame_28b);
						button.setTextColor(context.getResources().getColor(R.color.huise_text));
						selectInfo.setXxColum(null);
					}
				}
			});
			return view;
		}

	}

	
	/**
	 * A view with the ncp_queding id translates the picks and opens the result list; any other id
	 * does nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ncp_queding:
			// The selection is translated in place. If the stored value equals a name in regionNameInfos,
			// it is replaced by that entry's code, e.g. "Haidianqu" becomes "42". A value matching
			// no name is sent unchanged. A repeat press finds no name and keeps the code.
			if (selectInfo.getXxRegion() != null)
			{
				for(int i=0;i<regionNameInfos.size();i++)
				{
					if (selectInfo.getXxRegion().getValue().equals(regionNameInfos.get(i).getName())) {

						selectInfo.getXxRegion().setValue(
								regionNameInfos.get(i).getValue());
					}
				}
			}
			
			// The column pick gets the same translation against xxInfos. For example, a stored
			// value "ynweb132423" becomes "32".
			if (selectInfo.getXxColum() != null) {
				for (int k = 0; k < xxInfos.size(); k++) {

					if (selectInfo.getXxColum().getValue()
							.equals(xxInfos.get(k).getName())) {
						selectInfo.getXxColum().setValue(
								xxInfos.get(k).getValue());
					}
				}
				
			}
			// interType 2 and the title travel with selectInfo, which is sent even when both picks
			// are null.
			Intent intent = new Intent();
			intent.setClass(context, List2Activity.class);
			intent.putExtra("interType", 2);
			intent.putExtra("select", selectInfo);
			intent.putExtra("title", "筛选结果");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void getList(List<ColumnIdInfo> xxcolumnIdInfos,
			List<RegionInfo> xxregionInfos) {
		// Adapters are attached only when both lists arrive non-null. The adapters read the
		// fields, so the lists are stored there first.
		if (xxcolumnIdInfos != null && xxregionInfos != null) {
			this.xxcolumnIdInfos = xxcolumnIdInfos;
			this.xxregionInfos = xxregionInfos;
			// A later call with new lists sets the adapters again, which redraws both grids from
			// those lists.
			xxyl_zhonglei.setAdapter(zlAdapter);
			xxyl_diyu.setAdapter(dyAdapter);
		}
	
	}

}
