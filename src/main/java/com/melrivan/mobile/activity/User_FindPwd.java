/*
 * Drives a password-reset screen: the user requests an SMS code for a mobile number, then submits
 * that code with a new password. The get-code click validates the number, starts task 1 and a
 * countdown that keeps the button disabled; a successful task 1 stores the server's verifyId in
 * the activity. The submit click validates every field, requires that stored verifyId, shows a
 * blocking spinner and starts task 2, whose result closes the spinner and finishes the screen on
 * success. Both requests share the inner LqtAsynTask, chosen by its task id.
 */
package com.melrivan.mobile.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.manager.AbstractAsynTask;
import com.melrivan.mobile.net.LqtApiManager;
import com.melrivan.mobile.net.RespObj;
import com.melrivan.mobile.util.LqtCommonUtil;

import java.util.Map;

public class User_FindPwd extends AbstractActivity{

	private TextView tv_top_title;
	private Button btn_top_back;
	private Button btn_getcode;
	private Button btn_submit;
	
	private EditText et_mobile;
	private EditText et_code;
	private EditText et_pwd;
	private EditText et_confirm_pwd;
	
	private Handler handler;
	private Runnable runnable;
	/**
	 * Seconds left on the get-code countdown; set back to 60 once it reaches zero.
	 */
	private int i = 60;
	
	/**
	 * Set only by a successful code request (task 1) and read by task 2; it stays null until then,
	 * which blocks submission.
	 */
	private String verifyId;
	
	private ProgressDialog progressDialog;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.user_findpwd);
	}

	@Override
	protected void initView() {
		tv_top_title = (TextView)findViewById(R.id.tv_top_title);
		btn_top_back = (Button)findViewById(R.id.btn_top_back);
		btn_getcode = (Button)findViewById(R.id.btn_getcode);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		
		et_mobile = (EditText)findViewById(R.id.et_mobile);
		et_code = (EditText)findViewById(R.id.et_code);
		et_pwd = (EditText)findViewById(R.id.et_pwd);
		et_confirm_pwd = (EditText)findViewById(R.id.et_confirm_pwd);
	}

	@Override
	protected void setListener() {
		btn_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User_FindPwd.this.finish();
			}
		});
		btn_getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = et_mobile.getText().toString();
				if(LqtCommonUtil.isEmpty(mobile)){
					Toast.makeText(User_FindPwd.this, "请输入 手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!LqtCommonUtil.isMobile(mobile)){
					Toast.makeText(User_FindPwd.this, "手机号输入有误", Toast.LENGTH_SHORT).show();
					return;
				}
				// The countdown starts whether or not the request later succeeds, so the button
				// stays disabled for the whole countdown even after a failed send.
				new LqtAsynTask(1).execute(mobile);
				btn_getcode.setEnabled(false);
				// Relies on handler and runnable having been created in initData.
				handler.post(runnable);
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = et_mobile.getText().toString();
				if(LqtCommonUtil.isEmpty(mobile)){
					Toast.makeText(User_FindPwd.this, "请输入 手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!LqtCommonUtil.isMobile(mobile)){
					Toast.makeText(User_FindPwd.this, "手机号输入有误", Toast.LENGTH_SHORT).show();
					return;
				}
				String verifyCode = et_code.getText().toString();
				if(LqtCommonUtil.isEmpty(verifyCode)){
					Toast.makeText(User_FindPwd.this, "请输入 验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				String newPwd = et_pwd.getText().toString();
				if(LqtCommonUtil.isEmpty(newPwd)){
					Toast.makeText(User_FindPwd.this, "请输入新的密码", Toast.LENGTH_SHORT).show();
					return;
				}
				String confirm_pwd = et_confirm_pwd.getText().toString();
				if(!newPwd.equals(confirm_pwd)){
					Toast.makeText(User_FindPwd.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				// Checked after the field checks, so input errors are reported before a missing
				// code request.
				if(LqtCommonUtil.isEmpty(verifyId)){
					Toast.makeText(User_FindPwd.this, "验证码已失效，请重新获取", Toast.LENGTH_SHORT).show();
					return;
				}
				showDialog();
				// Only the MD5 hash of the new password is sent; verifyId is read from the field
				// inside the task, not passed here.
				new LqtAsynTask(2).execute(mobile,LqtCommonUtil.md5(newPwd),verifyCode);
			}
		});
	}

	@Override
	protected void initData() {
		tv_top_title.setText("找回密码");
		
		handler = new Handler();
		// Runs once at once, then reposts itself each second: at i=60 it schedules the next run
		// and shows 59, and so on until i=1 shows 0; the next run (i=0) sets the label back,
		// restores 60 and re-enables the button, about 60 seconds after the click.
		runnable = new Runnable() {
			@Override
			public void run() {
				if(i>0){
					handler.postDelayed(runnable, 1000);
					i--;
					btn_getcode.setText(i+"s后重新发送");
				}else{
					btn_getcode.setText("重新发送");
					i=60;
					btn_getcode.setEnabled(true);
				}
			}
		};
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending countdown run so it does not touch the button after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
	}
	
	private void showDialog(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		// Not cancelable, so it stays up until task 2's onPostExecute cancels it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**
	 * One-shot task: taskid 1 requests an SMS code, taskid 2 resets the password; doInBackground
	 * fills resp and onPostExecute reads it.
	 */
	private class LqtAsynTask extends AbstractAsynTask{

		private RespObj<Map<String,String>> resp;
		private int taskid;
		
		LqtAsynTask(int taskid){
			this.taskid = taskid;
		}
		
		@Override
		protected void doInBackground(String... params) {
			switch (taskid) {
			case 1:
				resp = LqtApiManager.getSmsVerifyCode(params[0],LqtEnum.YESORNO.YES.getCode());
				break;
			// Parameters arrive as mobile, hashed password, code; the stored verifyId is slotted
			// in third to match the API's argument order.
			case 2:
				//mobile,password,verifyId,verifyCode
				resp = LqtApiManager.resetPwd(params[0], params[1], verifyId, params[2]);
				break;
			default:
				
				break;
			}
		}

		@Override
		protected void onPostExecute() {
			switch (taskid) {
			case 1:// 获取验证码
				// A null response counts as a send failure; the countdown keeps running
				// regardless.
				if(resp == null){
					Toast.makeText(User_FindPwd.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
					break;
				}
				// Result "0" is success; any other result shows the server's own message instead.
				if("0".equals(resp.getResult())){// 成功
					Toast.makeText(User_FindPwd.this, "验证码已送到您的手机上", Toast.LENGTH_SHORT).show();
					verifyId = resp.getData().get("verifyId");
				}else{
					Toast.makeText(User_FindPwd.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2://重置密码
				// Closed before any outcome check so the non-cancelable dialog never stays up.
				progressDialog.cancel();
				if(resp == null){
					Toast.makeText(User_FindPwd.this, "密码重置失败", Toast.LENGTH_SHORT).show();
					break;
				}
				if("0".equals(resp.getResult())){// 成功
					Toast.makeText(User_FindPwd.this, "密码重置成功", Toast.LENGTH_SHORT).show();
					User_FindPwd.this.finish();
				}else{
					Toast.makeText(User_FindPwd.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
		
	}
}
