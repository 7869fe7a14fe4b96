/*
 * Shows one inpatient's infection-diagnosis records, passed in as a JSON list, and lets the user
 * confirm or exclude selected records. The first record fills the patient header and supplies
 * zyid; three pages built from one layout each show the shared record list through a
 * WarnYsgrDetailAdapter with a different state code, and only the first page shows the confirm and
 * exclude buttons. A button click sends the checked ids from the first page's adapter as task 1;
 * on success task 2 reloads the patient's records by zyid, refills the shared list and rebuilds
 * all three adapters. The radio group and the view pager are kept in step in both directions.
 */
package com.melrivan.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.WarnYsgrDetailAdapter;
import com.melrivan.mobile.entity.WarnYsgr;
import com.melrivan.mobile.manager.AbstractAsynTask;
import com.melrivan.mobile.net.LqtApiManager;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class Warn_Msg_Detail extends AbstractActivity implements View.OnClickListener{

	private TextView tv_name;
	private TextView tv_sex;
	private TextView tv_age;
	private TextView tv_hospno;
	private TextView tv_bedno;
	private TextView tv_date;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	
	private View layout_daicha;
	private View layout_queren;
	private View layout_paichu;
	
	private Button btn_submit;
	private Button btn_unsubmit;
	
	private ListView lv_daicha;
	
	private List<WarnYsgr> allWarnYsgrList;
	
	/**
	 * Adapter of the first page; clicks read checked ids from it, and refresh replaces it.
	 */
	private WarnYsgrDetailAdapter adapter;
	
	private long msgid;
	/**
	 * Taken from the first record; task 2 uses it to reload the records.
	 */
	private String zyid;// 住院ID
	
	private ProgressDialog progressDialog;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.warn_msg_detail);
	}

	@Override
	protected void initView() {
		inflater = LayoutInflater.from(this);
		
		InitTopView();
		tv_sex = (TextView)findViewById(R.id.tv_sex);
		tv_hospno = (TextView)findViewById(R.id.tv_hospno);
		tv_bedno = (TextView)findViewById(R.id.tv_bedno);
		tv_date = (TextView)findViewById(R.id.tv_date);
		tv_age = (TextView)findViewById(R.id.tv_age);
		tv_name = (TextView)findViewById(R.id.tv_name);
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		
		// The same layout is inflated three times so each page has its own ListView; only the
		// first page's buttons are looked up and wired.
		layout_daicha = inflater.inflate(R.layout.fr_warn_msg_detail, null);
		layout_queren = inflater.inflate(R.layout.fr_warn_msg_detail, null);
		layout_paichu = inflater.inflate(R.layout.fr_warn_msg_detail, null);
		
		lv_daicha = (ListView)layout_daicha.findViewById(R.id.listview);
		btn_submit = (Button)layout_daicha.findViewById(R.id.btn_submit);
		btn_unsubmit = (Button)layout_daicha.findViewById(R.id.btn_unsubmit);
		// Shows the button bar on the first page only.
		layout_daicha.findViewById(R.id.layout_button).setVisibility(View.VISIBLE);
		
	}

	/**
	 * 初始化置顶构件
	 */
	private void InitTopView() {
		((TextView)findViewById(R.id.tv_top_title)).setText("感染诊断");// 设置标题
		TextView btn_back = (TextView)findViewById(R.id.btn_top_back);// 设置返回按钮
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button btn_right = (Button)findViewById(R.id.btn_top_right);
		btn_right.setText("诊断依据");
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Warn_Msg_Detail.this,Warn_Msg_Reason.class);
				// Reads the first record at click time, so it needs a non-empty list and follows
				// any refresh.
				intent.putExtra("zyid", allWarnYsgrList.get(0).getZyid());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		String jsonStr = getIntent().getStringExtra("warnYsgrListJson");
		Gson gson = new GsonBuilder().create();
		// Gson needs the TypeToken to build a List of WarnYsgr; the header below takes every value
		// from element 0, so the extra must hold at least one record.
		allWarnYsgrList = gson.fromJson(jsonStr, new TypeToken<List<WarnYsgr>>(){}.getType());
		//解析数据
		WarnYsgr warnYsgr = allWarnYsgrList.get(0);
		zyid = warnYsgr.getZyid();
		tv_name.setText(warnYsgr.getPatientName());
		tv_sex.setText(warnYsgr.getSex());
		tv_age.setText(LqtCommonUtil.getAgeStr(warnYsgr.getBirthDate()));
		
		tv_hospno.setText(warnYsgr.getPatientId());
		tv_bedno.setText(warnYsgr.getBedNo());
		tv_date.setText(LqtCommonUtil.formatData(warnYsgr.getStartAt(), "MM月dd日"));
		adapter = new WarnYsgrDetailAdapter(this, allWarnYsgrList, LqtEnum.YSGR_STATE.DAICHA.getCode());
		lv_daicha.setAdapter(adapter);
		
		ListView lv_queren = (ListView)layout_queren.findViewById(R.id.listview);
		lv_queren.setAdapter(new WarnYsgrDetailAdapter(this, allWarnYsgrList, LqtEnum.YSGR_STATE.CONFIRM.getCode()));
		ListView lv_paichu = (ListView)layout_paichu.findViewById(R.id.listview);
		lv_paichu.setAdapter(new WarnYsgrDetailAdapter(this, allWarnYsgrList, LqtEnum.YSGR_STATE.EXCLUDE.getCode()));
		
		// Page order is fixed by MyPagerAdapter: 0 uses DAICHA, 1 CONFIRM, 2 EXCLUDE.
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void setListener() {
		btn_submit.setOnClickListener(this);
		btn_unsubmit.setOnClickListener(this);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Buttons rb1 to rb3 map to pages 0 to 2; the current-item check skips a redundant
				// page change when the pager itself caused the check.
				switch (checkedId) {
				case R.id.rb1:
					if(viewPager.getCurrentItem()!=0){
						viewPager.setCurrentItem(0);
					}
					break;
					
				case R.id.rb2:
					if(viewPager.getCurrentItem()!=1){
						viewPager.setCurrentItem(1);
					}
					break;
					
				case R.id.rb3:
					if(viewPager.getCurrentItem()!=2){
						viewPager.setCurrentItem(2);
					}
					break;
				default:
					
					break;
				}
			}
		});
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:// 确认
			// Both buttons send the same checked ids and differ only in the target state code,
			// CONFIRM or EXCLUDE.
			String regids = adapter.getCheckedRegids();
			// An empty selection is rejected before any dialog or request.
			if(!LqtCommonUtil.isNotEmpty(regids)){
				Toast.makeText(this, "请选择感染诊断", Toast.LENGTH_SHORT).show();
				return;
			}
			showProgressDialog();
			new LqtAsynTask(1).execute(regids,LqtEnum.YSGR_STATE.CONFIRM.getCode());
			break;
		case R.id.btn_unsubmit:// 排除
			String regids2 = adapter.getCheckedRegids();
			if(!LqtCommonUtil.isNotEmpty(regids2)){
				Toast.makeText(this, "请选择感染诊断", Toast.LENGTH_SHORT).show();
				return;
			}
			showProgressDialog();
			new LqtAsynTask(1).execute(regids2,LqtEnum.YSGR_STATE.EXCLUDE.getCode());
			break;
		default:
			break;
		}
	}
	
	private void showProgressDialog(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");  
        progressDialog.setMessage("正在刷新数据，请稍候...");  
        progressDialog.setIndeterminate(false);  
        progressDialog.setCancelable(true);
        progressDialog.show();
	}
	
	/**
	 * Repeats the adapter setup of initData after a reload; reassigning adapter makes later clicks
	 * read selections from the new first-page adapter.
	 */
	private void refresh(){
		adapter = new WarnYsgrDetailAdapter(this, allWarnYsgrList, LqtEnum.YSGR_STATE.DAICHA.getCode());
		lv_daicha.setAdapter(adapter);
		
		ListView lv_queren = (ListView)layout_queren.findViewById(R.id.listview);
		lv_queren.setAdapter(new WarnYsgrDetailAdapter(this, allWarnYsgrList, LqtEnum.YSGR_STATE.CONFIRM.getCode()));
		ListView lv_paichu = (ListView)layout_paichu.findViewById(R.id.listview);
		lv_paichu.setAdapter(new WarnYsgrDetailAdapter(this, allWarnYsgrList, LqtEnum.YSGR_STATE.EXCLUDE.getCode()));
	}
	
	/**
	 * One-shot task: taskid 1 sends a state update and, if the server reports success, chains
	 * taskid 2 to reload the records; the dialog opened by the click is dismissed at the end of
	 * either path.
	 */
	private class LqtAsynTask extends AbstractAsynTask{

		private boolean result;// 提交服务器的结果
		private int taskid;
		private String newVersion_no;
		private String newVerson_code;
		/**
		 * Filled by task 2 and copied into allWarnYsgrList.
		 */
		private List<WarnYsgr> tempList;
		
		LqtAsynTask(int taskid){
			this.taskid = taskid;
		}
		
		@Override
		protected void doInBackground(String... params) {
			switch (taskid) {
			case 1:
				result = LqtApiManager.updateYsgrState(params[0], params[1]);
				break;
			case 2:
				Log.i("----", zyid);
				tempList = LqtApiManager.getWarnYsgrList(Warn_Msg_Detail.this, "", zyid);
				break;
			default:
				break;
			}
		}

		@Override
		protected void onPostExecute() {
			switch (taskid) {
			case 1:// 提交服务器
				// A false result only closes the dialog, with no message, and leaves the list as
				// it was.
				if(result){
					new LqtAsynTask(2).execute();
				}else{
					progressDialog.dismiss();
				}
				break;
			case 2:// 刷新数据
				// Refills the same list object rather than replacing it, so the activity's
				// reference, also read by the top-right button, stays current.
				allWarnYsgrList.clear();
				allWarnYsgrList.addAll(tempList);
				progressDialog.dismiss();
				refresh();
				break;
			default:
				break;
			}
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageSelected(int position) {
			// Mirrors the pager position back onto rb1 to rb3; the guard skips check() when the
			// right button is already selected, so the two listeners do not keep re-triggering
			// each other.
			switch (position) {
			case 0:
				if(radioGroup.getCheckedRadioButtonId()!=R.id.rb1){
					radioGroup.check(R.id.rb1);
				}
				break;
			case 1:
				if(radioGroup.getCheckedRadioButtonId()!=R.id.rb2){
					radioGroup.check(R.id.rb2);
				}
				break;
			case 2:
				if(radioGroup.getCheckedRadioButtonId()!=R.id.rb3){
					radioGroup.check(R.id.rb3);
				}
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	}
	
	/**
	 * Serves three fixed, pre-inflated pages; they are added to and removed from the pager but
	 * never recreated, so their list adapters survive page changes.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews = new ArrayList<View>();

		public MyPagerAdapter(){
			mListViews.add(layout_daicha);
			mListViews.add(layout_queren);
			mListViews.add(layout_paichu);
		}
		
		/**
		 * Removes the same view that instantiateItem added for this position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Adds the page view at index 0 and returns the view itself as the key, which is why
		 * isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
