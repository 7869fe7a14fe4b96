package com.melrivan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.SimpleItem;

import java.util.List;

/**
 * 地区、机构等简单列表适配器，每行显示名称
 */
public class LqtSimpleListAdapter extends BaseAdapter {

	private List<? extends SimpleItem> dataList;

	LayoutInflater inflater;

	public LqtSimpleListAdapter(Context context, List<? extends SimpleItem> dataList) {
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lqtsimple_adapter_item, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(dataList.get(position).getName());
		return convertView;
	}
}
