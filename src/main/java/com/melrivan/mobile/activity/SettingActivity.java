/*
 * Settings menu whose onClick routes each menu row to its screen by view id. The logout button
 * clears the in-memory user, the stored user and the push information, then opens LoginActivity.
 */
package com.melrivan.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.melrivan.mobile.R;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.util.PreferenceUtil;

public class SettingActivity extends AbstractActivity {

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_more);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	/**
	 * Ids not matched by any case fall through the switch and do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_userinfo: {//个人信息
			Intent intent = new Intent(this, MyInfoActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.ll_xiugaipass: {//修改密码
			Intent intent = new Intent(this, Setting_ModifyPwd.class);
			startActivity(intent);
			break;
		}
		case R.id.ll_feedback: {//意见反馈
			Intent intent = new Intent(this, Setting_Feedback.class);
			startActivity(intent);
			break;
		}
		case R.id.ll_version: {//版本信息
			Intent intent = new Intent(this, Setting_Upgrade.class);
			startActivity(intent);
			break;
		}
		case R.id.ll_about: {// 关于
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btn_loginout:{
			// The in-memory user, the stored user and the push info are cleared before the login
			// screen starts; this activity itself is not finished.
			ApplicationManager.setUserInfo(null);
			PreferenceUtil.setUserInfo(this, null);
			PreferenceUtil.clearPushInfo(this);
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		}
		}
	}
}
