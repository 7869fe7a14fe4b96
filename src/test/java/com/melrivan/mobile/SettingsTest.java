/*
 * Drives the settings page that the frame shows after login. One test opens each row's screen and
 * forces an update through the version screen's long press. It then logs out and checks that the
 * user id and push channel id are cleared. The other checks feedback and password changes against
 * expected toasts. It then points lqt.server at an unreachable port to check the failure toasts.
 */
package com.melrivan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;

import com.melrivan.mobile.activity.Main_Setting;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class SettingsTest extends AppTest {

	private static Activity settings() throws Exception {
		Activity frame = login();
		click(frame, R.id.setting_layout);
		// Clicking setting_layout makes the settings page the frame's current child, which is then
		// read from the LocalActivityManager.
		return ((ActivityGroup) frame).getLocalActivityManager().getCurrentActivity();
	}

	private static void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	@Test
	public void rowsOpenTheirScreensAndLogOut() throws Exception {
		Activity s = settings();
		click(s, R.id.ll_userinfo);
		assertTrue(texts(follow(s)).contains("个人资料(已认证)"));
		click(s, R.id.ll_about);
		assertTrue(texts(follow(s)).contains("关于我们"));
		click(s, R.id.ll_version);
		Activity up = follow(s);
		waitToast("当前已是最新版本");
		up.findViewById(R.id.tv_curversion).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("更新成功！");
		// A push channel id is stored first, so the logout can be seen to reset it to an empty
		// string.
		s.getSharedPreferences("lqt_push", 0).edit().putString("channelId", "c1").commit();
		click(s, R.id.btn_loginout);
		assertTrue(texts(follow(s)).contains("忘记密码"));
		assertNull(ApplicationManager.getUserInfo(s).getUserId());
		assertEquals("", PreferenceUtil.getPushChannelId(s));
		Activity m = start(Main_Setting.class);
		click(m, R.id.layout_checkupdate);
		assertTrue(texts(follow(m)).contains("版本信息"));
	}

	@Test
	public void modifyPasswordAndFeedback() throws Exception {
		Activity s = settings();
		click(s, R.id.ll_feedback);
		Activity f = follow(s);
		click(f, R.id.btn_submit);
		assertEquals("请输入反馈内容", toast());
		type(f, R.id.et_content, "希望增加导出功能");
		click(f, R.id.btn_submit);
		waitToast("您的意见已提交，谢谢！");
		// Each row holds old, new and confirm values plus the expected toast, and the order
		// matters. The fourth row changes the password to 654321, so the fifth fails with the old
		// one, and the last row restores 123456.
		String[][] tries = { { "", "", "", "请输入旧密码" }, { "123456", "", "", "请输入新密码" },
				{ "123456", "654321", "65432", "2次密码输入不一致" }, { "123456", "654321", "654321", "密码修改成功" },
				{ "123456", "654321", "654321", "原密码错误" }, { "654321", "123456", "123456", "密码修改成功" } };
		for (String[] t : tries) {
			click(s, R.id.ll_xiugaipass);
			Activity p = follow(s);
			type(p, R.id.et_old, t[0]);
			type(p, R.id.et_new, t[1]);
			type(p, R.id.et_confirm, t[2]);
			click(p, R.id.btn_modifypwd);
			waitToast(t[3]);
		}
		// Port 1 on the loopback address makes the requests fail. The previous value is restored
		// in finally, so later tests reach the stub server again.
		String server = System.getProperty("lqt.server");
		System.setProperty("lqt.server", "http://127.0.0.1:1/lqtyg/");
		try {
			click(s, R.id.ll_feedback);
			f = follow(s);
			type(f, R.id.et_content, "希望增加导出功能");
			click(f, R.id.btn_submit);
			waitToast("意见提交失败，请稍候再试！");
			click(s, R.id.ll_xiugaipass);
			Activity p = follow(s);
			for (int id : new int[] { R.id.et_old, R.id.et_new, R.id.et_confirm }) type(p, id, "123456");
			click(p, R.id.btn_modifypwd);
			waitToast("密码修改失败，请稍候再试！");
		} finally {
			System.setProperty("lqt.server", server);
		}
	}
}
