/*
 * Multi-select dialog adapter over dictionary entries. The constructor sets one flag per entry,
 * pre-set when chooseList contains a SimpleDict built from that entry's code and name. getView
 * mirrors and updates those flags. getCheckedList returns the flagged positions, which callers map
 * back to dataList.
 */
package com.melrivan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.SimpleDict;
import com.melrivan.mobile.entity.SysDict;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框多选列表适配器，已选的字典项(按编码)预先勾选
 */
public class LqtDialogMultListAdapter extends BaseAdapter {

	private List<SysDict> dataList;

	private boolean[] checked;

	LayoutInflater inflater;

	public LqtDialogMultListAdapter(Context context, List<SysDict> dataList, List<SimpleDict> chooseList) {
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(context);
		// Requires non-null dataList and chooseList. The array length fixes the number of
		// selectable entries for the adapter's lifetime.
		checked = new boolean[dataList.size()];
		for (int i = 0; i < checked.length; i++) {
			// Whether an entry is pre-checked depends on SimpleDict's equals; each contains call
			// scans the whole chooseList.
			checked[i] = chooseList.contains(new SimpleDict(dataList.get(i).getDictCode(), dataList.get(i).getDictName()));
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_mult_list_item, null);
		}
		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
		// Detaching first lets setChecked on a recycled view run without overwriting the flag of
		// the row it showed before.
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setText(dataList.get(position).getDictName());
		checkbox.setChecked(checked[position]);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checked[position] = isChecked;
			}
		});
		return convertView;
	}

	/**
	 * 已勾选项的位置，从小到大
	 */
	public List<Integer> getCheckedList() {
		List<Integer> checkedList = new ArrayList<Integer>();
		// For example, flags [false, true, true] give [1, 2].
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				checkedList.add(i);
			}
		}
		return checkedList;
	}
}
