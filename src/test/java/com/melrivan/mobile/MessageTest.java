/*
 * Follows a message from a contact to a stored conversation. The message home's pages are told
 * apart by the type of their first row. A contact row opens a chat, where an empty send is refused
 * and a typed one is added. The message must then reach the database, joined to a conversation
 * counting one message. Finally, a freshly started message home lists that conversation, and its
 * row reopens the chat.
 */
package com.melrivan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrivan.mobile.activity.Msg_Chat;
import com.melrivan.mobile.activity.Msg_MsgHome;
import com.melrivan.mobile.db.DBHelper;
import com.melrivan.mobile.entity.MsgContactor;
import com.melrivan.mobile.entity.MsgUserConversation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class MessageTest extends AppTest {

	/** The list of the message home's page whose rows are of the given type. */
	private static ListView page(Activity home, Class<?> rowType) {
		// Every child page of the pager is scanned. null is returned until some page has at least
		// one row whose first item is of rowType, and the first waitFor relies on that null.
		ViewGroup pager = (ViewGroup) home.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView lv = (ListView) pager.getChildAt(i).findViewById(R.id.lv_listview);
			if (lv.getCount() > 0 && rowType.isInstance(lv.getItemAtPosition(0))) return lv;
		}
		return null;
	}

	@Test
	public void chatWithContactIsStoredAsConversation() throws Exception {
		login();
		final Activity home = start(Msg_MsgHome.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page(home, MsgContactor.class) != null;
			}
		});
		assertTrue(texts(home).contains("李护士"));
		// The signed-in user's own name must not appear among the contacts.
		assertFalse(texts(home).contains("张医生"));
		click(home, R.id.rb2);
		assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
		click(home, R.id.btn_top_right);
		// The top-right button only has to make the loading view visible here.
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_loading).getVisibility());
		page(home, MsgContactor.class).performItemClick(null, 0, 0);
		final Activity chat = follow(home);
		assertTrue(texts(chat).contains("李护士"));
		click(chat, R.id.btn_send);
		assertEquals("请输入内容", toast());
		type(chat, R.id.et_sendmessage, "明天会诊");
		click(chat, R.id.btn_send);
		assertEquals(1, ((ListView) chat.findViewById(R.id.listview)).getCount());
		// The join only matches once a message row carries the cid of a conversation row. The wait
		// also needs a non-null msgId and msgCount 1 on the first joined row.
		final String sql = "select m.msgId, c.msgCount from msg_message m join msg_user_conversation c on m.cid = c.cid";
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Cursor c = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
				boolean stored = c.moveToFirst() && !c.isNull(0) && c.getLong(1) == 1;
				c.close();
				return stored && texts(chat).contains("明天会诊");
			}
		});
		// A second Msg_MsgHome is started so its conversation list is built from what the database
		// now holds.
		Activity home2 = start(Msg_MsgHome.class);
		ListView convs = page(home2, MsgUserConversation.class);
		assertTrue(texts(convs).contains("明天会诊"));
		convs.performItemClick(null, 0, 0);
		Activity chat2 = follow(home2);
		assertTrue(chat2 instanceof Msg_Chat);
		assertTrue(texts(chat2).contains("明天会诊"));
	}
}
