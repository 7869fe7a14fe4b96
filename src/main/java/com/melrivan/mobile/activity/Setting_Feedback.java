/*
 * Feedback form that posts the entered text, together with the current user's name, id, phone,
 * unit and department, to the FEEDBACK endpoint. setLayout also sets up the title bar, and
 * setListener wires the submit button. On submit the screen closes at once, and the server's
 * outcome arrives later as a toast.
 */
package com.melrivan.mobile.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrivan.mobile.R;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.net.LqtServerApiEnum;
import com.melrivan.mobile.net.RespObj;
import com.melrivan.mobile.util.JsonUtil;

import java.util.Map;

import org.apache.http.Header;

public class Setting_Feedback extends AbstractActivity {
	private Button btn_submit;
	private EditText et_content;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_feedback);
		// Runs right after setContentView, because it looks up title-bar views that exist only
		// once the layout is set.
		InitTopView();
	}

	@Override
	protected void initView() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = Setting_Feedback.this.et_content.getText().toString();
				// An empty field shows a prompt and sends nothing.
				if(content == null || content.length() == 0){
					Toast.makeText(Setting_Feedback.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
				}else{
					submit(content);
					// The screen closes without waiting for the request, so the success or failure
					// toast appears after it is gone.
					Setting_Feedback.this.finish();
				}
			}
		});
	}

	private void InitTopView() {
		// 设置标题
		TextView tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("意见反馈");

		// 设置返回键
		TextView btn_back = (TextView) findViewById(R.id.btn_top_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Setting_Feedback.this.finish();
			}
		});

	}
	
	private void submit(final String content) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Every field reads ApplicationManager.getUserInfo() anew, so a user must be logged in;
		// userId is turned into a string by concatenation.
		params.put("name", ApplicationManager.getUserInfo().getName());
		params.put("userId", ApplicationManager.getUserInfo().getUserId()+"");
		params.put("contactPhone", ApplicationManager.getUserInfo().getPhone());
		params.put("unitId", ApplicationManager.getUserInfo().getUnitId());
		params.put("depNo", ApplicationManager.getUserInfo().getDepNo());
		params.put("fbContent", content);

		System.out.println("---------" );
		
		String url = LqtServerApiEnum.FEEDBACK.getFullPath();
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
				String jsonStr = new String(responseBody);
				RespObj<Map<String, String>> resp = JsonUtil.json2Object(jsonStr, RespObj.class);
				// The result "0" means the feedback was accepted; any other result shows the
				// server's message.
				if("0".equals(resp.getResult())){
					Toast.makeText(Setting_Feedback.this.context, "您的意见已提交，谢谢！", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(Setting_Feedback.this.context, resp.getMsg(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(Setting_Feedback.this.context, "意见提交失败，请稍候再试！", Toast.LENGTH_LONG).show();
			}
			
		});

	}

}
