/*
 * Drives the home screen reached after login. It checks the signed-in user's header, waits until
 * five HOMEFUNC dictionary entries are stored, then taps each tile and checks which activity it
 * opens. The second test clears the stored user info and checks that one tile shows an alert,
 * another shows a toast, and neither starts an activity.
 */
package com.melrivan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;

import com.melrivan.mobile.activity.Main_Home;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class HomeTest extends AppTest {

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		// login() returns an ActivityGroup frame, and the home screen is that frame's current
		// child activity. Views are therefore looked up on the child, not on the frame.
		final Activity home = ((ActivityGroup) login()).getLocalActivityManager().getCurrentActivity();
		assertTrue(texts(home).contains("张医生\n玄武区人民医院"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new LqtDBManager(home).getSysDictDao().getDictListByType("HOMEFUNC").size() == 5;
			}
		});
		// tiles and titles are parallel arrays: tiles[i] must open an activity whose simple class
		// name is titles[i]. Both arrays must keep the same order and length.
		int[] tiles = { R.id.layout_shangbao, R.id.layout_washhand, R.id.layout_warn, R.id.layout_prevalence,
				R.id.layout_tuijian, R.id.home_icon_22, R.id.layout_userinfo };
		String[] titles = { "Cir_Add_Patient", "Qs_WashHand_Start", "Cir_Message", "Pr_DepList", "GuahaoActivity",
				"Devloping", "MyInfoActivity" };
		for (int i = 0; i < tiles.length; i++) {
			click(home, tiles[i]);
			Activity a = follow(home);
			assertEquals(titles[i], a.getClass().getSimpleName());
			assertTrue(texts(a).startsWith("返回\n"));
		}
		// layout_shequ starts an ACTION_VIEW intent rather than an app screen, so it is checked
		// outside the loop.
		click(home, R.id.layout_shequ);
		assertEquals("android.intent.action.VIEW", nextStarted().getAction());
	}

	@Test
	public void gatedTileAndMissingUnit() {
		// Clearing the stored user info before Main_Home starts makes the screen show the prompt
		// to complete the profile.
		PreferenceUtil.setUserInfo(RuntimeEnvironment.getApplication(), null);
		Activity home = start(Main_Home.class);
		assertTrue(texts(home).contains("请完善个人资料"));
		click(home, R.id.layout_warn);
		assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("内测中"));
		assertEquals(null, nextStarted());
		click(home, R.id.layout_shangbao);
		assertEquals("请先完善你的个人信息！", toast());
		assertEquals(null, nextStarted());
	}
}
