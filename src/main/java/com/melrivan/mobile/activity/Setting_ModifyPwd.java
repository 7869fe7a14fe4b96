/*
 * Change-password form whose initView sets up the title bar and looks up three password fields.
 * Its submit handler checks, in order, that the old password is present, that the new one is
 * present and that the confirmation matches the new one. It then posts the MD5 digests of the old
 * and new passwords with the current username to the MODIFYPWD endpoint. The screen closes
 * immediately, and the server's outcome later appears as a toast.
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
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.Map;

import org.apache.http.Header;

public class Setting_ModifyPwd extends AbstractActivity {
	private Button btn_modifypwd;
	private EditText et_old;
	private EditText et_new;
	private EditText et_confirm;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_passmodify);
	}

	@Override
	protected void initView() {
		// The title bar is set up here, after setLayout has installed the layout that contains it.
		InitTopView();
		btn_modifypwd = (Button) findViewById(R.id.btn_modifypwd);
		et_old = (EditText) findViewById(R.id.et_old);
		et_new = (EditText) findViewById(R.id.et_new);
		et_confirm = (EditText) findViewById(R.id.et_confirm);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		btn_modifypwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldpwd = "";
				String newpwd = "";
				
				// A null Editable is treated as an empty string, so the emptiness checks below
				// still apply.
				if(Setting_ModifyPwd.this.et_old.getText() == null){
					oldpwd = "";
				}else{
					oldpwd = Setting_ModifyPwd.this.et_old.getText().toString();
				}
				
				if(Setting_ModifyPwd.this.et_new.getText() == null){
					newpwd = "";
				}else{
					newpwd = Setting_ModifyPwd.this.et_new.getText().toString();
				}
				
				String confirmpwd = Setting_ModifyPwd.this.et_confirm.getText().toString();
				// Only the first failing check shows its message, and nothing is sent in that
				// case.
				if(!LqtCommonUtil.isNotEmpty(oldpwd)){
					Toast.makeText(Setting_ModifyPwd.this, "请输入旧密码", Toast.LENGTH_SHORT).show();
				}else if(!LqtCommonUtil.isNotEmpty(newpwd)){
					Toast.makeText(Setting_ModifyPwd.this, "请输入新密码", Toast.LENGTH_SHORT).show();
				}else if(confirmpwd == null || confirmpwd == "" || !confirmpwd.equals(newpwd)){
					Toast.makeText(Setting_ModifyPwd.this, "2次密码输入不一致", Toast.LENGTH_SHORT).show();
				}else{
					// Both passwords are hashed with md5 before sending; the plain text never
					// leaves this method.
					submit(LqtCommonUtil.md5(oldpwd), LqtCommonUtil.md5(newpwd));
					// The screen closes before the request completes, so the result toast shows up
					// after it.
					Setting_ModifyPwd.this.finish();
				}
			}
		});
	}

	private void InitTopView() {
		// 设置标题
		TextView tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("修改密码");

		// 设置返回键
		TextView btn_back = (TextView) findViewById(R.id.btn_top_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Setting_ModifyPwd.this.finish();
			}
		});

	}
	
	private void submit(final String oldpwd,final String newpwd) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("oldpwd", oldpwd);
		params.put("newpwd", newpwd);
		// The username comes from the context-taking getUserInfo(this) overload, unlike the
		// feedback screen, which uses the no-argument form.
		params.put("username", ApplicationManager.getUserInfo(this).getUsername());
		String url = LqtServerApiEnum.MODIFYPWD.getFullPath();
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
				String jsonStr = new String(responseBody);
				RespObj<Map<String, String>> resp = JsonUtil.json2Object(jsonStr, RespObj.class);
				// A result of "0" confirms the change; any other value shows the server's message.
				if("0".equals(resp.getResult())){
					Toast.makeText(Setting_ModifyPwd.this.context, "密码修改成功", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(Setting_ModifyPwd.this.context, resp.getMsg(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Toast.makeText(Setting_ModifyPwd.this.context, "密码修改失败，请稍候再试！", Toast.LENGTH_LONG).show();
			}
			
		});

	}

}
