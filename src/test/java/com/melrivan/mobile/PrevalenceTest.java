/*
 * Exercises the prevalence survey of patients grouped by department, after a login whose downloads
 * are awaited. Helpers populate ListView rows under Robolectric before reading or tapping them,
 * and act on the latest dialog. One test walks from the home tile through the department and
 * patient lists into a survey, fills several sections and submits. It then checks the stub
 * server's records and the read-only reopen. Another covers the empty-department message,
 * refreshed counts and the submit-all link. The last checks that stored invasive answers show,
 * survive recreation, and are saved when the activity is destroyed.
 */
package com.melrivan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melrivan.mobile.activity.Pr_DepList;
import com.melrivan.mobile.activity.Pr_Patient_List;
import com.melrivan.mobile.activity.Pr_Prevalence_Rate;
import com.melrivan.mobile.entity.OrgDep;
import com.melrivan.mobile.entity.PrPatientExp;
import com.melrivan.mobile.manager.LqtDBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PrevalenceTest extends AppTest {

	private static ListView list(View root, int id) {
		ListView lv = (ListView) root.findViewById(id);
		// populateItems makes Robolectric create the list's child views. Without it, getChildAt
		// has no row to read or click.
		shadowOf(lv).populateItems();
		return lv;
	}

	private static View row(View root, int id, int pos) {
		return list(root, id).getChildAt(pos);
	}

	private static void tapRow(View root, int id, int pos) {
		ListView lv = list(root, id);
		// pos is passed as both position and id, so the listener gets a matching value whichever
		// one it reads.
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
	}

	private static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static void confirm() {
		// Idling after the positive button lets work posted by its listener run before the caller
		// checks the result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in and waits for the departments and dictionaries the login downloads. */
	private static Activity loginAndSync() throws Exception {
		final Activity frame = login();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				LqtDBManager db = new LqtDBManager(frame);
				// Departments are read for unit 1001. Three departments plus at least one YWZL
				// dictionary entry mark the login's sync as finished.
				return db.getOrgDepDao().getDepList(1001L).size() == 3 && db.getSysDictDao().getDictListByType("YWZL").size() > 0;
			}
		});
		return frame;
	}

	/** Opens 内科's patient list and waits for the four patients it loads from the server. */
	private static Activity internalMedicineList(Activity frame) throws Exception {
		// depCode and depName go in as extras, so the list opens without tapping through the
		// department screen.
		final Activity pl = start(Pr_Patient_List.class,
				new Intent(frame, Pr_Patient_List.class).putExtra("depCode", "NK01").putExtra("depName", "内科"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(pl).contains("内科未完成人数4人");
			}
		});
		return pl;
	}

	private static void waitStatus(final String brid) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Status "2" is what these tests treat as submitted. The patient is reread through
				// a new LqtDBManager on each poll.
				return "2".equals(new LqtDBManager().getPrPatientDao().getPatientInfo(brid).getStatus());
			}
		});
	}

	@Test
	public void surveyFromHomeIsEditedSubmittedAndThenReadOnly() throws Exception {
		Activity home = ((ActivityGroup) loginAndSync()).getLocalActivityManager().getCurrentActivity();
		click(home, R.id.layout_prevalence);
		Activity deps = follow(home);
		assertTrue(texts(deps).contains("内科\n外科\n重症医学科"));
		tapRow(deps.getWindow().getDecorView(), R.id.listview, 0);
		final Activity pl = follow(deps);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(pl).contains("内科未完成人数4人\n1\n赵一");
			}
		});
		tapRow(pl.getWindow().getDecorView(), R.id.listview, 0);
		// The survey is built with a controller rather than start(). This lets the test later
		// pause, stop and destroy it, so its leave path runs.
		ActivityController<Pr_Prevalence_Rate> c = Robolectric.buildActivity(Pr_Prevalence_Rate.class, nextStarted()).setup();
		Activity s = c.get();
		View v = s.getWindow().getDecorView();
		type(s, R.id.et_bedno, "9");
		click(s, R.id.tv_grxx);
		click(s, R.id.rb3);
		((CheckBox) s.findViewById(R.id.cb_shequ)).setChecked(true);
		// Two body sites are added under the community section, each by tapping the next row of
		// the site dialog.
		for (int i = 0; i < 2; i++) {
			click(s, R.id.ib_add_grbw_shequ);
			tapRow(dialog(), R.id.listview, i);
		}
		// The add buttons of tree rows 0 and 1 each open a picker dialog. In the second picker,
		// row 2 gets both checkboxes ticked before the dialog is confirmed.
		row(v, R.id.tree_list_shequ, 0).findViewById(R.id.layout_add).performClick();
		tapRow(dialog(), R.id.listview, 1);
		row(v, R.id.tree_list_shequ, 1).findViewById(R.id.layout_add).performClick();
		row(dialog(), R.id.listview, 2).findViewById(R.id.chbSelect).performClick();
		row(dialog(), R.id.listview, 2).findViewById(R.id.checkbox).performClick();
		dialog().findViewById(R.id.btn_confirm).performClick();
		ListView tree = list(v, R.id.tree_list_shequ);
		// Long-pressing tree row 3 and confirming removes that entry. The tree must then show one
		// site, one pathogen and one drug marked resistant.
		tree.getOnItemLongClickListener().onItemLongClick(tree, tree.getChildAt(3), 3, 3);
		confirm();
		assertEquals("下呼吸道\n+ \n病原体\n金黄色葡萄球菌\n+ \n抗菌药物\n万古霉素(耐药)\n", texts(list(v, R.id.tree_list_shequ)));
		click(s, R.id.tv_kjyw);
		s.findViewById(R.id.cb_kjyw).performClick();
		click(s, R.id.layout_kind);
		row(dialog(), R.id.listview, 1).performClick();
		dialog().findViewById(R.id.btn_confirm).performClick();
		click(s, R.id.layout_mudi);
		tapRow(dialog(), R.id.listview, 0);
		click(s, R.id.tv_wxys);
		s.findViewById(R.id.cb_fangliao).performClick();
		click(s, R.id.tv_qxx);
		s.findViewById(R.id.cb_mndcg).performClick();
		// The top-right button saves, and destroying the controller finishes the lifecycle before
		// the next started activity is followed.
		click(s, R.id.btn_top_right);
		c.pause().stop().destroy();
		Activity fin = follow(s);
		click(fin, R.id.btn_submit);
		waitStatus("B1001");
		String sent = LqtTestRunner.server().getPrRecords();
		// The fragments contain backslash-escaped quotes, so the stub server's record is expected
		// to hold the survey as a JSON string nested inside JSON.
		for (String p : new String[] { "bedNo\\\":\\\"9", "infectType\\\":\\\"2", "万古霉素", "耐药", "头孢菌素类", "yymd\\\":\\\"1",
				"fszl\\\":\\\"1", "mndcg\\\":\\\"1" })
			assertTrue(p, sent.contains(p));
		Activity pl2 = follow(fin);
		pl2.findViewById(R.id.rb2).performClick();
		assertTrue(texts(pl2).contains("内科已完成人数1人"));
		tapRow(pl2.getWindow().getDecorView(), R.id.listview, 0);
		Activity ro = follow(pl2);
		// Reopening a submitted patient shows a toast and hides the save button.
		assertEquals("该数据已提交，修改无效", toast());
		assertEquals(View.INVISIBLE, ro.findViewById(R.id.btn_top_right).getVisibility());
	}

	@Test
	public void noDepartmentsTabCountsRefreshAndSubmitAll() throws Exception {
		Activity frame = loginAndSync();
		LqtDBManager db = new LqtDBManager(frame);
		// Storing an empty department list for unit 1001 makes Pr_DepList show its not-enabled
		// message.
		db.getOrgDepDao().updateAllDep(new ArrayList<OrgDep>(), 1001L);
		assertTrue(texts(start(Pr_DepList.class)).contains("您所在的医院没有开通此功能"));
		final Activity pl = internalMedicineList(frame);
		// Setting B1002 and B1003 to status "1" before the refresh drops the unfinished count from
		// 4 to 2. Both then count as done but not submitted.
		db.getPrPatientDao().updateStatus("1", "B1002");
		db.getPrPatientDao().updateStatus("1", "B1003");
		click(pl, R.id.btn_top_right);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(pl).contains("内科未完成人数2人");
			}
		});
		pl.findViewById(R.id.rb2).performClick();
		TextView sub = (TextView) pl.findViewById(R.id.tv_info_sub);
		assertTrue(texts(pl).contains("内科已完成人数2人\n其中有2人未提交，点此全部提交"));
		((Spanned) sub.getText()).getSpans(0, sub.length(), ClickableSpan.class)[0].onClick(sub);
		confirm();
		assertEquals("数据已提交，请及时刷新", toast());
		waitStatus("B1002");
		waitStatus("B1003");
		// Advancing the main looper by ten seconds runs delayed callbacks. Afterwards the
		// completion toast shows and the link is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("提交完成", toast());
		assertEquals(View.GONE, sub.getVisibility());
		assertTrue(LqtTestRunner.server().getPrRecords().contains("B1003"));
	}

	@Test
	public void storedInvasiveAnswersShowAndSurviveRecreation() throws Exception {
		Activity frame = loginAndSync();
		final LqtDBManager db = new LqtDBManager(frame);
		internalMedicineList(frame);
		PrPatientExp exp = new PrPatientExp();
		exp.setBrid("B1001");
		exp.setYwmndcg("1");
		// B1001's invasive answer is written straight to the database before the survey opens, so
		// the checkbox can only be filled from storage.
		db.getPrPatientExpDao().saveOrUpdatePatientExpInvasive(exp);
		ActivityController<Pr_Prevalence_Rate> c = Robolectric.buildActivity(Pr_Prevalence_Rate.class,
				new Intent(frame, Pr_Prevalence_Rate.class).putExtra("brid", "B1001").putExtra("depCode", "NK01")).setup();
		click(c.get(), R.id.tv_qxx);
		assertTrue(((CheckBox) c.get().findViewById(R.id.cb_ywmndcg)).isChecked());
		// recreate() builds a new activity instance, and the checkbox must still be ticked in it.
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((CheckBox) c.get().findViewById(R.id.cb_ywmndcg)).isChecked());
		((CheckBox) c.get().findViewById(R.id.cb_ywdjmcg)).setChecked(true);
		c.pause().stop().destroy();
		assertEquals("1", db.getPrPatientExpDao().getPatientExpInfo("B1001").getYwmndcg());
		assertEquals("1", db.getPrPatientExpDao().getPatientExpInfo("B1001").getYwdjmcg());
	}
}
