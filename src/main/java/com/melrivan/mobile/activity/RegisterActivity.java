/*
 * Registers a new account from a phone number and password, using the AbstractActivity hooks for
 * layout, views and listeners. A click on the register button validates the input and posts the
 * mobile number and the MD5 of the password to the REGISTER endpoint. When the server returns
 * result "0", the reply data is copied into a UserInfo and saved to preferences. The code then
 * refreshes the unit/department and dictionary data, binds the push channel and opens
 * MyInfoActivity. Any other result shows the server's message; network or parsing failures show a
 * generic failure toast.
 */
package com.melrivan.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.UserInfo;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.UpdateDataManager;
import com.melrivan.mobile.net.LqtApiManager;
import com.melrivan.mobile.net.LqtServerApiEnum;
import com.melrivan.mobile.net.RespObj;
import com.melrivan.mobile.util.JsonUtil;
import com.melrivan.mobile.util.LqtCommonUtil;
import com.melrivan.mobile.util.PreferenceUtil;

import java.util.Map;

import org.apache.http.Header;

public class RegisterActivity extends AbstractActivity implements View.OnClickListener {

	private static String TAG = RegisterActivity.class.getSimpleName();
	/**
	 * Set in onCreate and used as the Toast context during input validation.
	 */
	RegisterActivity mContext;
	Button btn_register;
	EditText et_username;
	EditText et_password;
	
	/**
	 * Hold the most recently submitted input; pass is the plain text, and only its MD5 is sent.
	 */
	String username;
	String pass;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initView() {
		btn_register = (Button) findViewById(R.id.btn_register);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);	
		// The activity itself is the listener; onClick dispatches on the view id.
		btn_register.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	
	}

	@Override
	protected void setListener() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Runs after super.onCreate, so it expects the layout's title bar views to exist by then.
		InitTopView();
	
	}
	
	private void InitTopView() {
		TextView tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("注册");
		Button btn_back = (Button) findViewById(R.id.btn_top_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegisterActivity.this.finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			{
				username = et_username.getText().toString();
				pass = et_password.getText().toString();
				// The phone check runs before the password check; each failure breaks out of the
				// switch, so no request is sent.
				if(!LqtCommonUtil.isMobile(username)){
					Toast.makeText(mContext, "手机号码输入有误", Toast.LENGTH_SHORT).show();
					break;
				}
				if(LqtCommonUtil.isEmpty(pass)){
					Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
					break;
				}
				// Only the MD5 digest of the password goes to the server.
				register(username,LqtCommonUtil.md5(pass));
				break;
			}
	
		default:
			break;
		}

	}

	private void register(final String mobile,final String password) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		String url = LqtServerApiEnum.REGISTER.getFullPath();
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
				try {
					// The body is decoded with the platform default charset before being parsed
					// into RespObj.
					String jsonStr = new String(responseBody);
					RespObj<Map<String, String>> resp = JsonUtil.json2Object(jsonStr, RespObj.class);
					// Only the result "0" counts as success; any other value shows resp.getMsg()
					// to the user.
					if("0".equals(resp.getResult())){
						Map<String, String> map = resp.getData();
						
						// 保存用户信息
						UserInfo userInfo = new UserInfo();
						userInfo.setUsername(map.get("username"));
						// userId and unitId arrive as strings and are converted with str2Long; a
						// key absent from the map gives null to the setter or the converter.
						userInfo.setUserId(LqtCommonUtil.str2Long(map.get("userId")));
						userInfo.setDepNo(map.get("depNo"));
						userInfo.setUnitId(LqtCommonUtil.str2Long(map.get("unitId")));
						userInfo.setUnitName(map.get("unitName"));
						userInfo.setDepName(map.get("depName"));
						userInfo.setPhone(map.get("phone"));
						userInfo.setEmail(map.get("email"));
						userInfo.setName(map.get("name"));
						userInfo.setHeadship(map.get("headship"));
						userInfo.setDocNo(map.get("docNo"));
						
						// The user is saved first, then organisation data, dictionary data and the
						// push binding are requested, and only then does navigation happen.
						PreferenceUtil.setUserInfo(context, userInfo);

						// 设置单位/科室
						UpdateDataManager.updateOrgDep(RegisterActivity.this);

						// 设置字典表
						UpdateDataManager.updateDict(RegisterActivity.this);
						
						// 绑定推送通道
						bindChannel();

						// 注册成功，跳转到完善资料页面
						Intent intent = new Intent(RegisterActivity.this, MyInfoActivity.class);
						// Registers the boolean extra "isFromRegister" as true on the intent that
						// opens MyInfoActivity.
						intent.putExtra("isFromRegister", true);
						startActivity(intent);
					}else{
						Toast.makeText(RegisterActivity.this.context, resp.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Also catches failures in the success steps above, such as a null data map,
					// and reports them with the same text as a network failure.
					e.printStackTrace();
					Toast.makeText(RegisterActivity.this.context, "注册失败", Toast.LENGTH_LONG).show();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(RegisterActivity.this.context, "注册失败", Toast.LENGTH_LONG).show();
			}

		});
	}
	
	/**
	 * Skips binding when the stored channel id is empty. The id must be non-null, because length()
	 * is called on it. Otherwise the network call runs on the ApplicationManager thread pool, with
	 * the current user's id and name and the NO code from LqtEnum.YESORNO.
	 */
	private void bindChannel() {
		// 把推送的channelId告诉后台，以便后台向当前用户的这个设备推送消息
		final String channelId = PreferenceUtil.getPushChannelId(context);
		if (channelId.length() > 0) {
			ApplicationManager.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					UserInfo userInfo = ApplicationManager.getUserInfo();
					LqtApiManager.bindChannel(userInfo.getUserId(), userInfo.getUsername(), channelId, LqtEnum.YESORNO.NO.getCode());
				}
			});
		}
	}

}
