package com.melrivan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivan.mobile.activity.MainFrameActivity;
import com.melrivan.mobile.activity.Main_Home;
import com.melrivan.mobile.activity.Main_Message;
import com.melrivan.mobile.activity.SettingActivity;
import com.melrivan.mobile.entity.MsgWarning;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FrameTest extends AppTest {

	@Test
	public void tabsAndBack() throws Exception {
		ActivityGroup main = (ActivityGroup) login();
		LocalActivityManager m = main.getLocalActivityManager();
		assertTrue(m.getCurrentActivity() instanceof Main_Home);
		click(main, R.id.setting_layout);
		assertTrue(m.getCurrentActivity() instanceof SettingActivity);
		assertTrue(texts(main).contains("退出登录"));
		click(main, R.id.message_layout);
		assertTrue(m.getCurrentActivity() instanceof Main_Message);
		click(main, R.id.home_layout);
		assertTrue(m.getCurrentActivity() instanceof Main_Home);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		ActivityController<MainFrameActivity> c = Robolectric.buildActivity(MainFrameActivity.class).setup();
		click(c.get(), R.id.message_layout);
		c.pause().stop().destroy();
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void badgeFollowsReadWarnings() throws Exception {
		LqtDBManager db = new LqtDBManager(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 2; i++) db.getMsgWarningDao().save(JsonUtil.json2Object("{title:'w3',status:'0',receiveTime:'2024-01-01 10:00:00'}", MsgWarning.class));
		long unread = db.getMsgWarningDao().getUnreadCount();
		ActivityGroup main = (ActivityGroup) login();
		TextView badge = (TextView) main.findViewById(R.id.tv_unread);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("" + unread, badge.getText().toString());
		click(main, R.id.message_layout);
		ListView lv = (ListView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.listview);
		int pos = 0;
		while (!"w3".equals(((MsgWarning) lv.getItemAtPosition(pos)).getTitle())) pos++;
		lv.performItemClick(null, pos, 0);
		waitFor(() -> badge.getText().toString().equals("" + (unread - 1)));
	}
}
