/*
 * Home screen that shows the signed-in user's name, unit and avatar, plus a badge counting unread
 * warning messages from the local database. Its grid tiles go to feature screens through
 * clickGrid, and most tiles are allowed only if a matching home-function entry exists in the
 * locally stored dictionary. A receiver for the "new_warn_msg" action recounts the badge while
 * this screen stays alive; Main_Message sends that action when it marks a warning read. dbManager
 * is created in initData, and isFuncEnable and the receiver depend on it, so onCreate must run
 * initView, then initData, then setListenerAndAdapter.
 */
package com.melrivan.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.db.WashHandDao;
import com.melrivan.mobile.entity.SysDict;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.ImageCatheMemory;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.ImageUtil;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.lang.ref.SoftReference;
import java.util.List;

public class Main_Home extends Activity {
	
	private static final String TAG = "Main_Home";
	/**
	 * Set in initData and reused by isFuncEnable and HomeReceiver, so both need onCreate to have
	 * finished before they run.
	 */
	private LqtDBManager dbManager;
	
	private TextView tv_name;
	private TextView tv_unread;
	private TextView tv_hospital;
	private View layout_userinfo;
	private ImageView iv_userhead;
	
	/**
	 * Created with the activity, registered once in setListenerAndAdapter and unregistered in
	 * onDestroy, so each instance holds one registration.
	 */
	private HomeReceiver mReceiver = new HomeReceiver();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home);
		// initView must come first because initData writes to tv_unread.
		initView();
		initData();
		setListenerAndAdapter();
	}
	
	private void initView(){
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_unread = (TextView)findViewById(R.id.tv_unreadcount);
		tv_hospital = (TextView)findViewById(R.id.tv_hospital);
		layout_userinfo = findViewById(R.id.layout_userinfo);
		iv_userhead = (ImageView)findViewById(R.id.iv_userhead);
	}
	
	

	/**
	 * Opens the database manager and sets the unread badge. For example, a count of 3 shows "3",
	 * while 0 hides the badge with GONE so it takes no space.
	 */
	private void initData(){
		dbManager = new LqtDBManager(this);
		long unread = dbManager.getMsgWarningDao().getUnreadCount();
		Log.i(TAG, "unread:"+unread);
		if(unread > 0){
			Log.i(TAG, "unread1:"+unread);
			tv_unread.setText(String.valueOf(unread));
			tv_unread.setVisibility(View.VISIBLE);
		}else{
			Log.i(TAG, "unread2:"+unread);
			tv_unread.setVisibility(View.GONE);
		}
	}
	
	private void setListenerAndAdapter(){
		layout_userinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main_Home.this, MyInfoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
		});
		// Uses the same action string that Main_Message broadcasts after marking a warning read,
		// so the badge updates without reopening this screen.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melrivan.mobile.new_warn_msg");
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onResume() {
		// User info is read again on every resume, so profile edits made in MyInfoActivity appear
		// when the user comes back.
		tv_name.setText(ApplicationManager.getUserInfo(Main_Home.this).getName());
		String unitName = ApplicationManager.getUserInfo(Main_Home.this).getUnitName();
		// An empty unit name falls back to a prompt asking the user to complete their profile.
		if(LqtCommonUtil.isNotEmpty(unitName)){
			tv_hospital.setText(unitName);
		}else{
			tv_hospital.setText("请完善个人资料");
		}
		String ImageUrl = ApplicationManager.getUserInfo(Main_Home.this).getImageUrl();
		Log.i(TAG, "ImageUrl:"+ImageUrl);
		// The avatar source is chosen by the URL prefix. "file" is decoded from the URI path on
		// this thread, "http" goes to ImageUtil's async loader, and any other prefix leaves the
		// current image as it is.
		if(!LqtCommonUtil.isEmpty(ImageUrl)){
			if(ImageUrl.startsWith("file")){
				Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(ImageUrl).getPath());
				iv_userhead.setImageBitmap(bitmap);
				// Caches the decoded bitmap as a soft reference under the user id turned into a
				// string, the same id that the http branch passes to the loader.
				ImageCatheMemory.getInstance().getCacheMap().put(ApplicationManager.getUserInfo(Main_Home.this).getUserId()+"", new SoftReference<Bitmap>(bitmap));
			}else if(ImageUrl.startsWith("http")){
				ImageUtil.asynLoadImage(iv_userhead, ApplicationManager.getUserInfo(Main_Home.this).getImageUrl(), ApplicationManager.getUserInfo(Main_Home.this).getUserId(), true); 
			}
		}
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	
	/**
	 * Dispatches on the clicked view's id. Gated tiles show showDialog when their function code is
	 * missing from the dictionary, and otherwise open their screen.
	 */
	public void clickGrid(View view){
		switch(view.getId()){
			case R.id.layout_shequ:
				if(!isFuncEnable(LqtEnum.HOMEFUNC.COMM.getCode())){
					showDialog();
				}else{
					Intent intent = new Intent();
	                intent.setAction(Intent.ACTION_VIEW);
	                // The community tile leaves the app and opens a fixed web address through
	                // ACTION_VIEW.
	                Uri content_url = Uri.parse("http://s.p.qq.com/pub/jump?d=AAAPsXAy"); 
	                intent.setData(content_url);
	                startActivity(intent);
				}
				break;
			case R.id.layout_shangbao:
				Long unitId = ApplicationManager.getUserInfo(Main_Home.this).getUnitId();
				// Reporting needs a unit id that is non-null and not negative. After that, the
				// local patient count picks the screen: for example, 5 opens the patient list,
				// while 0 or null opens the add-patient form.
				if(unitId == null || unitId < 0){
					Toast.makeText(Main_Home.this, "请先完善你的个人信息！", Toast.LENGTH_SHORT).show();
				}else{
					Long count = new LqtDBManager(Main_Home.this).getCirPatientDao().getCount();
					if(count != null && count != 0){
						Intent listIntent = new Intent(Main_Home.this, Cir_Patient_List.class); 
						startActivity(listIntent);
					}else{
						Intent addIntent = new Intent(Main_Home.this, Cir_Add_Patient.class); 
						startActivity(addIntent);
					}
				}
				
				break;
			case R.id.layout_washhand:
				if(!isFuncEnable(LqtEnum.HOMEFUNC.WH.getCode())){
					showDialog();
				}else{
					LqtDBManager dbManager = new LqtDBManager(this);
					// Any unfinished hand-washing record sends the user back to it, flagged with
					// RECORD_STATUS_UNDO. Otherwise a new session starts.
					if(dbManager.getWashHandDao().getUnDoneRecordCount() > 0){
						Intent recordIntent = new Intent(this, Qs_WashHand_NoEnd.class); 
						recordIntent.putExtra("statusFlag", WashHandDao.RECORD_STATUS_UNDO);
			        	startActivity(recordIntent);
					}else{
			        	Intent newIntent = new Intent(this, Qs_WashHand_Start.class); 
			        	startActivity(newIntent);
					}
				}
				break;
			case R.id.layout_tuijian:
				// This tile is not gated by isFuncEnable.
				Intent guahaoIntent = new Intent(this, GuahaoActivity.class); 
				startActivity(guahaoIntent);
				break;
			case R.id.layout_warn:
				if(!isFuncEnable(LqtEnum.HOMEFUNC.WM.getCode())){
					showDialog();
				}else{
					Intent warnIntent = new Intent(Main_Home.this, Cir_Message.class); 
					startActivity(warnIntent);
				}
				break;
			case R.id.layout_prevalence:
				if(!isFuncEnable(LqtEnum.HOMEFUNC.PR.getCode())){
					showDialog();
				}else{
					Intent pIntent = new Intent(this, Pr_DepList.class); 
					startActivity(pIntent);
				}
			
				break;
			default:
				// Any id not matched above falls through here and is gated by the CONSULT code.
				if(!isFuncEnable(LqtEnum.HOMEFUNC.CONSULT.getCode())){
					showDialog();
				}else{
					Intent intent = new Intent(this, Devloping.class); 
					startActivity(intent);
				}
		}
	}
	
	
	/**
	 * Loads every HOMEFUNC-type dictionary entry on each call and returns true at the first
	 * matching code. An empty list returns false, so a feature is off unless it is listed.
	 */
	private boolean isFuncEnable(String funcCode){
		List<SysDict> list = dbManager.getSysDictDao().getDictListByType(LqtEnum.DICTTYPE.HOMEFUNC.getCode());
		boolean flag = false;
		for(SysDict dict : list){
			if(dict.getDictCode().equals(funcCode)){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Builds a one-button notice saying the feature is in internal testing. Its button only
	 * dismisses the dialog.
	 */
	private void showDialog(){
		  AlertDialog.Builder builder = new AlertDialog.Builder(Main_Home.this);
		  builder.setMessage("此功能正在内测中，暂不对外开放，如有需要，请联系我们!");
		  builder.setTitle("提示");
		  builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		      @Override
		      public void onClick(DialogInterface dialog, int which) {
		          dialog.dismiss();
		      }
		  });
		  builder.show();
	}
	
	
	
	private class HomeGridAdapter extends BaseAdapter{
	    
		int[] images = {
			R.drawable.home_1,
		};
	  
		String[] titles = {
			"手卫生",
		};
	  
		@Override
		public int getCount() {
			return titles.length;
		}
	  
		@Override
		public Object getItem(int position) {
			return null;
		}
	  
		@Override
		public long getItemId(int position) {
			return 0;
		}
	  
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(Main_Home.this).inflate(R.layout.home_grid_item, null);
			}
			TextView title = (TextView)convertView.findViewById(R.id.title);
			ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
	    
			title.setText(titles[position]);
			icon.setImageResource(images[position]);
	    
			return convertView;
		}
	}
	
	
	/**
	 * Recomputes the badge the same way initData does. Exceptions are caught and printed, so a
	 * failed query inside the broadcast does not crash the screen.
	 */
	class HomeReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			try{
				Log.i("MainFrameReceiver", "recieve:"+intent.getAction());
				long unread = dbManager.getMsgWarningDao().getUnreadCount();
				if(unread > 0){
					tv_unread.setText(String.valueOf(unread));
					tv_unread.setVisibility(View.VISIBLE);
				}else{
					tv_unread.setVisibility(View.GONE);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
}
