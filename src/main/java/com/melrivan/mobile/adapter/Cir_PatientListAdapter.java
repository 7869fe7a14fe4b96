/*
 * Adapter for locally stored reported cases. Each row shows a 1-based sequence number, name,
 * infection part, creation day and a status label. The label is SUBMIT's name only when status
 * equals SUBMIT's code; any other value, including null, shows UNSUBMIT's name.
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
import com.melrivan.mobile.entity.CirPatient;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 上报患者列表适配器
 */
public class Cir_PatientListAdapter extends BaseAdapter {
	private List<CirPatient> patientList;
	private LayoutInflater inflater;
	/**
	 * Month and day only, so cases from different years on the same day show the same date.
	 */
	private SimpleDateFormat formate = new SimpleDateFormat("MM月dd日");

	public Cir_PatientListAdapter(Context context, List<CirPatient> patientList) {
		this.patientList = patientList;
		inflater = LayoutInflater.from(context);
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
		// There is only one row layout, so any recycled view can be refilled; every field below is
		// overwritten.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cir_patient_item, null);
		}
		CirPatient patient = patientList.get(position);
		((TextView) convertView.findViewById(R.id.tv_seq)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(patient.getName());
		((TextView) convertView.findViewById(R.id.tv_part)).setText(patient.getInfectPart());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(
				patient.getCreateTime() == null ? "" : formate.format(patient.getCreateTime()));
		// 已上报 / 未上报
		TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		// The constant code is the receiver of equals, so a null status falls to the else branch
		// without an exception.
		if (LqtEnum.CIR_PATIENT_STATUS.SUBMIT.getCode().equals(patient.getStatus())) {
			tv_status.setText(LqtEnum.CIR_PATIENT_STATUS.SUBMIT.getName());
		} else {
			tv_status.setText(LqtEnum.CIR_PATIENT_STATUS.UNSUBMIT.getName());
		}
		return convertView;
	}
}
