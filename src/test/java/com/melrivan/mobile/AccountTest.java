package com.melrivan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;

import com.melrivan.mobile.activity.LoginActivity;
import com.melrivan.mobile.activity.MainFrameActivity;
import com.melrivan.mobile.activity.MyInfoActivity;
import com.melrivan.mobile.activity.RegisterActivity;
import com.melrivan.mobile.activity.User_FindPwd;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.PreferenceUtil;
import com.melrivan.stub.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTest {
	final Context c = RuntimeEnvironment.getApplication();

	@Test
	public void loginStoresUserDataAndOpensHome() throws Exception {
		c.getSharedPreferences("lqt_push", 0).edit().putString("channelId", "ch-w3").commit();
		final Activity main = login();
		assertTrue(main instanceof MainFrameActivity);
		assertTrue(texts(main).contains("张医生\n玄武区人民医院"));
		assertEquals("张医生", PreferenceUtil.getUserInfo(c).getName());
		final LqtDBManager db = new LqtDBManager(c);
		waitFor(() -> db.getOrgDepDao().getDepList(1001L).size() == 3 && db.getSysDictDao().getDictListByType("HOMEFUNC").size() > 0);
		Field ch = StubServer.class.getDeclaredField("channels");
		ch.setAccessible(true);
		waitFor(() -> ch.get(LqtTestRunner.server()).toString().contains("ch-w3"));
	}

	@Test
	public void registerOpensProfile() throws Exception {
		Activity a = start(LoginActivity.class);
		click(a, R.id.btn_top_right);
		a = follow(a);
		type(a, R.id.et_username, "13700000007");
		type(a, R.id.et_password, "abc");
		click(a, R.id.btn_register);
		Activity info = follow(a);
		assertTrue(info instanceof MyInfoActivity);
		assertTrue(info.getIntent().getBooleanExtra("isFromRegister", false));
		assertEquals("注册成功,请完善您的个人资料！", toast());
		assertEquals("13700000007", PreferenceUtil.getUserInfo(c).getUsername());
	}

	@Test
	public void resetPasswordWithPrintedCode() throws Exception {
		Activity a = start(LoginActivity.class);
		click(a, R.id.tv_findpwd);
		final Activity f = follow(a);
		type(f, R.id.et_mobile, "13900000003");
		click(f, R.id.btn_getcode);
		waitFor(() -> "验证码已送到您的手机上".equals(toast()));
		Button b = (Button) f.findViewById(R.id.btn_getcode);
		assertFalse(b.isEnabled());
		assertEquals("59s后重新发送", b.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新发送", b.getText().toString());
		assertTrue(b.isEnabled());
		type(f, R.id.et_code, LqtTestRunner.server().getVerifyCode("13900000003"));
		type(f, R.id.et_pwd, "654321");
		type(f, R.id.et_confirm_pwd, "654321");
		click(f, R.id.btn_submit);
		waitFor(() -> f.isFinishing());
		assertEquals("密码重置成功", toast());
		type(a, R.id.et_username, "13900000003");
		type(a, R.id.et_password, "654321");
		click(a, R.id.btn_login);
		assertTrue(follow(a) instanceof MainFrameActivity);
	}

	@Test
	public void refusalsShowTheirMessages() throws Exception {
		Activity a = start(LoginActivity.class);
		type(a, R.id.et_username, "13800000001");
		type(a, R.id.et_password, "bad");
		click(a, R.id.btn_login);
		waitFor(() -> "密码错误".equals(toast()));
		a = start(RegisterActivity.class);
		type(a, R.id.et_username, "1380000000");
		type(a, R.id.et_password, "abc");
		click(a, R.id.btn_register);
		assertEquals("手机号码输入有误", toast());
		type(a, R.id.et_username, "13800000001");
		click(a, R.id.btn_register);
		waitFor(() -> "该手机号已注册".equals(toast()));
		a = start(User_FindPwd.class);
		type(a, R.id.et_mobile, "13800000002");
		click(a, R.id.btn_getcode);
		waitFor(() -> "验证码已送到您的手机上".equals(toast()));
		type(a, R.id.et_code, "x");
		type(a, R.id.et_pwd, "1");
		type(a, R.id.et_confirm_pwd, "1");
		click(a, R.id.btn_submit);
		waitFor(() -> "验证码错误".equals(toast()));
	}
}
