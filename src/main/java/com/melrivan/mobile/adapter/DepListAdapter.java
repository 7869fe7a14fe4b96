/*
 * List adapter that shows one department name per row; getCount treats a null list as empty.
 */
package com.melrivan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.OrgDep;

import java.util.List;

/**
 * 科室列表适配器：一行一个科室名称，顺序与列表相同
 */
public class DepListAdapter extends BaseAdapter {

	private List<OrgDep> depList;
	LayoutInflater inflater;

	public DepListAdapter(Context context, List<OrgDep> depList) {
		this.depList = depList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list never asks getView for an item.
		return depList == null ? 0 : depList.size();
	}

	@Override
	public Object getItem(int position) {
		return depList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not a department identifier.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pr_dep_item, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(depList.get(position).getDepName());
		return convertView;
	}
}
