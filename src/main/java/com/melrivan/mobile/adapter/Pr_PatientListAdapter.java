/*
 * Binds a list of PrPatient entries to rows of the pr_patient_item layout for a list view. The
 * caller's list is held by reference, and getCount, getItem and getView all read it by position,
 * so the rows show whatever that list holds when the view asks for them. getView reuses a recycled
 * row when one is passed in and rewrites each text field. It also blanks the bed and status fields
 * when they have nothing to show, so values from an earlier patient do not carry over.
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
import com.melrivan.mobile.entity.PrPatient;
import com.melrivan.mobile.manager.LqtDBManager;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 患者列表适配器
 * @fileName Pr_PatientListAdapter.java
 * @packageName com.melrivan.mobile.adapter
 */
public class Pr_PatientListAdapter extends BaseAdapter {
	private final static String TAG = "Pr_PatientListAdapter";
	private List<PrPatient> patientList;
	private Context context;
	LqtDBManager dbManager;
	private SimpleDateFormat formate;

	LayoutInflater inflater;

	/**
	 * Keeps a reference to the passed list, not a copy, and builds the inflater from the same
	 * context that later inflates rows.
	 */
	public Pr_PatientListAdapter(Context context, List<PrPatient> patientList) {
		this.patientList = patientList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		dbManager = new LqtDBManager(context);
	}

	@Override
	public int getCount() {
		return patientList.size();
	}

	@Override
	public Object getItem(int position) {
		return patientList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.pr_patient_item, null);
		}
		
		PrPatient patient = patientList.get(position);
		
		TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
		tv_name.setText(patient.getPatientName());
		
		TextView tv_seq = (TextView)convertView.findViewById(R.id.tv_seq);
		// The sequence number is 1-based and taken from the row position, so position 0 shows 1;
		// it follows list order, not any patient field.
		tv_seq.setText(String.valueOf(position + 1));
		
		TextView tv_hospno = (TextView)convertView.findViewById(R.id.tv_hospno);
		tv_hospno.setText("住院号：" + patient.getZyid());
		
		TextView tv_bedno = (TextView)convertView.findViewById(R.id.tv_bedno);
		
		// A bed number that is null or only whitespace clears the field. Clearing it matters
		// because a recycled row may still show the previous patient's bed.
		if(patient.getBedNo() != null && patient.getBedNo().trim().length() > 0) {
			tv_bedno.setText("床号：" + patient.getBedNo());
		} else {
			tv_bedno.setText("");
		}
		
		TextView tv_status = (TextView)convertView.findViewById(R.id.tv_status);
		
		// Only the UNSUBMIT and END codes get a status name; any other status shows an empty
		// field.
		if(LqtEnum.TASK_STATUS.UNSUBMIT.getCode().equals(patient.getStatus())) {
			tv_status.setText(LqtEnum.TASK_STATUS.UNSUBMIT.getName());
		} else if(LqtEnum.TASK_STATUS.END.getCode().equals(patient.getStatus())) {
			tv_status.setText(LqtEnum.TASK_STATUS.END.getName());
		} else {
			tv_status.setText("");
		}
		
		
		
		return convertView;
	}

}
