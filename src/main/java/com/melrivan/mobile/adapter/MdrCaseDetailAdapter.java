/*
 * Binds a list of MdrCaseDetail records to rows that show the drug name, the drug-fast value and a
 * running number. The list is held by reference, so changes to it appear once the adapter is told
 * its data changed.
 */
package com.melrivan.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.MdrCaseDetail;
import com.melrivan.mobile.manager.LqtDBManager;

import java.util.List;

public class MdrCaseDetailAdapter extends BaseAdapter {

	private List<MdrCaseDetail> detailList;
	private Context context;
	LqtDBManager dbManager;
	LayoutInflater inflater;

	public MdrCaseDetailAdapter(Context context, List<MdrCaseDetail> dataList) {
		super();
		this.detailList = dataList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.dbManager = new LqtDBManager(context);
	}

	@Override
	public int getCount() {
		// The row count always follows the size of the list passed to the constructor.
		return detailList.size();
	}

	@Override
	public Object getItem(int position) {
		return detailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A row is inflated only when none is offered for reuse; the views are looked up again
			// on every bind.
			convertView = inflater.inflate(R.layout.mdr_detail_item, null);
		}

		MdrCaseDetail detatil = detailList.get(position);
		TextView tv_drug = (TextView) convertView.findViewById(R.id.tv_drug);
		tv_drug.setText(detatil.getDrugName());
		
		TextView tv_drugfast = (TextView) convertView.findViewById(R.id.tv_drugfast);
		tv_drugfast.setText(detatil.getDrugFast());
		
		TextView tv_seq = (TextView) convertView.findViewById(R.id.tv_seq);
		// The number shown is 1-based: the first row displays "1".
		tv_seq.setText(String.valueOf(position+1));
		
		return convertView;
	}
}
