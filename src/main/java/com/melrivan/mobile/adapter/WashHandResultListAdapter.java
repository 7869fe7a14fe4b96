/*
 * Binds WashHandResult entries to rows of the washhand_result_item layout. Each row shows a work
 * type name, a 1-based sequence, a moment name, the wash model with a compliance suffix, and an
 * image marker. Work type names come from a dictionary list loaded once in the constructor and
 * searched linearly by getWorkTypeName. Dictionary changes made after construction are therefore
 * not seen by this adapter. Moment and model names come from LqtEnum lookups by code.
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
import com.melrivan.mobile.entity.SysDict;
import com.melrivan.mobile.entity.WashHandResult;
import com.melrivan.mobile.manager.LqtDBManager;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 洗手监测结果适配器
 * @fileName WashHandResultListAdapter.java
 * @packageName com.melrivan.mobile.adapter
 */
public class WashHandResultListAdapter extends BaseAdapter {
	private List<WashHandResult> resultList;
	
	private Context context;
	
	LayoutInflater inflater;
	LqtDBManager dbManager;
	private SimpleDateFormat formate;
	
	private List<SysDict> workTypeList;
	
	public WashHandResultListAdapter(Context context, List<WashHandResult> resultList) {
		this.resultList = resultList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		dbManager = new LqtDBManager(context);
		// Loaded once here; every getView call reads this cached list instead of querying the
		// database again.
		workTypeList = dbManager.getSysDictDao().getDictListByType(LqtEnum.DICTTYPE.WORKTYPE.getCode());
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.washhand_result_item, null);
		}
		
		WashHandResult result = resultList.get(position);
		
		TextView tv_worktype = (TextView)convertView.findViewById(R.id.tv_worktype);
		tv_worktype.setText(getWorkTypeName(result.getWorkType()));
		
		TextView tv_seq = (TextView)convertView.findViewById(R.id.tv_seq);
		tv_seq.setText(String.valueOf(position + 1));
		
		TextView tv_moment = (TextView)convertView.findViewById(R.id.tv_moment);
		tv_moment.setText(LqtEnum.WASH_MOMENT.JCBRH.getNameByCode(result.getWsMoment()));
		
		TextView tv_washmodel = (TextView)convertView.findViewById(R.id.tv_washmodel);
		
		// The model name is always looked up through the NO constant, whatever the code. The YES
		// or NO suffix is appended only when isright equals the matching code; any other value
		// leaves the bare name.
		String washmodel = LqtEnum.WASH_MODEL.NO.getNameByCode(result.getWsModel());
		if(LqtEnum.YESORNO.NO.getCode().equals(result.getIsright())) {
			washmodel = washmodel + "(不规范)";
		} else if(LqtEnum.YESORNO.YES.getCode().equals(result.getIsright())) {
			washmodel = washmodel + "(规范)";
		}
		
		tv_washmodel.setText(washmodel);
		
		// A non-empty ext1 shows the image marker. INVISIBLE hides it but keeps its space, so the
		// row layout does not shift between rows.
		if(result.getExt1() != null && result.getExt1().length() > 0) {
			convertView.findViewById(R.id.iv_imageflag).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.iv_imageflag).setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Returns the name of the first dictionary entry whose code equals the given code. An unknown
	 * code returns an empty string, which leaves the work type field blank.
	 */
	private String getWorkTypeName(String code) {
		String name = "";
		for(SysDict dict : workTypeList) {
			if(dict.getDictCode().equals(code)) {
				name = dict.getDictName();
				break;
			}
		}
		return name;
	}
}
