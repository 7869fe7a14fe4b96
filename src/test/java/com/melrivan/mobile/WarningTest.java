/*
 * Checks warning messages from storage to screen. push() saves a warning straight through
 * MsgWarningDao. The first test checks the home and frame unread counters and the list row before
 * and after reading. It also checks the detail page's three pages, where confirming and excluding
 * diagnoses move rows off the first page. The second test checks that a broadcast sent after a new
 * warning refreshes the warn tile's list and counter.
 */
package com.melrivan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivan.mobile.activity.Warn_Msg_Detail;
import com.melrivan.mobile.entity.MsgWarning;
import com.melrivan.mobile.db.DBHelper;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.JsonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class WarningTest extends AppTest {

	/** DBHelper is a process-wide singleton: each test's new application gets a new database. */

	/** Stores a warning as the push does: title, content, the patient's zyid, unread. */
	private static void push(String title, String time) {
		// The title and time are spliced into single-quoted JSON text, so they must not contain
		// single quotes.
		new LqtDBManager(RuntimeEnvironment.getApplication()).getMsgWarningDao().save(JsonUtil.json2Object("{title:'" + title
				+ "',content:'赵一 疑似感染',zyid:'ZY1001',status:'0',receiveTime:'" + time + "'}", MsgWarning.class));
	}

	private static ListView list(View page) {
		ListView lv = (ListView) page.findViewById(R.id.listview);
		// Rows are populated on every call, so list() is called again after data changes to read
		// fresh rows.
		shadowOf(lv).populateItems();
		return lv;
	}

	@Test
	public void warningShowsPatientEntriesConfirmExcludeAndBasis() throws Exception {
		// Two warnings with different receive times let the test check that the newer one is
		// listed first.
		push("旧预警", "2024-03-05 08:00:00");
		push("新预警", "2024-03-06 08:00:00");
		ActivityGroup frame = (ActivityGroup) login();
		Activity home = frame.getLocalActivityManager().getCurrentActivity();
		// Both warnings are unread, so the home counter shows 2. Opening one drops it, and the
		// frame's tv_unread, to 1.
		assertEquals("2", ((TextView) home.findViewById(R.id.tv_unreadcount)).getText().toString());
		click(frame, R.id.message_layout);
		Activity msgs = frame.getLocalActivityManager().getCurrentActivity();
		ListView lv = list(msgs.findViewById(android.R.id.content));
		assertTrue(texts(lv), texts(lv).startsWith("1\n新预警\n未读\n"));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity detail = follow(msgs);
		assertEquals("1", ((TextView) home.findViewById(R.id.tv_unreadcount)).getText().toString());
		assertEquals("1", ((TextView) frame.findViewById(R.id.tv_unread)).getText().toString());
		assertTrue(texts(list(lv)).startsWith("1\n新预警\n03月06日"));
		assertTrue(texts(detail).contains("赵一\n男\n") && texts(detail).contains("P1001"));
		// The detail pages come from the adapter's mListViews. Page 0 holds pending diagnoses, and
		// pages 1 and 2 receive the confirmed and excluded ones.
		final List<View> pages = ((Warn_Msg_Detail.MyPagerAdapter) ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter()).mListViews;
		pages.get(0).findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择感染诊断", toast());
		list(pages.get(0)).getChildAt(0).findViewById(R.id.checkbox).performClick();
		pages.get(0).findViewById(R.id.btn_submit).performClick();
		// Confirming the first diagnosis moves it to page 1. The next click ticks the row now
		// first on page 0 and excludes it to page 2, leaving one row pending.
		waitFor(() -> list(pages.get(1)).getCount() == 1);
		list(pages.get(0)).getChildAt(0).findViewById(R.id.checkbox).performClick();
		pages.get(0).findViewById(R.id.btn_unsubmit).performClick();
		waitFor(() -> list(pages.get(2)).getCount() == 1);
		assertTrue(texts(list(pages.get(1))).contains("下呼吸道感染"));
		assertTrue(texts(list(pages.get(2))).contains("泌尿道感染"));
		assertEquals(1, list(pages.get(0)).getCount());
		click(detail, R.id.btn_top_right);
		final Activity reason = follow(detail);
		// The top-right button opens the basis screen, which is awaited until it lists the
		// culture, organism and date.
		waitFor(() -> texts(reason).contains("血培养\n金黄色葡萄球菌\n2024-03-07"));
	}

	@Test
	public void warnTileListFollowsPushAndRead() throws Exception {
		ActivityGroup frame = (ActivityGroup) login();
		Activity home = frame.getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.layout_warn).performClick();
		Activity warns = follow(home);
		assertTrue(texts(warns).contains("没有预警消息"));
		push("预警", "2024-03-06 08:00:00");
		// The broadcast announces the stored warning, and the wait then requires the home unread
		// counter to become visible.
		home.sendBroadcast(new Intent("com.melrivan.mobile.new_warn_msg"));
		waitFor(() -> home.findViewById(R.id.tv_unreadcount).getVisibility() == View.VISIBLE);
		ListView lv = list(warns.findViewById(android.R.id.content));
		assertEquals("1\n预警\n未读\n03月06日\n赵一 疑似感染\n", texts(lv));
		// Opening the row marks it read: the counter is hidden and the row loses its unread label.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		waitFor(() -> home.findViewById(R.id.tv_unreadcount).getVisibility() == View.GONE);
		assertEquals("1\n预警\n03月06日\n赵一 疑似感染\n", texts(list(warns.findViewById(android.R.id.content))));
	}
}
