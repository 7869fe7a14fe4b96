/*
 * Lists the warning messages stored in the local database and refreshes the list on resume and
 * whenever the "new_warn_msg" broadcast arrives. Tapping an unread item marks it read and sends
 * that broadcast, which refreshes this list and the Main_Home badge. The tap then fetches the
 * patient's warning entries for the message's zyid in the background and opens Warn_Msg_Detail
 * with them as JSON.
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

import com.google.gson.Gson;
import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.MsgWarningListAdapter;
import com.melrivan.mobile.entity.MsgWarning;
import com.melrivan.mobile.entity.WarnYsgr;
import com.melrivan.mobile.manager.AbstractAsynTask;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.net.LqtApiManager;

import java.util.List;

public class Main_Message extends Activity {
	
	private static final String TAG = "Main_Message";

	private ListView lv_msgList;
	
	private LqtDBManager dbManager;
	/**
	 * The adapter holds this same list object, so refresh empties and refills it in place rather
	 * than replacing it.
	 */
	private List<MsgWarning> dataList;
	private MsgWarningListAdapter adapter;
	
	private MessageReceiver mReceiver = new MessageReceiver();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_message);
		
		initView();
		initData();
		setListener();
	}
	
	
	private void initView(){
		lv_msgList = (ListView)findViewById(R.id.listview);
	}
	
	private void initData(){
		dbManager = new LqtDBManager(this);
		dataList = dbManager.getMsgWarningDao().getList();
		adapter = new MsgWarningListAdapter(this, dataList);
		lv_msgList.setAdapter(adapter);
	}
	
	private void setListener(){
		lv_msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				MsgWarning msg = (MsgWarning)lv_msgList.getAdapter().getItem(position);
				// Only unread messages get the status update and the broadcast. Tapping an already
				// read item goes straight to the fetch.
				if(LqtEnum.MSG_STATUS.UNREAD.getCode().equals(msg.getStatus())){
					dbManager.getMsgWarningDao().updateStatus(msg.getId(), LqtEnum.MSG_STATUS.READED.getCode());
					Intent intent1=new Intent();
					intent1.setAction("com.melrivan.mobile.new_warn_msg");
					// This broadcast also reaches this activity's own MessageReceiver, which
					// reloads the list so the item shows as read.
					Main_Message.this.sendBroadcast(intent1);
				}
				// 预警只带住院ID：先取该病人的预警条目，详情页读的是条目列表的json
				final String zyid = msg.getZyid();
				// The network call runs in doInBackground. onPostExecute then serializes the
				// fetched list with Gson and passes it under "warnYsgrListJson".
				new AbstractAsynTask() {
					private List<WarnYsgr> list;
					@Override
					protected void doInBackground(String[] params) {
						list = LqtApiManager.getWarnYsgrList(Main_Message.this, "", zyid);
					}
					@Override
					protected void onPostExecute() {
						Intent intent = new Intent(Main_Message.this, Warn_Msg_Detail.class); 
						intent.putExtra("warnYsgrListJson", new Gson().toJson(list));
						startActivity(intent);
					}
				}.execute();
			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melrivan.mobile.new_warn_msg");
		registerReceiver(mReceiver, filter);
	}
	
	@Override
	protected void onResume() {
		// Refreshing on each resume picks up status changes made while another screen was on top.
		super.onResume();
		Log.i(TAG, "onResume");
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	
	
	/**
	 * Reloads every message from the database into the shared list and tells the adapter to
	 * redraw.
	 */
	private void refresh(){
		dataList.clear();
		dataList.addAll(dbManager.getMsgWarningDao().getList());
		adapter.notifyDataSetChanged();
	}

	
	class MessageReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			try{
				Log.i("MessageReceiver", "recieve:"+intent.getAction());
				refresh();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
}
