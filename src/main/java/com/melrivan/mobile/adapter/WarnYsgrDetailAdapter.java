/*
 * Adapter that keeps only the entries of one suspected-infection state. The constructor copies the
 * matching items from allList and enables checkboxes only when the state is DAICHA's code.
 * Selections are kept by regId in a set rather than by position. getView restores each box from
 * the set, and getCheckedRegids reports the chosen ids in list order.
 */
package com.melrivan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.WarnYsgr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 感染诊断明细适配器：只显示某一状态的条目，待查页可勾选
 */
public class WarnYsgrDetailAdapter extends BaseAdapter {
	private List<WarnYsgr> dataList = new ArrayList<WarnYsgr>();
	/**
	 * Keyed by regId, so rows that share an id toggle together.
	 */
	private Set<String> checkedRegids = new HashSet<String>();
	private boolean checkable;
	private LayoutInflater inflater;
	private SimpleDateFormat formate = new SimpleDateFormat("MM月dd日");

	public WarnYsgrDetailAdapter(Context context, List<WarnYsgr> allList, String state) {
		inflater = LayoutInflater.from(context);
		// state must be non-null, because it is the receiver of equals here and below.
		checkable = LqtEnum.YSGR_STATE.DAICHA.getCode().equals(state);
		for (WarnYsgr warnYsgr : allList) {
			// Concatenating with "" turns a numeric state such as 0 into "0", which matches
			// DAICHA's code; a null state becomes "null" and matches nothing.
			if (state.equals(warnYsgr.getState() + "")) {
				dataList.add(warnYsgr);
			}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.warn_ysgr_detail_item, null);
		}
		final WarnYsgr warnYsgr = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tv_seq)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.tv_infect_name)).setText(warnYsgr.getInfectName());
		((TextView) convertView.findViewById(R.id.tv_infect_ext)).setText(warnYsgr.getExt1());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(
				warnYsgr.getStartAt() == null ? "" : formate.format(warnYsgr.getStartAt()));

		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
		// Hidden boxes still get a state and a listener below, but the user cannot toggle them.
		checkbox.setVisibility(checkable ? View.VISIBLE : View.GONE);
		// 先去掉监听再设状态，复用的行不会改动上一条的勾选
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setChecked(checkedRegids.contains(warnYsgr.getRegId()));
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkedRegids.add(warnYsgr.getRegId());
				} else {
					checkedRegids.remove(warnYsgr.getRegId());
				}
			}
		});
		return convertView;
	}

	/**
	 * 勾选条目的regid，逗号分隔；没有勾选时为空串
	 */
	public String getCheckedRegids() {
		StringBuilder sb = new StringBuilder();
		for (WarnYsgr warnYsgr : dataList) {
			if (checkedRegids.contains(warnYsgr.getRegId())) {
				// A comma is added only before the second and later hits. For example, with A and
				// C checked out of A, B, C, the result is "A,C".
				sb.append(sb.length() == 0 ? "" : ",").append(warnYsgr.getRegId());
			}
		}
		return sb.toString();
	}
}
