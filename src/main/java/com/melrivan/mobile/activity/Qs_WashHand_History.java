/*
 * Lists finished wash-hand surveys and opens any one of them in Qs_WashHand_Preview. The list is
 * loaded from the database in onStart rather than initData, so it is rebuilt each time the screen
 * becomes visible again. A null or empty result hides the list and shows the no-data view instead.
 * The top-right button opens the statistics screen.
 */
package com.melrivan.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.WashHandRecordListAdapter;
import com.melrivan.mobile.entity.WashHandRecord;
import com.melrivan.mobile.manager.LqtDBManager;

import java.util.List;

public class Qs_WashHand_History extends AbstractActivity{

	private ListView lv_record;
	private TextView tv_title;
	private TextView btn_back;
	List<WashHandRecord> finishedList;
	private WashHandRecordListAdapter finishedAdapter;
	private TextView tv_nodata;
	private Button btn_top_right;
	protected static final String TAG="Qs_WashHand_History";
	@Override
	protected void setLayout() {
		setContentView(R.layout.qs_wash_hand_history);
	}

	@Override
	protected void initView() {
		lv_record=(ListView) findViewById(R.id.lv_record);
		tv_title=(TextView) findViewById(R.id.tv_top_title);
		btn_back=(TextView) findViewById(R.id.btn_top_back);
		tv_nodata = (TextView)findViewById(R.id.tv_nodata);
		btn_top_right=(Button) findViewById(R.id.btn_top_right);
		
	}

	@Override
	protected void initData() {
		tv_title.setText("已结束调查");
		
	}

	@Override
	protected void setListener() {
		lv_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Each adapter item is a WashHandRecord. The preview receives its id and
				// department name, plus isFromListActivity set to true to show it was opened from
				// this list.
				WashHandRecord record = (WashHandRecord)lv_record.getAdapter().getItem(position);
				Intent intent = new Intent(Qs_WashHand_History.this, Qs_WashHand_Preview.class);
				intent.putExtra("recordId", record.getId());
				intent.putExtra("isFromListActivity", true);
				intent.putExtra("selectDepName", record.getDepName());
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left); 
				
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
				Intent intent=new Intent(Qs_WashHand_History.this, Qs_WashHand_Stat.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onStart() {
		// Each visit creates a new manager and a new adapter, so records finished elsewhere appear
		// when the user comes back to this screen.
		LqtDBManager dbManager=new LqtDBManager(this); 
		//已完成记录查询
		
		finishedList = dbManager.getWashHandDao().getfinishedRecordList();
	
		finishedAdapter = new WashHandRecordListAdapter(this, finishedList);
		lv_record.setAdapter(finishedAdapter);
		// Null and empty lists are handled the same way.
		if(finishedList==null||finishedList.size()==0){
			lv_record.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
		}else{
			tv_nodata.setVisibility(View.GONE);
			lv_record.setVisibility(View.VISIBLE);
		}
		
		super.onStart();
	}
	
}
