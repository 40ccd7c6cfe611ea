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

/**
 * Filter page: the user picks one region and one category, and confirming opens List2Activity with
 * that selection.
 */
public class XXYLSFragment extends Fragment implements View.OnClickListener,IFenLeiView{

	private View view;
	private Context context;
	private MyGridView xxyl_zhonglei,xxyl_diyu;
	private Button ncp_chongzhi,ncp_queding;
	private SelectInfo selectInfo;
	private DYdapter2 ydapter2;
	private ZLdapter2 zldapter2;
	private List<RegionInfo> Infos2;
	private List<ColumnIdInfo> xxInfos;
	private List<ColumnIdInfo> xxcolumnIdInfos;
	private List<RegionInfo> xxregionInfos;


	/**
	 * The view is built once in onCreate and returned here each time. Any earlier parent is
	 * emptied first, because a View that still has a parent cannot be added again.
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
	
	@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The pager is passed only so the root gets layout params. attachToRoot is false, so
		// nothing is added to it here.
		view=inflater.inflate(R.layout.fragment_xxyl, (ViewGroup) getActivity().findViewById(R.id.vPager), false);
		findview();
		init();
		}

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

		context=getActivity();
		selectInfo = new SelectInfo();

		diyutype();
		setXXType();
		xxcolumnIdInfos = new ArrayList<ColumnIdInfo>();
		xxregionInfos = new ArrayList<RegionInfo>();

		// Both adapter constructors call LayoutInflater.from(context), so context must be set
		// before this point. Their getCount reads the two lists above, so those lists must exist
		// first.
		zldapter2 = new ZLdapter2();
		ydapter2 = new DYdapter2();

		new FenLeiAPI(this).request();
	}
	//动植的类型
		private void setXXType(){

			// Each entry pairs a display name with a category code. The confirm button looks the
			// chosen name up here to swap in the code.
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

			// Region names mapped to codes. Lookup is by name, so list order does not matter. For
			// example, Shunyiqu (46) sits before Tongzhouqu (45).
			Infos2 = new ArrayList<RegionInfo>();
			
			RegionInfo columnIdInfo=new RegionInfo();
			columnIdInfo.setName("Dongchengqu");
			columnIdInfo.setValue("35");
			Infos2.add(columnIdInfo);
			
			RegionInfo columnIdInfo1=new RegionInfo();
			columnIdInfo1.setName("Xichengqu");
			columnIdInfo1.setValue("36");
			Infos2.add(columnIdInfo1);
			
			RegionInfo columnIdInfo2=new RegionInfo();
			columnIdInfo2.setName("Chaoyangqu");
			columnIdInfo2.setValue("39");
			Infos2.add(columnIdInfo2);
			
			RegionInfo columnIdInfo3=new RegionInfo();
			columnIdInfo3.setName("Fengtaiqu");
			columnIdInfo3.setValue("40");
			Infos2.add(columnIdInfo3);
			
			RegionInfo columnIdInfo4=new RegionInfo();
			columnIdInfo4.setName("Shijingshanqu");
			columnIdInfo4.setValue("41");
			Infos2.add(columnIdInfo4);
			
			RegionInfo columnIdInfo5=new RegionInfo();
			columnIdInfo5.setName("Haidianqu");
			columnIdInfo5.setValue("42");
			Infos2.add(columnIdInfo5);
			
			RegionInfo columnIdInfo6=new RegionInfo();
			columnIdInfo6.setName("Mentougouqu");
			columnIdInfo6.setValue("43");
			Infos2.add(columnIdInfo6);
			
			RegionInfo columnIdInfo7=new RegionInfo();
			columnIdInfo7.setName("Fangshanqu");
			columnIdInfo7.setValue("44");
			Infos2.add(columnIdInfo7);
			
			RegionInfo columnIdInfo8=new RegionInfo();
			columnIdInfo8.setName("Shunyiqu");
			columnIdInfo8.setValue("46");
			Infos2.add(columnIdInfo8);
			RegionInfo columnIdInfo9=new RegionInfo();
			columnIdInfo9.setName("Tongzhouqu");
			columnIdInfo9.setValue("45");
			Infos2.add(columnIdInfo9);
			
			RegionInfo columnIdInfo10=new RegionInfo();
			columnIdInfo10.setName("Changpingqu");
			columnIdInfo10.setValue("48");
			Infos2.add(columnIdInfo10);
			
			RegionInfo columnIdInfo11=new RegionInfo();
			columnIdInfo11.setName("Daxingqu");
			columnIdInfo11.setValue("49");
			Infos2.add(columnIdInfo11);
			
			RegionInfo columnIdInfo12=new RegionInfo();
			columnIdInfo12.setName("Pingguqu");
			columnIdInfo12.setValue("50");
			Infos2.add(columnIdInfo12);
			
			RegionInfo columnIdInfo13=new RegionInfo();
			columnIdInfo13.setName("Miyunxian");
			columnIdInfo13.setValue("52");
			Infos2.add(columnIdInfo13);
			
			RegionInfo columnIdInfo14=new RegionInfo();
			columnIdInfo14.setName("Huairouqu");
			columnIdInfo14.setValue("51");
			Infos2.add(columnIdInfo14);
			RegionInfo columnIdInfo15=new RegionInfo();
			columnIdInfo15.setName("Yanqingxian");
			columnIdInfo15.setValue("53");
			Infos2.add(columnIdInfo15);
			
		}
	//地域的适配器
	private class DYdapter2 extends BaseAdapter {

		/**
		 * Shows xxregionInfos, not Infos2. Each cell is inflated fresh and convertView is never
		 * reused.
		 */
		private LayoutInflater inflater;

