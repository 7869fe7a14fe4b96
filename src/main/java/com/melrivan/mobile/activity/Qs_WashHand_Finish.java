/*
 * Final screen, where the user either uploads a finished survey record or leaves it for later;
 * both choices return to MainFrameActivity. initData reads the record id from the intent and opens
 * the database manager that submit uses. submit loads the record together with its results, posts
 * it as JSON, and on a success reply stores the server's id on the local record.
 */
package com.melrivan.mobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.WashHandRecord;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.net.LqtServerApiEnum;
import com.melrivan.mobile.net.RespObj;
import com.melrivan.mobile.util.JsonUtil;

import java.util.Map;

import org.apache.http.Header;

/**
 * 提交结果界面
 *
 */
public class Qs_WashHand_Finish extends AbstractActivity implements View.OnClickListener{
	private static final String TAG = Qs_WashHand_Finish.class.getSimpleName();
	private LqtDBManager dbManager;
	private Button btn_submit;
	private Button btn_unsubmit;
	private Long recordId;

	@Override
	protected void setLayout() {
		setContentView(R.layout.qs_washhand_finish);
	}

	@Override
	protected void initView() {
		btn_submit=(Button) findViewById(R.id.btn_submit);
		btn_unsubmit=(Button) findViewById(R.id.btn_unsubmit);
		InitTopView();
	}

	@Override
	protected void initData() {
		recordId =this.getIntent().getLongExtra("recordId", 0L);
		Log.i(TAG, "recordId"+recordId);
		dbManager = new LqtDBManager(this);
	}

	@Override
	protected void setListener() {
		btn_submit.setOnClickListener(this);
		btn_unsubmit.setOnClickListener(this);
		
	}
	private void InitTopView() {
		TextView title = (TextView) findViewById(R.id.tv_top_title);
		title.setText("提交调查结果");
		TextView btn_back = (TextView) findViewById(R.id.btn_top_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_submit:
			// submit only starts an asynchronous post, so the main screen opens before the reply
			// arrives; the toast and the server-id update come later from the callback.
			submit();
			intent=new Intent(this,MainFrameActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_unsubmit:
			intent=new Intent(this,MainFrameActivity.class);
			startActivity(intent);
			break;
		
		default:
			break;
		}
		
	}
	private void submit(){
		WashHandRecord record=dbManager.getWashHandDao().getRecordAndResult(recordId);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The whole record is sent as a single form field, jsonParam, with dates formatted as
		// yyyy-MM-dd HH:mm:ss.
		params.put("jsonParam",new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(record));
		String url = LqtServerApiEnum.UPLOADWASHHANDJSON.getFullPath();
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				RespObj<Map<String,String>> resp =JsonUtil.json2Object(new String(arg2), RespObj.class);
				// Only a result of "0" with a serverId in data counts as success; any other reply
				// produces no message. Network or HTTP failures go to onFailure instead.
				if(resp.getResult().equals("0")&&resp.getData().get("serverId")!=null){
					// The server's id is parsed as a long and stored against the local record.
					dbManager.getWashHandDao().updateRecordServerId(recordId, Long.parseLong(resp.getData().get("serverId")));
					Toast.makeText(Qs_WashHand_Finish.this, "提交成功", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(Qs_WashHand_Finish.this, "提交失败，请稍后再试", Toast.LENGTH_LONG).show();
			}
		});
	}
}
