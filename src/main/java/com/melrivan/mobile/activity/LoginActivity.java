/*
 * Signs a user in. A tap on the login button checks that both fields are filled, shows a progress
 * dialog, and posts the username with the MD5 digest of the password to the LOGIN endpoint. When
 * the response result is "0", the returned map is copied into a UserInfo and saved to preferences;
 * organisation, department and dictionary data are then updated, push binding is scheduled, and
 * MainFrameActivity is started. Any other result, a parse error or a network failure cancels the
 * dialog and shows a toast; the top bar's right button opens registration and the find-password
 * link opens User_FindPwd.
 */
package com.melrivan.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.melrivan.mobile.view.LqtDialog;

import java.util.Map;

import org.apache.http.Header;

public class LoginActivity extends AbstractActivity implements View.OnClickListener {

	Button btn_login;
	/**
	 * Set in onCreate after super.onCreate returns; used as the Context for the empty-field toasts
	 * and for the register intent.
	 */
	LoginActivity mContext;
	TextView tv_findpwd;

	// 账号和密码
	EditText et_zhanghao;
	EditText et_mima;
	String username;
	String pass;
	/**
	 * Created by showDialog for each login attempt and cancelled on every response path: success,
	 * error result, exception and network failure.
	 */
	private LqtDialog progressDialog;

	@Override
	protected void setLayout() {
        setContentView(R.layout.activity_login);
	}

	@Override
	protected void initView() {
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_findpwd = (TextView) findViewById(R.id.tv_findpwd);
		// 账号和密码
		et_zhanghao = (EditText) findViewById(R.id.et_username);
		et_mima = (EditText) findViewById(R.id.et_password);

		btn_login.setOnClickListener(this);
		tv_findpwd.setOnClickListener(this);
		findViewById(R.id.btn_top_back).setVisibility(View.GONE);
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
		mContext = LoginActivity.this;
		// Looks up the top bar views with findViewById, so the layout holding them must already be
		// set by the time super.onCreate returns.
		InitTopView();
	}

	private void InitTopView() {
		TextView tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("登录");
		Button btn_back = (Button) findViewById(R.id.btn_top_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		Button btn_right = (Button) findViewById(R.id.btn_top_right);
		btn_right.setVisibility(View.VISIBLE);
		// The top bar's right button is reused as a register link; setSingleLine keeps its label
		// on one line.
		btn_right.setText("注册");
		btn_right.setSingleLine(true);
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, RegisterActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			username = et_zhanghao.getText().toString();
			pass = et_mima.getText().toString();
			// Username is checked first, so with both fields blank only the username prompt
			// appears; break leaves the switch without sending a request.
			if (LqtCommonUtil.isEmpty(username)) {
				Toast.makeText(mContext, R.string.login_username,
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (LqtCommonUtil.isEmpty(pass)) {
				Toast.makeText(mContext, "请输入登录密码", Toast.LENGTH_SHORT).show();
				break;
			}
			// The dialog must exist before the request starts, because the response handlers
			// cancel it through progressDialog.
			showDialog();
			// The password is sent as the digest from LqtCommonUtil.md5, not as typed.
			login(username, LqtCommonUtil.md5(pass));
			
			break;

		case R.id.tv_findpwd:
			Intent intent = new Intent(this, User_FindPwd.class);
			startActivity(intent);
			break;
		}

	}


	private void showDialog() {
		LqtDialog.Builder builder = new LqtDialog.Builder(this);
		builder.setProgess(true);
		progressDialog = builder.create();
		progressDialog.show();

	}

	private void login(String username, String password) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		// The parameters go to the full LOGIN path as a form POST.
		String url = LqtServerApiEnum.LOGIN.getFullPath();

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String jsonStr = new String(arg2);
					// Parsed with the raw RespObj class, so the Map<String, String> type of data
					// is assumed rather than checked when parsing.
					RespObj<Map<String, String>> resp = JsonUtil.json2Object(
							jsonStr, RespObj.class);

					if ("0".equals(resp.getResult())) {
						Map<String, String> map = resp.getData();

						UserInfo userInfo = new UserInfo();
						userInfo.setUsername(map.get("username"));
						// Numeric ids arrive as strings and are converted with str2Long.
						userInfo.setUserId(LqtCommonUtil.str2Long(map
								.get("userId")));
						userInfo.setDepNo(map.get("depNo"));
						userInfo.setUnitId(LqtCommonUtil.str2Long(map
								.get("unitId")));
						userInfo.setUnitName(map.get("unitName"));
						userInfo.setDepName(map.get("depName"));
						userInfo.setPhone(map.get("phone"));
						userInfo.setEmail(map.get("email"));
						userInfo.setName(map.get("name"));
						userInfo.setHeadship(map.get("headship"));
						userInfo.setDocNo(map.get("docNo"));
						userInfo.setSex(map.get("sex"));
						userInfo.setImageUrl(map.get("imageUrl"));
						System.out.println("image:" + userInfo.getImageUrl());
						userInfo.setStatDepName(map.get("statDepName"));
						// The stat department id is taken from the "statDepNo" key.
						userInfo.setStatDepId(map.get("statDepNo"));
						userInfo.setAreaId(map.get("areaId"));
						userInfo.setAreaPathName(map.get("areaPathName"));
						userInfo.setDoctorStatus(map.get("doctorStatus"));
						userInfo.setWeixin(map.get("weixin"));

						//保存到SharedPreferenecs
						PreferenceUtil.setUserInfo(context, userInfo);
						
						// 更新机构和科室数据
						UpdateDataManager.updateOrgDep(LoginActivity.this);
						// 更新字典数据
						UpdateDataManager.updateDict(LoginActivity.this);

						// 绑定推送
						bindChannel();

						// Reached only after the user is saved, both update calls have been made
						// and binding has been scheduled; the dialog is cancelled before
						// MainFrameActivity starts.
						Log.i(TAG, "cancel");
						progressDialog.cancel();
						Intent intent = new Intent(LoginActivity.this,
								MainFrameActivity.class);
						startActivity(intent);
						Log.i(TAG, "startActivity");

					} else {
						progressDialog.cancel();
						// A result other than "0" shows the server's msg text.
						Toast.makeText(context, resp.getMsg(),
								Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					// Any exception while decoding the body or filling the user, such as a null
					// data map, ends here with the generic failure toast.
					progressDialog.cancel();
					Toast.makeText(context,"登录失败",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

				
				// HTTP and network errors give the same toast as a parse failure.
				progressDialog.cancel();
				Toast.makeText(context, "登录失败",
						Toast.LENGTH_LONG).show();
				
			}
		});

	}
	
    /**
     * 绑定推送
     */
    private void bindChannel(){
		
		final String channelId=PreferenceUtil.getPushChannelId(context);
		
		// Binding is skipped when the stored channel id is empty.
		if(channelId.length()>0){
			// Runs on the shared thread pool and reads the user from ApplicationManager rather
			// than from the local userInfo, so it depends on getUserInfo returning the user just
			// signed in.
			ApplicationManager.getThreadPool().execute(new Runnable() {
				
				@Override
				public void run() {
					UserInfo userInfo=ApplicationManager.getUserInfo();
					LqtApiManager.bindChannel(userInfo.getUserId(),
							userInfo.getUsername(), channelId,
							LqtEnum.YESORNO.NO.getCode());
				}
			});
		}
	
    }

}
