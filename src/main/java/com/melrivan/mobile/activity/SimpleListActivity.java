/*
 * One activity class serves each step of a picker: province, city, county, then institution. Each
 * step is a new instance, launched with the "contentType" and "searchKey" extras, and it finishes
 * the current one. Every pick writes the chosen code and name into the shared user info from
 * ApplicationManager before moving on. The institution step stores the unit and closes. Its
 * top-right button opens a dialog where a name can be typed in or registered as a new institution.
 * Lists load in LqtAsynTask into dataList, and onPostExecute binds them through a fresh adapter.
 */
package com.melrivan.mobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrivan.mobile.LqtConstants;
import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.LqtSimpleListAdapter;
import com.melrivan.mobile.entity.SimpleItem;
import com.melrivan.mobile.entity.UserInfo;
import com.melrivan.mobile.manager.AbstractAsynTask;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.net.LqtApiManager;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.List;

public class SimpleListActivity extends AbstractActivity {

	/**
	 * Values for the "contentType" extra; the value sets the title, which loader runs and what
	 * tapping a row does.
	 */
	public static final int CONTENT_AREA_PROVINCE = 1;
	
	public static final int CONTENT_AREA_CITY = 2;
	
	public static final int CONTENT_AREA_COUNTY = 3;
	
	public static final int CONTENT_HOSPITAL = 4;
	
	public static final int CONTENT_STAT_DEP = 5;
	
	private ListView lv_listview;

	private LqtSimpleListAdapter adapter;
	
	/**
	 * Raw list filled by task 1 or 2; its items are read back as SimpleItem through the adapter.
	 */
	List  dataList;
	
	/**上级行政区域的编号*/
	private String searchKey;
	
	private TextView tv_top;
	
	private TextView btn_back;
	
	private View layout_loading;
	
	private View layout_nodata;
	
	private Button btn_top_right;
	
	
	/**列表内容的类型*/
	private int contentType;

	@Override
	protected void setLayout() {
		setContentView(R.layout.simple_list);
	}

	@Override
	protected void initView() {
		lv_listview = (ListView) findViewById(R.id.listview);
		tv_top = (TextView)findViewById(R.id.tv_top_title);
		btn_back = (TextView)findViewById(R.id.btn_top_back);
		layout_loading = findViewById(R.id.layout_loading);
		layout_nodata = findViewById(R.id.layout_nodata);
		btn_top_right = (Button) findViewById(R.id.btn_top_right);
	}

	@Override
	protected void initData() {
		// The first screen gets searchKey from whoever launched it; each later step gets the code
		// of the row picked on the step before.
		searchKey = getIntent().getStringExtra("searchKey");
		// The default 0 matches no case, so nothing loads and the title keeps its layout text.
		contentType = getIntent().getIntExtra("contentType",0);
		// adapter is still null here; the list gets a real adapter only after a load succeeds.
		lv_listview.setAdapter(adapter);
		
		// The three area steps all load through task 1 (getArea with searchKey as the parent
		// code); the institution step uses task 2.
		switch(contentType){
		case CONTENT_AREA_PROVINCE:
			tv_top.setText("请选择省份");
			layout_loading.setVisibility(View.VISIBLE);
			new LqtAsynTask(1).execute();
			break;
		case CONTENT_AREA_CITY:
			layout_loading.setVisibility(View.VISIBLE);
			tv_top.setText("请选择市");
			new LqtAsynTask(1).execute();
			break;
		case CONTENT_AREA_COUNTY:
			layout_loading.setVisibility(View.VISIBLE);
			tv_top.setText("请选择区或县");
			new LqtAsynTask(1).execute();
			break;
		case CONTENT_HOSPITAL:
			layout_loading.setVisibility(View.VISIBLE);
			tv_top.setText("请选择机构");
			// Only the institution step labels this button, and its click handler acts only for
			// CONTENT_HOSPITAL.
			btn_top_right.setText("自己输入");
			new LqtAsynTask(2).execute();
			break;
		}
		
	}

