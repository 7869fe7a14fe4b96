/*
 * Binds WashHandRecord monitoring records to rows of the washhand_list_item layout. Each row shows
 * department, a 1-based sequence, the start date, a finished/planned moment count and a colored
 * status. The finished count comes from a database query made for every bound row through the
 * LqtDBManager built in the constructor. That keeps the count current on each redraw, at the cost
 * of one query per row. The record list is held by reference and indexed by position.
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
import com.melrivan.mobile.entity.WashHandRecord;
import com.melrivan.mobile.manager.LqtDBManager;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 洗手监测记录列表适配器
 * @fileName WashHandRecordListAdapter.java
 * @packageName com.melrivan.mobile.adapter
 */
public class WashHandRecordListAdapter extends BaseAdapter {
	private List<WashHandRecord> recordList;
	
	private Context context;
	
	LayoutInflater inflater;
	private SimpleDateFormat formate;
	LqtDBManager dbManager;
	public WashHandRecordListAdapter(Context context, List<WashHandRecord> recordList) {
		this.recordList = recordList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Month-and-day pattern for the start time; the year is not shown.
		formate = new SimpleDateFormat("MM月dd日");
		dbManager = new LqtDBManager(context);
	}

	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.washhand_list_item, null);
		}
		
		WashHandRecord record = recordList.get(position);
		
		TextView tv_dep = (TextView)convertView.findViewById(R.id.tv_dep);
		// An empty name shows the layout's placeholder, also on a recycled row.
		if(record.getDepName() != null && record.getDepName().length() > 0) {
			tv_dep.setText(record.getDepName());
		} else {
			tv_dep.setText("未填科室");
		}
		
		TextView tv_seq = (TextView)convertView.findViewById(R.id.tv_seq);
		tv_seq.setText(String.valueOf(position + 1));
		
		TextView tv_date = (TextView)convertView.findViewById(R.id.tv_date);
		// The start time is passed straight to format, so a record is expected to carry a non-null
		// start time.
		tv_date.setText(formate.format(record.getStartTime()));
		
		TextView tv_moment = (TextView)convertView.findViewById(R.id.tv_moment_info);
		
		// finished moments / planned moments
		Long finishMoment = dbManager.getWashHandDao().getResultCountByRid(record.getId());
		
		// A null count from the DAO is shown as 0. With 4 planned moments and no results the row
		// shows 0/4; with 3 results it shows 3/4.
		tv_moment.setText((finishMoment == null ? 0L : finishMoment.longValue()) + "/" + record.getMomentTimes());
		
		TextView tv_status = (TextView)convertView.findViewById(R.id.tv_status);
		
		// The name is looked up through the END constant for any status code. Only UNFINISH (red)
		// and UNSUBMIT (blue) get their own text color; the rest keep the layout's.
		tv_status.setText(LqtEnum.TASK_STATUS.END.getNameByCode(record.getStatus()));
		// The color is set in every branch, including the txt_main fallback, because a recycled
		// row would otherwise keep the red or blue of an earlier record.
		if(LqtEnum.TASK_STATUS.UNFINISH.getCode().equals(record.getStatus())) {
			tv_status.setTextColor(context.getResources().getColor(R.color.red));
		} else if(LqtEnum.TASK_STATUS.UNSUBMIT.getCode().equals(record.getStatus())) {
			tv_status.setTextColor(context.getResources().getColor(R.color.holo_blue_light));
		} else {
			tv_status.setTextColor(context.getResources().getColor(R.color.txt_main));
		}
		
		return convertView;
	}

}
