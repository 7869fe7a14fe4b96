/*
 * Shows wash-hand records in two tabs, unfinished and finished, and sends a tapped record to the
 * screen that matches its status. onStart reads both lists from the database and rebuilds both
 * adapters, so every return to this screen shows fresh data. The radio group only changes which of
 * the two adapters the single ListView shows. Unfinished records resume entry in Qs_WashHand,
 * while unsubmitted and ended records both open Qs_WashHand_Preview.
 */
package com.melrivan.mobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.WashHandRecordListAdapter;
import com.melrivan.mobile.entity.WashHandRecord;
import com.melrivan.mobile.manager.LqtDBManager;

import java.util.List;

public class Qs_WashHand_List extends AbstractActivity{
	protected static final String TAG = "Qs_WashHand_List";
	private ListView lv_record;
	private Button btn_newrecord;
	private TextView tv_top,btn_back;
	/**
	 * Rebuilt in onStart; backs unfinishAdapter, which the rb1 tab shows.
	 */
	List<WashHandRecord> unfinishRecordList;
	private WashHandRecordListAdapter unfinishAdapter;
	private RadioButton rb1,rb2;
	/**
	 * Rebuilt in onStart; backs finishedAdapter, which the rb2 tab shows.
	 */
	List<WashHandRecord> finishedList;
	private WashHandRecordListAdapter finishedAdapter;
	private RadioGroup radioGroup;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.qs_wash_hand_list);
	}
	
	@Override
	protected void initView() {
		lv_record = (ListView) findViewById(R.id.lv_record);
		btn_newrecord = (Button) findViewById(R.id.btn_newrecord);
		tv_top = (TextView) findViewById(R.id.tv_top_title);
		btn_back = (TextView) findViewById(R.id.btn_top_back);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
	}
	

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		btn_newrecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Qs_WashHand_List.this,Qs_WashHand_Start.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				
			}
		});
		
		lv_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The item comes from whichever adapter is attached now, so the position indexes
				// into the tab on screen.
				WashHandRecord record = (WashHandRecord) lv_record.getAdapter().getItem(position);
				Log.i(TAG, "-----"+record.getStatus());
				// A status matching none of the three codes falls through every branch, so the tap
				// does nothing.
				if(LqtEnum.TASK_STATUS.UNFINISH.getCode().equals(record.getStatus())){
					Intent intent = new Intent(Qs_WashHand_List.this, Qs_WashHand.class);
					// The count of stored results plus one is the moment to record next: with 2
					// results saved, the screen opens at moment 3 of sumMoment.
					Long curMoment = new LqtDBManager(Qs_WashHand_List.this).getWashHandDao().getResultCountByRid(record.getId());
					intent.putExtra("recordId",  record.getId());
					intent.putExtra("curMoment", curMoment + 1);
					intent.putExtra("sumMoment",  record.getMomentTimes());
					intent.putExtra("selectDepName",  record.getDepName());
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}else if(LqtEnum.TASK_STATUS.UNSUBMIT.getCode().equals(record.getStatus())){
					// Unsubmitted and ended records (next branch) open the same preview with
					// identical extras.
					Intent intent = new Intent(Qs_WashHand_List.this, Qs_WashHand_Preview.class);
					intent.putExtra("recordId", record.getId());
					intent.putExtra("isFromListActivity", true);
					intent.putExtra("selectDepName", record.getDepName());
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}else if(LqtEnum.TASK_STATUS.END.getCode().equals(record.getStatus())){
					Intent intent = new Intent(Qs_WashHand_List.this, Qs_WashHand_Preview.class);
					intent.putExtra("recordId", record.getId());
					intent.putExtra("isFromListActivity", true);
					intent.putExtra("selectDepName", record.getDepName());
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
				
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rb1 selects the finished list.
				if(R.id.rb1 == checkedId){
					lv_record.setAdapter(unfinishAdapter);
				}else{
					lv_record.setAdapter(finishedAdapter);
				}
				
			}
		});
		
	}

	
	@Override
	protected void onStart() {
		//查询所有的未结束的记录+已经结束的
		unfinishRecordList = new LqtDBManager(this).getWashHandDao().getUnfinishRecordList();
		finishedList = new LqtDBManager(this).getWashHandDao().getfinishedRecordList();
		unfinishAdapter = new WashHandRecordListAdapter(this, unfinishRecordList);
		finishedAdapter = new WashHandRecordListAdapter(this, finishedList);
		// The finished tab is preselected only when there are no unfinished records and at least
		// one finished one. For example, 0 unfinished and 3 finished opens on rb2, while 0 and 0
		// stays on rb1 with an empty list.
		if((unfinishRecordList == null || unfinishRecordList.size()<=0)&& finishedList!=null && finishedList.size() != 0){
			radioGroup.check(R.id.rb2);
			// RadioGroup.check does not fire the change listener when that button is already
			// checked, so the freshly built adapter is attached here directly.
			lv_record.setAdapter(finishedAdapter);
		}else{
			radioGroup.check(R.id.rb1);
			lv_record.setAdapter(unfinishAdapter);
		}
		super.onStart();
	}
}
