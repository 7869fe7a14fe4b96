/*
 * Tests the hand hygiene survey. A department and number of moments are chosen, then each moment's
 * profession, moment and method are recorded, with an optional photo. The summary is reviewed, the
 * survey is submitted, and records are listed. Helpers pick list rows, check radio buttons by
 * index, open the survey from the home tile, and read the newest wash_hand_record row as depName,
 * momentTimes, status and serverId joined by commas. Other tests cover missing-choice toasts, the
 * profile gate on submit, deletion from the unfinished list, reopening from the record list, and
 * the statistics page's WebView bridge.
 */
package com.melrivan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrivan.mobile.activity.*;
import com.melrivan.mobile.db.DBHelper;
import com.melrivan.mobile.entity.UserInfo;
import com.melrivan.mobile.manager.ApplicationManager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Scanner;

/**
 * Native graphics mode gives the created bitmaps and photo views real pixel data.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WashHandTest extends AppTest {

	/** Taps row pos of a list (the latest dialog's when lv is null), after typing key into its search box. */
	static void pick(AbsListView lv, String key, int pos) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (key != null) ((EditText) d.findViewById(R.id.et_search)).setText(key);
		// When key is given, it is typed into the latest dialog's search box even if lv belongs to
		// an activity.
		if (lv == null) lv = (AbsListView) d.findViewById(R.id.listview);
		shadowOf(lv).populateItems();
		lv.performItemClick(null, pos, 0);
	}

	static void check(Activity a, int id, int i) {
		RadioGroup g = (RadioGroup) a.findViewById(id);
		// Child i is checked by its view id, so i follows the group's layout order.
		g.check(g.getChildAt(i).getId());
	}

	static Activity homeTile() throws Exception {
		Activity frame = login();
		Activity home = ((ActivityGroup) frame).getLocalActivityManager().getCurrentActivity();
		click(home, R.id.layout_washhand);
		return follow(frame);
	}

	static String record() {
		// Ordering by id descending puts the newest record at moveToFirst. With no rows, the
		// getString calls would throw instead of returning a record.
		Cursor c = DBHelper.getInstance(null).getReadableDatabase().rawQuery(
				"select depName, momentTimes, status, serverId from wash_hand_record order by id desc", null);
		c.moveToFirst();
		String s = c.getString(0) + "," + c.getString(1) + "," + c.getString(2) + "," + c.getString(3);
		c.close();
		return s;
	}

	@Test
	public void surveyFromHomeTileToSubmit() throws Exception {
		Activity a = homeTile();
		assertTrue(a instanceof Qs_WashHand_Start);
		click(a, R.id.tv_dep);
		pick(null, "骨科", 0);
		// Two moments are planned, so the survey shows two moment pages before the summary.
		type(a, R.id.et_momentsum, "2");
		click(a, R.id.btn_start);
		a = follow(a);
		check(a, R.id.rg_worktype, 1);
		check(a, R.id.rg_moment, 0);
		click(a, R.id.layout_mode03);
		click(a, R.id.iv_photo);
		Intent cam = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		// The camera result carries the bitmap in the data extra.
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		click(a, R.id.btn_next);
		a = follow(a);
		assertTrue(texts(a), texts(a).contains("骨科\n") && texts(a).contains("2/2   结束"));
		check(a, R.id.rg_worktype, 0);
		check(a, R.id.rg_moment, 3);
		click(a, R.id.layout_mode07);
		click(a, R.id.btn_next);
		a = follow(a);
		String t = texts(a);
		// One of the two moments is compliant, giving 1/2 = 50.00%. The nurse disinfected before
		// patient contact, while the doctor took no action after contact.
		assertTrue(t, t.contains("本次调查科室： 骨科\n观察手卫生时机数:2，依从率50.00%") && t.contains("已拍照1张")
				&& t.contains("护士\n接触病人前\n卫生手消毒(规范)") && t.contains("医生\n接触病人后\n未采取措施"));
		click(a, R.id.tv_photo);
		Activity grid = follow(a);
		pick((AbsListView) grid.findViewById(R.id.gridview), null, 0);
		assertTrue(((ImageView) follow(grid).findViewById(R.id.iv_image_full)).getDrawable() != null);
		click(a, R.id.btn_submit);
		waitFor(() -> "提交成功".equals(toast()));
		a = follow(a);
		assertTrue(texts(a), a instanceof Qs_WashHand_NoEnd && texts(a).contains("暂无记录"));
		// The submitted record must hold 骨科, 2 moments, status 2 and a numeric server id.
		assertTrue(record(), record().matches("骨科,2,2,\\d+"));
		click(a, R.id.btn_top_right);
		a = follow(a);
		assertTrue(texts(a), texts(a).contains("骨科\n") && texts(a).contains("2/2\n已提交"));
		click(a, R.id.btn_top_right);
		assertEquals(Qs_WashHand_Stat.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void doingNamesMissingChoicesProfileGatesSubmitNoEndDeletes() throws Exception {
		login();
		Activity a = start(Qs_WashHand_Start.class);
		click(a, R.id.btn_start);
		a = follow(a);
		assertTrue(texts(a).contains("手卫生调查\n") && a.findViewById(R.id.btn_next).isEnabled());
		click(a, R.id.btn_next);
		assertEquals("请选择专业类别", toast());
		check(a, R.id.rg_worktype, 2);
		click(a, R.id.btn_next);
		// Missing choices are refused one at a time, in order: profession, then moment, then
		// method.
		assertEquals("时机", toast());
		check(a, R.id.rg_moment, 2);
		click(a, R.id.btn_next);
		assertEquals("选手方式", toast());
		click(a, R.id.layout_mode01);
		click(a, R.id.btn_top_right);
		a = follow(a);
		UserInfo u = ApplicationManager.getUserInfo(a);
		// doctorStatus "0" makes submit refuse and start MyInfoActivity. The status is set back to
		// "2" right after the click so later steps see a submitted profile.
		u.setDoctorStatus("0");
		click(a, R.id.btn_submit);
		u.setDoctorStatus("2");
		assertEquals("请先提交您的个人资料！", toast());
		assertEquals(MyInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(a, R.id.btn_unsubmit);
		a = follow(a);
		assertTrue(texts(a), texts(a).contains("未填科室\n") && texts(a).contains("1/\n未提交"));
		ListView lv = (ListView) a.findViewById(R.id.lv_record);
		// The long-click listener must return true, and its dialog's positive button then deletes
		// the record.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Activity noEnd = a;
		waitFor(() -> texts(noEnd).contains("暂无记录"));
	}

	@Test
	public void listOpensWashHandThenFinishSubmits() throws Exception {
		login();
		Activity a = start(Qs_WashHand_Start.class);
		type(a, R.id.et_momentsum, "1");
		click(a, R.id.btn_start);
		// The started survey is discarded so that the record is reopened from Qs_WashHand_List
		// instead.
		nextStarted();
		a = start(Qs_WashHand_List.class);
		pick((AbsListView) a.findViewById(R.id.lv_record), null, 0);
		a = follow(a);
		assertTrue(texts(a), a instanceof Qs_WashHand && texts(a).contains("1/1\n") && texts(a).contains("医生\n"));
		click(a, R.id.layout_moment02);
		((RadioGroup) a.findViewById(R.id.radioGroup02)).getChildAt(1).performClick();
		click(a, R.id.next_btn);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		a = follow(a);
		assertTrue(texts(a), texts(a).contains("观察手卫生时机数:1，依从率100.00%") && texts(a).contains("医生\n无菌操作前\n卫生手消毒\n"));
		// The finish screen is started with the summary's intent to reach its submit button.
		a = start(Qs_WashHand_Finish.class, a.getIntent());
		click(a, R.id.btn_submit);
		assertEquals(MainFrameActivity.class.getName(), nextStarted().getComponent().getClassName());
		waitFor(() -> "提交成功".equals(toast()));
		// No department was chosen, so depName is empty and the pattern begins with a comma.
		assertTrue(record(), record().matches(",1,2,\\d+"));
		a = start(Qs_WashHand_List.class);
		assertTrue(texts(a), ((RadioGroup) a.findViewById(R.id.radioGroup)).getCheckedRadioButtonId() == R.id.rb2 && texts(a).contains("1/1\n已提交"));
		ListView lv = (ListView) a.findViewById(R.id.lv_record);
		View row = lv.getAdapter().getView(0, null, lv);
		((TextView) row.findViewById(R.id.tv_dep)).setText("骨科"); // as left by the record this row showed before
		// The second getView call reuses the row as convertView and must replace the stale text
		// with 未填科室 when the record has no department.
		assertEquals("未填科室", ((TextView) lv.getAdapter().getView(0, row, lv).findViewById(R.id.tv_dep)).getText().toString());
	}

	@Test
	public void statLoadsChartPageAndBridgeAnswers() throws Exception {
		Qs_WashHand_Stat a = start(Qs_WashHand_Stat.class);
		WebView wv = (WebView) a.findViewById(R.id.wv);
		// The chart page is loaded from assets with the activity itself bound as JsBridge.
		assertEquals("file:///android_asset/column_wh.html", shadowOf(wv).getLastLoadedUrl());
		assertEquals(a, shadowOf(wv).getJavascriptInterface("JsBridge"));
		// The page's source is read from assets to check that it calls both bridge methods.
		String page = new Scanner(a.getAssets().open("column_wh.html"), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page.contains("drawBar(JSON.parse(JsBridge.getRemoteData()))") && page.contains("JsBridge.getRemoteData2()"));
		for (String m : new String[] {"getRemoteData", "getRemoteData2"})
			assertTrue(m, Qs_WashHand_Stat.class.getMethod(m).isAnnotationPresent(JavascriptInterface.class));
		// The first series of getRemoteData must hold 12 values, and getRemoteData2 must return 8
		// entries, both parsed as JSON arrays.
		assertEquals(12, new JSONArray(a.getRemoteData()).getJSONObject(0).getJSONArray("value").length());
		assertEquals(8, new JSONArray(a.getRemoteData2()).length());
	}
}