		public DYdapter2() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return xxregionInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem returns null and every id is 0, so item data must be read from xxregionInfos
			// by index.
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
			// The position is read back from the tag on click, so the list must not change between
			// binding a cell and tapping it.
			button.setTag(position);
			button.setText(xxregionInfos.get(position).getName());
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
	private class ZLdapter2 extends BaseAdapter {

		private LayoutInflater inflater;

		public ZLdapter2() {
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
					// Same toggle as the region cell. Only one category is kept in selectInfo.
					if (info.isTag()) {
						for (ColumnIdInfo other : xxcolumnIdInfos) {
							other.setTag(true);
						}
						info.setTag(false);
						button.setBackgroundResource(R.mipmap.txt_frame_28);
						button.setTextColor(context.getResources().getColor(R.color.baise));
						selectInfo.setXxColum(new KeyValue(info.getKey(), info
								.getValue()));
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

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ncp_queding:
			// The selection is translated in place. If the stored value equals a name in Infos2,
			// it is replaced by that entry's code, e.g. "Haidianqu" becomes "42". A value matching
			// no name is sent unchanged. A repeat press finds no name and keeps the code.
			if (selectInfo.getXxRegion() != null)
			{
				for(int i=0;i<Infos2.size();i++)
				{
					if (selectInfo.getXxRegion().getValue().equals(Infos2.get(i).getName())) {

						selectInfo.getXxRegion().setValue(
								Infos2.get(i).getValue());
					}
				}
			}
			
			// Same name-to-code swap for the category, using xxInfos.
			if (selectInfo.getXxColum() != null) {
				for (int k = 0; k < xxInfos.size(); k++) {

					if (selectInfo.getXxColum().getValue()
							.equals(xxInfos.get(k).getName())) {
						selectInfo.getXxColum().setValue(
								xxInfos.get(k).getValue());
					}
				}
				
			}
			Intent intent = new Intent();
			intent.setClass(context, List2Activity.class);
			// List2Activity reads interType 2 and the "select" extra. SelectInfo must stay
			// Serializable or Parcelable for putExtra to accept it.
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
			xxyl_zhonglei.setAdapter(zldapter2);
			xxyl_diyu.setAdapter(ydapter2);
		}
	
	}

}
