/*
 * Lists infection warning messages read from the local database. Tapping an unread message marks
 * it read and broadcasts the new-warning action. This activity's own receiver listens for that
 * action and reloads the list, as onResume does. refresh refills the one dataList that the adapter
 * holds and toggles the empty placeholder.
 */
package com.melrivan.mobile.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.MsgWarningListAdapter;
import com.melrivan.mobile.entity.MsgWarning;
import com.melrivan.mobile.manager.LqtDBManager;

import java.util.List;

public class Cir_Message extends Activity {
	private static final String TAG = "Cir_Message";
	private ListView lv_msgList;
	private List<MsgWarning> dataList;
	private MsgWarningListAdapter adapter;
	private TextView tv_nodata;
	private View layout_content_nodata;
	private LqtDBManager dbManager;
	/**
	 * Created together with the activity, so the same instance that is registered in setListener
	 * is the one unregistered in onDestroy.
	 */
	private MessageReceiver mReceiver = new MessageReceiver();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cir_message);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		lv_msgList = (ListView) findViewById(R.id.listview);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		layout_content_nodata = findViewById(R.id.layout_nodata);
		InitTopView();
	}
	
	private void InitTopView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_top_title);
		tv_title.setText("感染预警");
		TextView btn_back = (TextView) findViewById(R.id.btn_top_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Cir_Message.this.finish();
			}
		});
	}
	
	private void initData() {
		dbManager = new LqtDBManager(this);
		// This list object is handed to the adapter, and refresh later mutates it in place instead
		// of replacing it, so the adapter keeps seeing current data.
		dataList = dbManager.getMsgWarningDao().getList();
		adapter = new MsgWarningListAdapter(this, dataList);
		lv_msgList.setAdapter(adapter);
		// Here the placeholder is only ever shown; hiding it again is left to refresh.
		if(dataList == null || dataList.size() == 0){
			layout_content_nodata.setVisibility(View.VISIBLE);
		}
		tv_nodata.setText("没有预警消息");
	}
	
	private void setListener() {
		lv_msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				MsgWarning msg =(MsgWarning) lv_msgList.getAdapter().getItem(position);
				// Messages that are already read do nothing, so repeated taps send no extra
				// updates or broadcasts.
				if(LqtEnum.MSG_STATUS.UNREAD.getCode().equals(msg.getStatus())){
					dbManager.getMsgWarningDao().updateStatus(msg.getId(), LqtEnum.MSG_STATUS.READED.getCode());
					Intent intent = new Intent();
					intent.setAction("com.melrivan.mobile.new_warn_msg");
					// The receiver registered below catches this broadcast, so the list reloads
					// and shows the new status.
					sendBroadcast(intent);
				}
			}
		});
		
		IntentFilter filter = new IntentFilter();   
      filter.addAction("com.melrivan.mobile.new_warn_msg");
      registerReceiver(mReceiver, filter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 接收器在onCreate中注册，这里与之对应只注销一次
		unregisterReceiver(mReceiver);
             
	}
	
	class MessageReceiver extends BroadcastReceiver{   
    
     @Override   
         public void onReceive(Context context, Intent intent) {   
             // Any exception while refreshing is printed and swallowed, so a failed reload never
             // propagates out of onReceive.
             try {   
                 Log.i("MessageReceiver", "recieve:"+intent.getAction());
                 refresh();
             } catch (Exception e) {   
                 e.printStackTrace();   
             }   
         }
	}
	
	/**
	 * Uses clear plus addAll to keep the adapter's list identity. The placeholder becomes visible
	 * for zero rows and is hidden for one or more.
	 */
	private void refresh(){
		dataList.clear();
		dataList.addAll(dbManager.getMsgWarningDao().getList());
		if(dataList.size() == 0){
			layout_content_nodata.setVisibility(View.VISIBLE);
		}else{
			layout_content_nodata.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

}
