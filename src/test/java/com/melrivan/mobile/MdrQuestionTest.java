/*
 * Covers two screens reached after login. On a case's detail page, the top-right menu's first row
 * starts a dial intent and its second an SMS intent to the doctor's number. A separate question
 * screen must hold a pager of three topic pages.
 */
package com.melrivan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melrivan.mobile.activity.Mdr_Case_List;
import com.melrivan.mobile.activity.Qs_Question;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class MdrQuestionTest extends AppTest {

	@Test
	public void caseDetailDialsOrTextsTheDoctor() throws Exception {
		login();
		final Activity list = start(Mdr_Case_List.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains("呼吸内科 9床");
			}
		});
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		final Activity detail = follow(list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(detail).contains("复方新诺明\n耐药");
			}
		});
		click(detail, R.id.btn_top_right);
		// Robolectric records the latest popup window on the application shadow, so the menu is
		// taken from there.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView menu = (ListView) pop.getContentView();
		menu.performItemClick(null, 0, 0);
		// Clicking a menu row dismisses the popup before the intent is started. The second row is
		// then clicked on the same, now hidden, menu.
		assertFalse(pop.isShowing());
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000000", dial.getDataString());
		menu.performItemClick(null, 1, 0);
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000000", sms.getDataString());
	}

	@Test
	public void questionShowsThreeTopicPages() throws Exception {
		login();
		Activity a = start(Qs_Question.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.qs_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(texts(a).contains("单选题"));
		pager.setCurrentItem(2);
		// Idling the main looper lets the pager lay out page 2 before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(a).contains("多选题\n") && texts(a).contains("填空题"));
	}
}
