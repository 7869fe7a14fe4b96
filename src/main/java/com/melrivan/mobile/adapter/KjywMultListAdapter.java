/*
 * Multi-select adapter for antimicrobial dictionary entries. Each row has a selection box and a
 * resistance box, and their states live in two boolean arrays indexed by position. getView reloads
 * both boxes from the arrays and reattaches listeners that write changes back. getCheckedList then
 * turns the selected positions into maps holding name, code and resistance label.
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
import com.melrivan.mobile.entity.SysDict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抗菌药物多选适配器：每行勾选药物，并可标记耐药
 */
public class KjywMultListAdapter extends BaseAdapter {

	private List<SysDict> dataList;
	private boolean[] checked;
	private boolean[] naiyao;
	LayoutInflater inflater;

	public KjywMultListAdapter(Context context, List<SysDict> dataList) {
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(context);
		// Sized from getCount, so a null list gives zero-length arrays; their length is fixed here
		// and does not follow later list changes.
		checked = new boolean[getCount()];
		naiyao = new boolean[getCount()];
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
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
			convertView = inflater.inflate(R.layout.kjyw_list_item, null);
		}
		CheckBox chbSelect = (CheckBox) convertView.findViewById(R.id.chbSelect);
		CheckBox cb_naiyao = (CheckBox) convertView.findViewById(R.id.checkbox);
		// 复用的行先去掉旧监听再设值
		chbSelect.setOnCheckedChangeListener(null);
		cb_naiyao.setOnCheckedChangeListener(null);
		chbSelect.setText(dataList.get(position).getDictName());
		// The listeners are detached at this point, so restoring these states does not write into
		// the flags of the position the recycled row showed before.
		chbSelect.setChecked(checked[position]);
		cb_naiyao.setChecked(naiyao[position]);
		chbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// position is final and captured per bind, so each listener updates only the row
				// it was created for.
				checked[position] = isChecked;
			}
		});
		cb_naiyao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				naiyao[position] = isChecked;
			}
		});
		return convertView;
	}

	/**
	 * 选中的药物：yaowu 名称, yaowuCode 编码, naiyao 为"耐药"或空串
	 */
	public List<Map<String, String>> getCheckedList() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Walks positions in order, so the result keeps list order. A resistance mark on an
		// unselected row is left out.
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("yaowu", dataList.get(i).getDictName());
				map.put("yaowuCode", dataList.get(i).getDictCode());
				map.put("naiyao", naiyao[i] ? "耐药" : "");
				list.add(map);
			}
		}
		return list;
	}
}
