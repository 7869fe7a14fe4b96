/*
 * Shows one saved hand-hygiene observation record with its results and lets the user add more
 * results, open its photos, or upload it. initData loads the record by the "recordId" extra, fills
 * the list adapter and computes the compliance rate. Once the record's status is END, the add and
 * submit controls are hidden. onClick sends the user back to Qs_WashHand_Doing with the next
 * moment number, or to the photo grid with the same table and key used for the photo count. submit
 * uploads the record as JSON and, whatever the outcome, moves on to Qs_WashHand_NoEnd and closes
 * this screen.
 */
package com.melrivan.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.adapter.WashHandResultListAdapter;
import com.melrivan.mobile.db.ImageInfoDao;
import com.melrivan.mobile.entity.WashHandRecord;
import com.melrivan.mobile.entity.WashHandResult;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.net.LqtServerApiEnum;
import com.melrivan.mobile.net.RespObj;
import com.melrivan.mobile.util.JsonUtil;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class Qs_WashHand_Preview extends AbstractActivity implements
		View.OnClickListener {

	private static final String TAG = "Qs_WashHand_Preview";
	private ListView lv_record;
	private WashHandResultListAdapter adapter;
	private Button btn_submit;// 提交按钮
	private Button btn_unsubmit;// 转为未提交
	private TextView tv_top;
	private Button btn_top_back;
	private ImageButton ib_add;// 添加一条调查结果
	private LqtDBManager dbManager;
	/**
	 * Same list object the adapter displays; its size gives the number of moments observed and the
	 * next moment number.
	 */
	private List<WashHandResult> resultList;
	private WashHandRecord record;
	private String statusFlag;
	private String selectDepName;
	/**
	 * Chooses what the top back button does: just close, or reopen the observation screen.
	 */
	private boolean isFromListActivity;
	private ProgressDialog progressDialog;
	/**
	 * Keys the database load, the photo count, the photo grid extras and the serverId update after
	 * upload.
	 */
	private Long recordId;
	private TextView tv_info;// 显示调查信息
	private TextView tv_subinfo;// 显示调查提示信息
	private TextView tv_dep;// 显示调查科室
	private TextView tv_photo;// 显示已拍照片张数
	

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.qs_wash_hand_preview);
	}

	@Override
	protected void initView() {
		lv_record = (ListView) this.findViewById(R.id.lv_record);
		btn_submit = (Button) this.findViewById(R.id.btn_submit);
		btn_unsubmit = (Button) this.findViewById(R.id.btn_unsubmit);
		tv_top = (TextView) this.findViewById(R.id.tv_top_title);
		btn_top_back = (Button) this.findViewById(R.id.btn_top_back);
		ib_add = (ImageButton) this.findViewById(R.id.ib_add);
		tv_info = (TextView) this.findViewById(R.id.tv_info);
		tv_subinfo = (TextView) this.findViewById(R.id.tv_info_sub);
		tv_dep = (TextView) this.findViewById(R.id.tv_dep);
		tv_photo = (TextView)this.findViewById(R.id.tv_photo);
	}

	@Override
	protected void initData() {
		dbManager = new LqtDBManager(this);
		// A missing extra yields 0, which is passed to the DAO unchanged.
		recordId = this.getIntent().getLongExtra("recordId", 0);
		isFromListActivity = this.getIntent().getBooleanExtra(
				"isFromListActivity", false);
		// Loaded once for display; submit reloads it so the upload reflects the database at that
		// moment.
		record = dbManager.getWashHandDao().getRecordAndResult(recordId);
		resultList = record.getResultList();
		adapter = new WashHandResultListAdapter(this, resultList);
		//若ListView的项小于7,则使布局高度包裹内容；
		if(resultList.size()<7){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT,0);
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			lv_record.setLayoutParams(params);
		}
		lv_record.setAdapter(adapter);
		tv_top.setText("预览");
		// 给tv_info设置文本，hard code
		int count = 0;
		// Every result whose wsModel is not the WASH_MODEL NO code counts as compliant: 10 results
		// with 3 NO give getPercent(7.0, 10.0).
		for (WashHandResult res : resultList) {
			if (!LqtEnum.WASH_MODEL.NO.getCode().equals(res.getWsModel()))
				count++;
		}
		String info = "观察手卫生时机数:" + resultList.size() + "，依从率"
				+ LqtCommonUtil.getPercent(Double.parseDouble(count + ""),
						Double.parseDouble(resultList.size() + ""));
		tv_info.setText(info);
		// 设置tv_subinfo文本
		if (LqtEnum.TASK_STATUS.END.getCode().equals(record.getStatus())) {
			tv_subinfo.setText("数据已提交不能再修改");
			// 已经提交数据隐藏添加按钮和提交按钮
			ib_add.setVisibility(View.INVISIBLE);
			btn_submit.setVisibility(View.GONE);
			// The button keeps its handler, so "返回" still opens Qs_WashHand_NoEnd.
			btn_unsubmit.setText("返回");
		} else {
			tv_subinfo.setText("您需要将调查结果提交到后台才能看到统计结果，提交后不能再修改");
			ib_add.setVisibility(View.VISIBLE);
		}
		// 显示本次调查科室信息
		selectDepName = this.getIntent().getStringExtra("selectDepName");
		if (selectDepName != null && !"".equals(selectDepName)) {
			tv_dep.setText("本次调查科室： " + selectDepName);
		}
		//获取已拍照片张数,并显示出来
		long photoCount = dbManager.getImageInfoDao().getCountByReferTable(ImageInfoDao.TableName_WashHand, recordId+"");
		if(photoCount>0)
			tv_photo.setText("已拍照"+photoCount+"张");
		
	}

	@Override
	protected void setListener() {
		ib_add.setOnClickListener(this);
		btn_unsubmit.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_photo.setClickable(true);
		tv_photo.setOnClickListener(this);
		btn_top_back.setOnClickListener(this);
	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:// 提交数据
			submit();
			break;
		case R.id.btn_unsubmit:
			Intent intent = new Intent(this, Qs_WashHand_NoEnd.class);
			startActivity(intent);
			this.finish(); 
			break;
		case R.id.btn_top_back:
			// Coming from the list, finishing returns there. Otherwise the observation screen is
			// rebuilt with the same extras that ib_add sends.
			if (isFromListActivity) {
				this.finish();
			} else {
				intent = new Intent(this, Qs_WashHand_Doing.class);
				intent.putExtra("recordId", record.getId());
				// The next moment is one past the results so far: with 4 results, curMoment is 5L.
				intent.putExtra("curMoment", resultList.size() + 1L);
				intent.putExtra("sumMoment", record.getMomentTimes());
				intent.putExtra("selectDepName", record.getDepName());
				this.startActivity(intent);
				this.finish();
			}
			break;
		case R.id.ib_add:// 添加一条调查结果
			intent = new Intent(this, Qs_WashHand_Doing.class);
			intent.putExtra("recordId", record.getId());
			intent.putExtra("curMoment", resultList.size() + 1L);
			intent.putExtra("sumMoment", record.getMomentTimes());
			intent.putExtra("selectDepName", record.getDepName());
			this.startActivity(intent);
			this.finish();
			break;
		case R.id.tv_photo:// 照相
			intent = new Intent(this,ImageGridActivity.class);
			intent.putExtra("referTable", ImageInfoDao.TableName_WashHand);
			// Sent as a String because the photo count query uses the same string key.
			intent.putExtra("pkId", recordId+"");
			this.startActivity(intent);
			break;
		default:
			break;

		}
	}

	/**
	 * 提交数据
	 */
	private void submit() {
		String doctorStatus = ApplicationManager.getUserInfo(this)
				.getDoctorStatus();
		boolean firstSubmit;
		// An empty doctor status, or the UNSUBMIT code, sends the user to MyInfoActivity first and
		// nothing is uploaded.
		if (LqtCommonUtil.isEmpty(doctorStatus)
				|| LqtEnum.DOCTOR_STATUS.UNSUBMIT.getCode().equals(doctorStatus))
			firstSubmit = true;
		else
			firstSubmit = false;
		if (firstSubmit) {
			Toast.makeText(this, "请先提交您的个人资料！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, MyInfoActivity.class);
			this.startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在提交...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.show();

			// This local shadows the field and is the copy that gets serialized.
			WashHandRecord record = dbManager.getWashHandDao()
					.getRecordAndResult(recordId);
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// Dates are sent in "yyyy-MM-dd HH:mm:ss" form inside the single "jsonParam" form
			// field.
			params.put("jsonParam",
					new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
							.create().toJson(record));

			String url = LqtServerApiEnum.UPLOADWASHHANDJSON.getFullPath();
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// 当返回的result为0且serverId不为空时，认为提交成功；
					Log.i(TAG, new String(responseBody));
					RespObj<Map<String, String>> resp = JsonUtil.json2Object(
							new String(responseBody), RespObj.class);
					// Success requires result "0" and a serverId in data. Only then is the server
					// id written to the local record.
					if ("0".equals(resp.getResult())
							&& resp.getData().get("serverId") != null) {
						dbManager.getWashHandDao().updateRecordServerId(
								recordId,
								Long.parseLong(resp.getData().get("serverId")));
						Toast.makeText(Qs_WashHand_Preview.this, "提交成功", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(Qs_WashHand_Preview.this, "提交失败,请稍候再试",
								Toast.LENGTH_LONG).show();
					}
					// Both branches dismiss the dialog and leave for Qs_WashHand_NoEnd, so a
					// rejected upload also closes this screen.
					progressDialog.cancel();
					Intent intent = new Intent(Qs_WashHand_Preview.this,
							Qs_WashHand_NoEnd.class);
					startActivity(intent);
					Qs_WashHand_Preview.this.finish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// 失败提示，并返回界面
					progressDialog.cancel();
					Toast.makeText(Qs_WashHand_Preview.this, "提交失败，请稍后再试",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(Qs_WashHand_Preview.this,
							Qs_WashHand_NoEnd.class);
					startActivity(intent);
					Qs_WashHand_Preview.this.finish();
				}
			});
		}
	}
	


}
