/*
 * Hosts the main screen as an ActivityGroup with home, message and setting tabs whose content
 * activities LqtActivityMgmt loads into main_container. onCreate sets the layout, binds the views,
 * registers the click handlers and a broadcast receiver, reads the unread count and the
 * "initTabId" extra, then opens the message tab when that extra is 1 and home otherwise, and
 * starts push work. select_layout tracks the highlighted tab so that each click can clear the
 * previous one. The receiver refreshes the unread badge from the warning-message DAO on each
 * new-warning broadcast and is unregistered in onDestroy.
 */
package com.melrivan.mobile.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.melrivan.mobile.LqtApplication;
import com.melrivan.mobile.R;
import com.melrivan.mobile.manager.LqtActivityMgmt;
import com.melrivan.mobile.manager.LqtDBManager;

public class MainFrameActivity extends ActivityGroup implements View.OnClickListener {
	private LinearLayout main_container;
	private View home_layout;
	private View message_layout;
	private View setting_layout;
	private View select_layout;
	private TextView tv_unread;
	private LqtActivityMgmt activityMgmt;
	private LqtDBManager dbManager;

	private int initTabId = 0;
	/**
	 * Created with the activity, so setListener registers and onDestroy unregisters this same
	 * instance.
	 */
	private MainFrameReceiver mReceiver = new MainFrameReceiver();

	/**
	 * Time of the last back press that showed the exit prompt; it starts at 0, so the first press
	 * always prompts.
	 */
	private long exitTime=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stored in a static field before super.onCreate, so code that reads
		// LqtApplication.mainFrameContext gets this instance.
		LqtApplication.mainFrameContext=this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainframe);
		initView();
		setListener();
		// initData must run before the tab choice below because it sets initTabId; setListener
		// relies on the views looked up in initView.
		initData();
		activityMgmt = new LqtActivityMgmt(this, this.getLocalActivityManager(),
				main_container);

		// An initTabId of 1 opens the message tab; 0 (the default when the extra is missing) or
		// any other value opens home.
		if (1 == initTabId) {
			message_layout.setSelected(true);
			select_layout = message_layout;
			activityMgmt.gotoActivity(LqtActivityMgmt.EnumActivity.Main_Message, null);
		} else {
			home_layout.setSelected(true); 
			select_layout = home_layout;
			activityMgmt.gotoActivity(LqtActivityMgmt.EnumActivity.Main_Home, null);
		}

		PushManager.startWork(getApplicationContext(),
				0, "YOUR_PUSH_API_KEY");

	}

	private void initView() {
		main_container = (LinearLayout) findViewById(R.id.main_container);
		message_layout = findViewById(R.id.message_layout);
		setting_layout = findViewById(R.id.setting_layout);
		home_layout = findViewById(R.id.home_layout);
		tv_unread = (TextView) findViewById(R.id.tv_unread);
	}

	private void initData() {
		
		
		dbManager = new LqtDBManager(this);

		long unread = dbManager.getMsgWarningDao().getUnreadCount();

		// A positive count is shown on the badge and 0 hides it; MainFrameReceiver repeats this
		// rule.
		if (unread > 0) {
			tv_unread.setText(String.valueOf(unread));
			tv_unread.setVisibility(View.VISIBLE);
		} else {
			tv_unread.setVisibility(View.GONE);
		}

		initTabId = getIntent().getIntExtra("initTabId", 0);

	}

	private void setListener() {
		message_layout.setOnClickListener(this);
		setting_layout.setOnClickListener(this);
		home_layout.setOnClickListener(this);
		registerReceiver(mReceiver, new IntentFilter("com.melrivan.mobile.new_warn_msg"));
	}

	@Override
	public void onClick(View v) {

		// Null only before onCreate picks the first tab; clearing the previous tab first keeps a
		// single tab marked selected.
		if (select_layout != null)
			select_layout.setSelected(false);

		select_layout = v;
		v.setSelected(true);

		// Clicking the tab that is already selected still calls gotoActivity again.
		switch (v.getId()) {
		case R.id.message_layout:

			activityMgmt.gotoActivity(LqtActivityMgmt.EnumActivity.Main_Message, null);			
			break;
		case R.id.home_layout:
			activityMgmt.gotoActivity(LqtActivityMgmt.EnumActivity.Main_Home, null);
			break;
		case R.id.setting_layout:
			activityMgmt.gotoActivity(LqtActivityMgmt.EnumActivity.Main_Setting, null);
			break;

		}

	}

	class MainFrameReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Errors while recounting are printed and swallowed, so a failed refresh leaves the
			// badge as it was.
			try{
				Log.i("MainFrameReceiver", "recieve:" + intent.getAction());
				
				long unread = dbManager.getMsgWarningDao().getUnreadCount();
	
				if (unread > 0) {
					tv_unread.setText(String.valueOf(unread));
					tv_unread.setVisibility(View.VISIBLE);
				} else {
					tv_unread.setVisibility(View.GONE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			

		}

			

	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in setListener so it does not outlive this activity.
		unregisterReceiver(mReceiver);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{

			// Exits only on a second press within 3000 ms: presses at 10000 and 11500 differ by
			// 1500, so the app exits; a press at 14000 would instead show the prompt again and
			// reset exitTime.
			if (System.currentTimeMillis() - exitTime > 3000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// System.exit ends the whole process after finish, not just this activity.
				System.exit(0); 
			}
			// Returning true consumes the back key, so the default handling does not also close
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
