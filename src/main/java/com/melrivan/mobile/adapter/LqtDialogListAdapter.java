/*
 * Generic single-column dialog list adapter. Each row shows a SimpleItem's name, or String.valueOf
 * of any other item, so enums such as AGE_UNIT display their toString text.
 */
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
 * 对话框单选列表适配器：SimpleItem显示名称，其它对象显示toString()
 */
public class LqtDialogListAdapter<T> extends BaseAdapter {

	private List<T> dataList;

	LayoutInflater inflater;

	public LqtDialogListAdapter(Context context, List<T> dataList) {
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Requires a non-null list.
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
			convertView = inflater.inflate(R.layout.dialog_list_item, null);
		}
		T item = dataList.get(position);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// String.valueOf turns a null element into the text "null" instead of throwing.
		tv_name.setText(item instanceof SimpleItem ? ((SimpleItem) item).getName() : String.valueOf(item));
		return convertView;
	}
}
