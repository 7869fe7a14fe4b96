/*
 * Binds WarnYsgr warning entries to rows of the warn_ysgr_item layout. Each row shows patient,
 * infection, department with bed, extra text, start date, state name and a new-item marker. The
 * marker is driven by isReaded, which reads a comma-separated string of read ids from preferences
 * every time a row is drawn. An entry marked read elsewhere therefore loses its marker on the next
 * redraw. The list is kept by reference and indexed by position in getCount, getItem and getView.
 */
package com.melrivan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.WarnYsgr;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.LqtCommonUtil;
import com.melrivan.mobile.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 预警信息列表适配器
 * @fileName WarnYsgrListAdapter.java
 * @packageName com.melrivan.mobile.adapter
 */
public class WarnYsgrListAdapter extends BaseAdapter {
	private final static String TAG = "WarnYsgrListAdapter";
	private List<WarnYsgr> warnYsgrList;
	
	private Context context;
	
	LayoutInflater inflater;
	LqtDBManager dbManager;
	private SimpleDateFormat formate;
	
	private SimpleDateFormat formate2;
	
	public WarnYsgrListAdapter(Context context, List<WarnYsgr> warnYsgrList) {
		this.context = context;
		this.warnYsgrList = warnYsgrList;
		inflater = LayoutInflater.from(context);
		// Month-and-day pattern, shared by all rows and applied to each start date in getView; the
		// year is not shown.
		formate = new SimpleDateFormat("MM月dd日");
	}

	@Override
	public int getCount() {
		return warnYsgrList.size();
	}

	@Override
	public Object getItem(int position) {
		return warnYsgrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.warn_ysgr_item, null);
		}
		WarnYsgr warnYsgr = warnYsgrList.get(position);
		
		TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
		tv_name.setText(warnYsgr.getPatientName());
		
		TextView tv_infect_name = (TextView)convertView.findViewById(R.id.tv_infect_name);
		tv_infect_name.setText(warnYsgr.getInfectName());
		
		TextView tv_seq = (TextView)convertView.findViewById(R.id.tv_seq);
		tv_seq.setText(String.valueOf(position + 1));
		
		// Built from both parts. Department only gives the department name; bed 12 only gives "
		// 12床" with a leading space; both give "name 12床". Neither gives an empty string, which
		// also clears a recycled row.
		String depAndBedno = "";
		
		if(LqtCommonUtil.isNotEmpty(warnYsgr.getDeptName())) {
			depAndBedno = warnYsgr.getDeptName();
		}
		
		if(LqtCommonUtil.isNotEmpty(warnYsgr.getBedNo())) {
			depAndBedno += " " + warnYsgr.getBedNo() + "床";
		}
		
		TextView tv_dep = (TextView)convertView.findViewById(R.id.tv_dep);
		
		tv_dep.setText(depAndBedno);
		
		TextView tv_infect_ext = (TextView)convertView.findViewById(R.id.tv_infect_ext);
		tv_infect_ext.setText(warnYsgr.getExt1());
		

		TextView tv_date = (TextView)convertView.findViewById(R.id.tv_date);
		
		tv_date.setText(formate.format(warnYsgr.getStartAt()));
		
		TextView tv_status = (TextView)convertView.findViewById(R.id.tv_report_type);
		
		// The state is turned into a string by appending an empty string, so the lookup receives
		// it in code form. The name is always looked up through the CONFIRM constant, whatever the
		// state is.
		tv_status.setText(LqtEnum.YSGR_STATE.CONFIRM.getNameByCode(warnYsgr.getState() + ""));
		
		View flag_new = convertView.findViewById(R.id.iv_newflag);
		// The marker stays visible until the entry's getRegId value appears among the read ids.
		// GONE, unlike INVISIBLE, also removes the space the marker takes.
		if(isReaded(warnYsgr.getRegId())) {
			flag_new.setVisibility(View.GONE);
		} else {
			flag_new.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Splits the stored preference string on commas and returns true on the first exact match. A
	 * null msgId never matches, because String.equals returns false for null. Each call rereads
	 * and resplits the preference, so the work per row grows with the number of stored ids.
	 */
	private boolean isReaded(String msgId) {
		boolean isReaded = false;
		String readedStr = PreferenceUtil.getReadedMsgIdArray(context);
		String[] idarray = readedStr.split(",");
		for(String id : idarray) {
			if(id.equals(msgId)) {
				isReaded = true;
				break;
			}
		}
		return isReaded;
	}
	
	public void refresh() {
	}

}
