/*
 * Shows drug-sensitivity results for a case, with loading and no-data states. The results are
 * loaded by LqtAsynTask with taskid 1 from the two fixed entries built in getTestData. The
 * top-right button toggles a popup of contact actions for doctorPhone: dialing, SMS, or an
 * app-push entry. The popup is built inside initView, so it exists before setListener attaches the
 * toggle.
 */
package com.melrivan.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.MdrCaseDetailAdapter;
import com.melrivan.mobile.entity.MdrCaseDetail;
import com.melrivan.mobile.manager.AbstractAsynTask;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class Mdr_Case_Detail extends Activity {
	
	private static final String TAG = "Main_Message";

	private ListView lv_detailList;
	private View layout_loading;
	private View layout_nodata;
	
	private LqtDBManager dbManager;
	private List<MdrCaseDetail> mdrCaseDetailList;
	private MdrCaseDetailAdapter adapter;
	private TextView btn_back;
	private Button btn_top_right;
	private TextView tv_top_title;
	private PopupWindow vPopupWindow;
	private List<String> popDataList;
	private ArrayAdapter<String> popAdapter;
	/**
	 * Number used by the dial and SMS actions. If it is empty, those actions open the generic
	 * dialer or messaging screen instead.
	 */
	private String doctorPhone = "13800000000";
	private String patientName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdr_case_detail);
		
		initView();
		initData();
		setListener();
	}
	
	
	private void initView(){
		lv_detailList = (ListView)findViewById(R.id.listview);
		layout_loading = findViewById(R.id.layout_loading);
		layout_nodata = findViewById(R.id.layout_nodata);
		tv_top_title = (TextView)findViewById(R.id.tv_top_title);
		btn_top_right = (Button)findViewById(R.id.btn_top_right);
		btn_back = (TextView)findViewById(R.id.btn_top_back);
		// The popup is built here so vPopupWindow is non-null by the time the button listener
		// checks isShowing. This call also creates dbManager.
		initPopWindow();
	}
	
	private void initData(){
		btn_top_right.setText("干预");
		layout_loading.setVisibility(View.VISIBLE);
		patientName=this.getIntent().getStringExtra("patientName");
		tv_top_title.setText("药敏结果");
		// Task id 1 selects the load branch in both doInBackground and onPostExecute.
		new LqtAsynTask(1).execute();
	}
	
	private void setListener(){
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap shows the popup directly below the button with no offset, and the
				// next tap dismisses it.
				if (!vPopupWindow.isShowing()) {
					vPopupWindow.showAsDropDown(v, 0, 0);
				} else {
					vPopupWindow.dismiss();
				}
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	private void initPopWindow(){
		View view = LayoutInflater.from(this).inflate(R.layout.pop_simple_list, null);
		ListView lv_poplist = (ListView)view.findViewById(R.id.lv_poplist);
		dbManager = new LqtDBManager(this);
		popDataList = new ArrayList<String>();
		popDataList.add("电话        ");
		popDataList.add("短信 ");
		popDataList.add("app推送");
		popAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, popDataList);
		lv_poplist.setAdapter(popAdapter);
		
		lv_poplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The popup is closed before any option runs, so it does not stay open over the
				// launched screen.
				if(vPopupWindow.isShowing()){
					vPopupWindow.dismiss();
				}
				// Positions follow the order of popDataList: 0 is phone and 1 is SMS. Position 2
				// and anything else fall to default and do nothing.
				switch(position){
					case 0:
						Intent intent;
						if(LqtCommonUtil.isNotEmpty(doctorPhone)){
							 // ACTION_DIAL opens the dialer with the number filled in but does not
							 // place the call. Without a number, ACTION_CALL_BUTTON just opens the
							 // dialer.
							 intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + doctorPhone));     
						}else {    
						    intent = new Intent(Intent.ACTION_CALL_BUTTON);    
						}   
						startActivity(intent); 
						break;
					case 1:
						Intent intent2;
						if(LqtCommonUtil.isNotEmpty(doctorPhone)){   
							// A "smsto:" URI opens a message addressed to the number. The else
							// branch opens the default SMS screen by MIME type with no recipient.
							intent2 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+doctorPhone));    
						}else{   
						    //系统默认的action，用来打开默认的短信界面   
						    intent2 = new Intent(Intent.ACTION_VIEW);    
						    intent2.setType("vnd.android-dir/mms-sms"); 
						}   
						startActivity(intent2);       
						break;
					default:
						break;
					
				}
				
			}
		});
		
		
		
		// The width is fixed at 250 pixels and the height wraps the list. Making the popup
		// focusable and giving it a transparent background lets a touch outside it or the back key
		// close it.
		vPopupWindow = new PopupWindow(view, 250, ViewGroup.LayoutParams.WRAP_CONTENT);
		vPopupWindow.setFocusable(true);
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		vPopupWindow.setBackgroundDrawable(cd);
		
	}
	
	/**
	 * Returns two entries with ids "1" and "2", each holding a drug name and its sensitivity
	 * result.
	 */
	private List<MdrCaseDetail> getTestData(){
		List<MdrCaseDetail> list = new ArrayList<MdrCaseDetail>();
		
		MdrCaseDetail case1 = new MdrCaseDetail();
		case1.setId("1");
		case1.setDrugName("青霉素");
		case1.setDrugFast("敏感");
		list.add(case1);
		
		MdrCaseDetail case2 = new MdrCaseDetail();
		case2.setId("2");
		case2.setDrugName("复方新诺明");
		case2.setDrugFast("耐药");
		list.add(case2);
		
		
		return list;
	}
	
	/**
	 * taskid chooses the work in both phases. An id other than 1 does nothing in either phase, so
	 * the loading view would stay visible.
	 */
	private class LqtAsynTask extends AbstractAsynTask{

		private int taskid;
		LqtAsynTask(int taskid) {
			this.taskid = taskid;
		}
		
		@Override
		protected void doInBackground(String... params) {
			switch(taskid){
			case 1:
				mdrCaseDetailList = getTestData();
				break;
			}
		}
		
		@Override
		protected void onPostExecute() {
			switch(taskid){
				case 1:
					layout_loading.setVisibility(View.GONE);
					// Loading is hidden in both branches. A null or empty list shows the no-data
					// view and sets no adapter.
					if(mdrCaseDetailList != null && mdrCaseDetailList.size() != 0){
						adapter = new MdrCaseDetailAdapter(Mdr_Case_Detail.this, mdrCaseDetailList);
						lv_detailList.setAdapter(adapter);
					}else{
						layout_nodata.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
		
	}
	
}
