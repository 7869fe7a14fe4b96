/*
 * Starts the launcher activity and checks the login button's refusals. With both fields empty, and
 * then with only a username, a toast names the missing field instead of logging in.
 */
package com.melrivan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melrivan.mobile.activity.LoginActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

	@Test
	public void launcherOpensLoginWhichRefusesEmptyFields() throws Exception {
		Activity a = launch();
		assertTrue(a instanceof LoginActivity);
		assertTrue(texts(a).startsWith("登录\n注册\n"));
		click(a, R.id.btn_login);
		assertEquals(a.getString(R.string.login_username), toast());
		type(a, R.id.et_username, "13800000001");
		click(a, R.id.btn_login);
		assertEquals("请输入登录密码", toast());
	}
}
