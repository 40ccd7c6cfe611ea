/*
 * Feeds a popup list of TypeInfo names, one TextView per row, and passes the tapped TypeInfo to
 * the TypeAdapterIF given at construction. The row background follows the item's type tag: 0 gives
 * baise, 1 gives select_bg, and any other value keeps whatever background the recycled view
 * already had.
 */
package com.dralaro.smart_agriculture.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.TypeAdapterIF;
import com.dralaro.smart_agriculture.beans.TypeInfo;

import java.util.List;

public class ListType2Adapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<TypeInfo> mTyinfos;
	private TypeAdapterIF typeAdapterIF;
	
	public ListType2Adapter(Context context, List<TypeInfo> mTyinfos, TypeAdapterIF typeAdapterIF)
	{
		inflater = LayoutInflater.from(context);
		this.mTyinfos = mTyinfos;
		this.typeAdapterIF = typeAdapterIF;
	}
	@Override
	public int getCount()
	{
		// A null list is shown as empty.
		return mTyinfos == null ? 0 : mTyinfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mTyinfos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are just positions, so they are stable only while the list order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Every view inflated here gets a holder tag, so a recycled view always carries one.
		if(null != convertView)
		{
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = inflater.inflate(R.layout.item_popup, null);
			holder = new ViewHolder();
			holder.text = (TextView)convertView.findViewById(R.id.item_popup);
			convertView.setTag(holder);
		}
		
		final TypeInfo bean = mTyinfos.get(position);
		switch (bean.getTypeTag()) {
		case 0:
		{
			holder.text.setBackgroundResource(R.color.baise);
			break;
		}
		case 1:
		{
			holder.text.setBackgroundResource(R.color.select_bg);
			break;
		}

		default:
			break;
		}
		holder.text.setText(bean.getName());
		// The listener is bound again on every call so the captured bean is the row's current
		// item.
		holder.text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					typeAdapterIF.onTypeSelected(bean);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder
	{
		TextView text;
	}

}
