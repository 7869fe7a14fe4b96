/*
 * Renders MsgWarning rows with a title, content, running number, receive time and an unread
 * marker. The time shows only hour and minute for messages received today and month and day
 * otherwise, and the marker is visible only for the unread status code.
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
import com.melrivan.mobile.entity.MsgWarning;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MsgWarningListAdapter extends BaseAdapter {

	private final static String TAG = "MsgWarningListAdapter";

	private List<MsgWarning> msgList;

	private LqtDBManager dbManager;
	private Context context;
	LayoutInflater inflater;

	private SimpleDateFormat formate;
	private SimpleDateFormat formate2;

	public MsgWarningListAdapter(Context context, List<MsgWarning> msgList) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Two formats: month and day for earlier messages, and an AM/PM marker plus a 24-hour time
		// for today's.
		formate = new SimpleDateFormat("MM月dd日");
		formate2 = new SimpleDateFormat("a HH:mm");
		this.msgList = msgList;
		dbManager = new LqtDBManager(context);
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_warning_item, null);
		}

		MsgWarning msg = msgList.get(position);
		

		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_title.setText(msg.getTitle());
		
		TextView tv_seq = (TextView) convertView.findViewById(R.id.tv_seq);
		tv_seq.setText(String.valueOf(position + 1));		
		
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		// A day difference of 0 from LqtCommonUtil.daySub between now and the receive time counts
		// as today.
		if(LqtCommonUtil.daySub(new Date(), msg.getReceiveTime())==0){
			tv_date.setText(formate2.format(msg.getReceiveTime()));
		}else{
			tv_date.setText(formate.format(msg.getReceiveTime()));
		}
		
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		tv_content.setText(msg.getContent());
		
		View flag_new = convertView.findViewById(R.id.iv_newflag);
		// Only the UNREAD code makes the marker visible; any other status, including an unknown
		// one, hides it.
		if(LqtEnum.MSG_STATUS.UNREAD.getCode().equals(msg.getStatus())){
			flag_new.setVisibility(View.VISIBLE);
		}else{
			flag_new.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
