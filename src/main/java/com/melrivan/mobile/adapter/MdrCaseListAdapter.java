/*
 * Renders MdrCase rows showing the patient name, the resistance type, a running number, a
 * department and bed label, the creation date as month and day, and a fixed report status. A "new"
 * marker is shown unless the case id appears in the comma-separated list of read ids kept in
 * preferences, which is read again for every row bound.
 */
package com.melrivan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.MdrCase;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.LqtCommonUtil;
import com.melrivan.mobile.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MdrCaseListAdapter extends BaseAdapter {

	private final static String TAG = "WarnYsgrListAdapter";
	private List<MdrCase> mdrCaseList;

	LqtDBManager dbManager;
	private Context context;
	LayoutInflater inflater;

	private SimpleDateFormat formate;
	private SimpleDateFormat formate2;

	public MdrCaseListAdapter(Context context, List<MdrCase> mdrCaseList) {
		super();
		this.context = context;
		this.mdrCaseList = mdrCaseList;
		this.inflater = LayoutInflater.from(context);
		// Month and day pattern only, so cases from different years with the same date look alike.
		formate = new SimpleDateFormat("MM月dd日");
	}

	@Override
	public int getCount() {
		return mdrCaseList.size();
	}

	@Override
	public Object getItem(int position) {
		return mdrCaseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mdr_case_item, null);
		}

		MdrCase mdrCase = mdrCaseList.get(position);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(mdrCase.getPatientName());
		
		TextView tv_mdr = (TextView) convertView.findViewById(R.id.tv_mdr);
		tv_mdr.setText(mdrCase.getMdrType());
		
		TextView tv_seq = (TextView) convertView.findViewById(R.id.tv_seq);
		tv_seq.setText(String.valueOf(position + 1));	
		
		// Department and bed are joined with a space: "ICU" and "12" give "ICU 12床"; with no
		// department the label starts with the space, and with neither the label is empty.
		String  depAndBedno = "";
		if(LqtCommonUtil.isNotEmpty(mdrCase.getDepName())){
			depAndBedno = mdrCase.getDepName();
		}
		if(LqtCommonUtil.isNotEmpty(mdrCase.getBedNo())){
			depAndBedno = depAndBedno+" "+mdrCase.getBedNo()+"床";
		}
		TextView tv_dep = (TextView)convertView.findViewById(R.id.tv_dep);
		tv_dep.setText(depAndBedno);
		
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		tv_date.setText(formate.format(mdrCase.getCreateTime()));
		
		TextView  tv_report_type = (TextView) convertView.findViewById(R.id.tv_report_type);
		// Every row shows the same status text, whatever the case holds.
		tv_report_type.setText("未干预");;
		
		View flag_new = convertView.findViewById(R.id.iv_newflag);
		if(isReaded(mdrCase.getId())){
			flag_new.setVisibility(View.GONE);
		}else{
			flag_new.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
  /**
   * Splits the stored string on commas and looks for an exact match: "a,b,c" with id "b" is true.
   * A null id never matches, so its row keeps the marker.
   */
  private  boolean isReaded(String msgId){
   	
   	boolean isReaded = false;
  	String readedMsgIdArray = PreferenceUtil.getReadedMsgIdArray(context);
  	String[] idarray = readedMsgIdArray.split(",");
  	for(String id :idarray){
  		if(id.equals(msgId)){
  			isReaded = true;
  			break;
  		}
  	}
   	return isReaded;
  }
	

	public void refresh() {
	}
}
