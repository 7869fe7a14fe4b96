package com.melrivan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.ListView;

import com.melrivan.mobile.activity.Cir_Add_Patient;
import com.melrivan.mobile.entity.CirPatient;
import com.melrivan.mobile.db.DBHelper;
import com.melrivan.mobile.manager.LqtDBManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


public class CaseReportTest extends AppTest {

	/** DBHelper is a process-wide singleton: each test's new application gets a new database. */

	/** Opens a picker row and taps the item at pos of the dialog's list. */
	private static void pick(Activity a, int row, int pos) {
		click(a, row);
		ListView lv = (ListView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.listview);
		shadowOf(lv).populateItems();
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
	}

	private static CirPatient stored() {
		return new LqtDBManager().getCirPatientDao().getList().get(0);
	}

	@Test
	public void addSubmitThenEditDraftStaysSubmitted() throws Exception {
		Activity home = ((ActivityGroup) login()).getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.layout_shangbao).performClick();
		Activity add = follow(home);
		type(add, R.id.et_name, "钱二");
		type(add, R.id.et_age, "45");
		add.findViewById(R.id.radio_woman).performClick();
		pick(add, R.id.tv_ageunit, 0);
		pick(add, R.id.layout_ptype, 0);
		pick(add, R.id.layout_part, 1);
		pick(add, R.id.layout_virus, 0);
		click(add, R.id.btn_submit);
		waitFor(() -> "提交成功".equals(toast()));
		assertEquals("1", stored().getStatus());
		assertTrue(stored().getServerId().matches("\\d+"));
		Activity list = follow(add);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		shadowOf(lv).populateItems();
		assertTrue(texts(lv), texts(lv).matches("1\n钱二\n泌尿道\n\\d\\d月\\d\\d日\n已上报\n"));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity edit = follow(list);
		assertTrue(texts(edit).matches("(?s).*修改患者.*钱二.*45\n岁\n.*住院患者.*泌尿道.*MRSA.*"));
		type(edit, R.id.et_disease, "肺炎");
		click(edit, R.id.btn_unsubmit);
		assertTrue(texts(follow(edit)).matches("(?s).*钱二\n泌尿道\n.*已上报\n.*"));
		assertEquals("肺炎", stored().getDisease());
		assertEquals("1", stored().getStatus());
		assertEquals("女", stored().getSex());
	}

	@Test
	public void requiredFieldsAndDraft() throws Exception {
		login();
		Activity add = start(Cir_Add_Patient.class);
		click(add, R.id.btn_submit);
		assertEquals("请输入姓名", toast());
		type(add, R.id.et_name, "孙三");
		click(add, R.id.btn_unsubmit);
		assertEquals("请选择感染部位", toast());
		assertEquals(0L, (long) new LqtDBManager().getCirPatientDao().getCount());
		pick(add, R.id.layout_part, 0);
		click(add, R.id.btn_unsubmit);
		assertEquals("0", stored().getStatus());
		assertNull(stored().getServerId());
		assertEquals("孙三", stored().getName());
	}
}
