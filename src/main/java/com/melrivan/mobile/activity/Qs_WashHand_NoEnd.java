/*
 * Lists the wash-hand records that are not yet finished and opens each one in the screen matching
 * its status. A long press deletes a record after the user confirms. initData creates dbManager,
 * which onStart and the delete dialog both use, so initData must run before onStart. Both onStart
 * and the delete path reload the unfinished list and attach a new adapter. When that list is null
 * or empty, both swap the ListView for the no-data text. The buttons open Qs_WashHand_Start for a
 * new record and Qs_WashHand_History for past records.
 */
package com.melrivan.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.WashHandRecordListAdapter;
import com.melrivan.mobile.entity.WashHandRecord;
import com.melrivan.mobile.manager.LqtDBManager;

import java.util.List;

public class Qs_WashHand_NoEnd extends AbstractActivity{
	protected static final String TAG = "Qs_WashHand_NoEnd";
	private ListView lv_record;
	private Button btn_newrecord;
	private TextView tv_top,btn_back;
	List<WashHandRecord> unfinishRecordList;
	private WashHandRecordListAdapter unfinishAdapter;
	private Button btn_top_right;
	/**
	 * Shown in place of the ListView whenever the unfinished list is null or empty.
	 */
	private TextView tv_nodata;
	/**
	 * Shared database handle for onStart and the delete dialog; the item-click path builds its own
	 * manager instead.
	 */
	private LqtDBManager dbManager;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.qs_wash_hand_history);
	}
	
	@Override
	protected void initView() {
		lv_record = (ListView) findViewById(R.id.lv_record);
		btn_newrecord = (Button) findViewById(R.id.btn_newrecord);
		btn_newrecord.setVisibility(View.VISIBLE);
		btn_top_right = (Button) findViewById(R.id.btn_top_right);
		tv_top = (TextView) findViewById(R.id.tv_top_title);
		btn_back = (TextView) findViewById(R.id.btn_top_back);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
	}
	

	@Override
	protected void initData() {
		dbManager = new LqtDBManager(Qs_WashHand_NoEnd.this);
		// Titles the screen as the unfinished-records list and labels the top-right button as the
		// way to history.
		tv_top.setText("未结束记录");
		btn_top_right.setText("历史记录");
	}

	@Override
	protected void setListener() {
		btn_newrecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Qs_WashHand_NoEnd.this,Qs_WashHand_Start.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				
			}
		});
		
		lv_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				WashHandRecord record = (WashHandRecord) lv_record.getAdapter().getItem(position);
				Log.i(TAG, "-----"+record.getStatus());
				// Unfinished records resume in Qs_WashHand_Doing at the stored result count plus
				// one: with 4 results saved, the screen opens at moment 5 of sumMoment. A status
				// matching none of the three codes leaves the tap ignored.
				if(LqtEnum.TASK_STATUS.UNFINISH.getCode().equals(record.getStatus())){
					Intent intent = new Intent(Qs_WashHand_NoEnd.this, Qs_WashHand_Doing.class);
					Long curMoment = new LqtDBManager(Qs_WashHand_NoEnd.this).getWashHandDao().getResultCountByRid(record.getId());
					intent.putExtra("recordId",  record.getId());
					intent.putExtra("curMoment", curMoment + 1);
					intent.putExtra("sumMoment",  record.getMomentTimes());
					intent.putExtra("selectDepName",  record.getDepName());
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}else if(LqtEnum.TASK_STATUS.UNSUBMIT.getCode().equals(record.getStatus())){
					// Unsubmitted and ended records open the same preview with the same extras;
					// isFromListActivity is true for both.
					Intent intent = new Intent(Qs_WashHand_NoEnd.this, Qs_WashHand_Preview.class);
					intent.putExtra("recordId", record.getId());
					intent.putExtra("isFromListActivity", true);
					intent.putExtra("selectDepName", record.getDepName());
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}else if(LqtEnum.TASK_STATUS.END.getCode().equals(record.getStatus())){
					Intent intent = new Intent(Qs_WashHand_NoEnd.this, Qs_WashHand_Preview.class);
					intent.putExtra("recordId", record.getId());
					intent.putExtra("isFromListActivity", true);
					intent.putExtra("selectDepName", record.getDepName());
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
				
			}
		});
		
		lv_record.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire and open the record.
				WashHandRecord record = (WashHandRecord) lv_record.getAdapter().getItem(position);
				showAlertDialog(record.getId());
				return true;
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_top_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Qs_WashHand_NoEnd.this,Qs_WashHand_History.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}
	
	

	/**
	 * Confirms before deleting the record with id rid. Only the positive button touches the
	 * database; the negative button just closes the dialog.
	 */
	private void showAlertDialog(final Long rid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否确认删除本条记录，删除后不能恢复！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// After deleting by record id, the list is re-queried from the database rather
				// than edited in place, so the screen matches what is stored.
				dbManager.getWashHandDao().deleteByRid(rid);
				//刷新界面
				unfinishRecordList.clear();
				// A new adapter is built over the fresh query result, and the ListView is pointed
				// at it.
				unfinishRecordList = dbManager.getWashHandDao().getUnfinishRecordList();
				unfinishAdapter = new WashHandRecordListAdapter(Qs_WashHand_NoEnd.this, unfinishRecordList);
				lv_record.setAdapter(unfinishAdapter);
				// Same empty-state rule as onStart: a null or empty list hides the ListView and
				// shows tv_nodata.
				if(unfinishRecordList == null || unfinishRecordList.size() == 0){
					lv_record.setVisibility(View.GONE);
					tv_nodata.setVisibility(View.VISIBLE);
				}else{
					tv_nodata.setVisibility(View.GONE);
					lv_record.setVisibility(View.VISIBLE);
				}
				
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
		
	}

	/**
	 * Runs each time the screen becomes visible, so returning from the Doing, Preview or History
	 * screens shows the current unfinished set.
	 */
	@Override
	protected void onStart() {
		//查询所有的未结束的记录
		unfinishRecordList = dbManager.getWashHandDao().getUnfinishRecordList();
		unfinishAdapter = new WashHandRecordListAdapter(this, unfinishRecordList);
		lv_record.setAdapter(unfinishAdapter);
		if(unfinishRecordList == null || unfinishRecordList.size() == 0){
			lv_record.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
		}else{
			tv_nodata.setVisibility(View.GONE);
			lv_record.setVisibility(View.VISIBLE);
		}
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume--------------");
	}
}