	@Override
	protected void setListener() {
		
		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				
				Context context = SimpleListActivity.this;
				
				// Example: tapping a province with code c sets areaId to c and passes its name
				// with level 1 to setAreaPath, then opens a city list with searchKey c. City and
				// county repeat this with levels 2 and 3.
				switch(contentType){
				case CONTENT_AREA_PROVINCE:
					Intent i1 = new Intent(context,SimpleListActivity.class);
					SimpleItem item1 = (SimpleItem) adapter.getItem(position);
					ApplicationManager.getUserInfo().setAreaId(item1.getCode());
					ApplicationManager.getUserInfo().setAreaPath(item1.getName(),1);
					i1.putExtra("searchKey", item1.getCode());
					i1.putExtra("contentType", CONTENT_AREA_CITY);
					startActivity(i1);
					finish();
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
				case CONTENT_AREA_CITY:
					Intent i2 = new Intent(context,SimpleListActivity.class);
					SimpleItem item2 = (SimpleItem) adapter.getItem(position);
					ApplicationManager.getUserInfo().setAreaId(item2.getCode());
					ApplicationManager.getUserInfo().setAreaPath(item2.getName(),2);
				    i2.putExtra("searchKey", item2.getCode()); 
					i2.putExtra("contentType", CONTENT_AREA_COUNTY);
					startActivity(i2);
					finish();
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
				case CONTENT_AREA_COUNTY:
					Intent i3 = new Intent(context,SimpleListActivity.class);
					SimpleItem item3 = (SimpleItem) adapter.getItem(position);
					ApplicationManager.getUserInfo().setAreaId(item3.getCode());
					ApplicationManager.getUserInfo().setAreaPath(item3.getName(),3);
					i3.putExtra("searchKey", item3.getCode());
					i3.putExtra("contentType", CONTENT_HOSPITAL);
					startActivity(i3);
					finish();
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
				case CONTENT_HOSPITAL:
					SimpleItem item = (SimpleItem) adapter.getItem(position);
					// The code must parse as a long, or Long.parseLong throws
					// NumberFormatException.
					ApplicationManager.getUserInfo().setUnitId(Long.parseLong(item.getCode()));
					ApplicationManager.getUserInfo().setUnitName(item.getName());
					finish();
					break;
				}
				
				// Runs after every branch, so area steps apply the same transition a second time.
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_top_right.setOnClickListener(new  View.OnClickListener() {
			public void onClick(View v) {
				switch(contentType){
				case CONTENT_HOSPITAL:
					showInputDialog();	
					break;
				}
				
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * 显示弹出输入框dialog
	 */
	private void showInputDialog(){
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		// An AlertDialog with no EditText of its own sets these flags; clearing them, after show,
		// lets the EditText in the custom layout take focus and the soft keyboard appear.
		dlg.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dlg.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		Window window = dlg.getWindow();
		// The custom layout replaces the dialog's content, so the listeners below must be found
		// through this window.
		window.setContentView(R.layout.dialog_input_hosp);
		
		TextView tv_info = (TextView)window.findViewById(R.id.tv_info);  
		tv_info.setText("请输入机构名称");
		
		final EditText et_input = (EditText)window.findViewById(R.id.et_input); 
		Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
		Button btn_reghosp = (Button) window.findViewById(R.id.btn_reghosp);  
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String hospName = et_input.getText().toString();
				if(LqtCommonUtil.isEmpty(hospName)){
					Toast.makeText(SimpleListActivity.this,"请输入机构名称",Toast.LENGTH_SHORT).show();
				}else{
					// A typed name is stored with LqtConstants.UNIT_ID_DIR as its id instead of a
					// code from the list.
					ApplicationManager.getUserInfo().setUnitId(LqtConstants.UNIT_ID_DIR);
					ApplicationManager.getUserInfo().setUnitName(et_input.getText().toString());
					dlg.cancel();
					finish();    //关闭编辑机构的环节
					
				}
			}
		});
		
		//注册
		btn_reghosp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String hospName = et_input.getText().toString();
				if(LqtCommonUtil.isEmpty(hospName)){
					Toast.makeText(SimpleListActivity.this,"请输入机构名称",Toast.LENGTH_SHORT).show();
				}else{
					UserInfo userinfo = ApplicationManager.getUserInfo();
					userinfo.setUnitId(LqtConstants.UNIT_ID_DIR);
					userinfo.setUnitName(hospName);
					// The typed name travels as params[0]. The screen closes right away, so task 3
					// shows its result toast after the activity has finished.
					new LqtAsynTask(3).execute(hospName);
					dlg.cancel();
					finish();   
				}
			}
		});
	}

	/**
	 * taskid 1 loads areas, 2 loads institutions for the area and 3 registers the typed
	 * institution name; 1 and 2 write the shared dataList.
	 */
	private class LqtAsynTask extends AbstractAsynTask {
		
		private int taskid;
		
		private boolean result;

		LqtAsynTask(int taskid) {
			this.taskid = taskid;
		}

		@Override
		protected void doInBackground(String... params) {
			switch (taskid) {
			case 1:
				dataList = LqtApiManager.getArea(searchKey);
				break;
			case 2:
				dataList = LqtApiManager.getHospByArea(searchKey);
				break;
			case 3:
				result = LqtApiManager.addHosp(params[0]);
				break;
			}
		}

		@Override
		protected void onPostExecute() {
			
			switch (taskid) {
			case 1:
				layout_loading.setVisibility(View.GONE);
				// A null or empty result shows the no-data view and leaves the list without an
				// adapter.
				if(dataList == null || dataList.size() == 0){
					layout_nodata.setVisibility(View.VISIBLE);
				}else{
					adapter = new LqtSimpleListAdapter(SimpleListActivity.this, dataList);
					lv_listview.setAdapter(adapter);
				}
				break;
			case 2:
				layout_loading.setVisibility(View.GONE);
				if(dataList == null || dataList.size() == 0){
					layout_nodata.setVisibility(View.VISIBLE);
				}else{
					adapter = new LqtSimpleListAdapter(SimpleListActivity.this, dataList);
					lv_listview.setAdapter(adapter);
				}
				break;
			case 3:
				// Registration only reports by toast; the user info was already set before this
				// task started.
				if(result){
					Toast.makeText(SimpleListActivity.this,"已添加，待审核！",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(SimpleListActivity.this,"注册失败，请稍候再试",Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
