/*
 * Tests the profile screen opened from the home tile after login. One test edits the WeChat field,
 * picks a department from a dialog, and feeds a generated PNG back as the picked photo. It then
 * submits and polls the login API until the returned user carries all three changes. Another walks
 * the area picker through four levels to a unit, then checks the shown path and the unit id. The
 * last adds a typed unit, checks the dialog's refusals, and checks that saving without user info
 * asks for a unit.
 */
package com.melrivan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.melrivan.mobile.activity.MyInfoActivity;
import com.melrivan.mobile.activity.SimpleListActivity;
import com.melrivan.mobile.entity.SimpleItem;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.net.LqtServerApiEnum;
import com.melrivan.mobile.util.NetworkTool;
import com.melrivan.mobile.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class ProfileTest extends AppTest {

	private static Activity profile() throws Exception {
		Activity home = ((ActivityGroup) login()).getLocalActivityManager().getCurrentActivity();
		click(home, R.id.layout_userinfo);
		return follow(home);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editsAndPhotoAreSubmitted() throws Exception {
		final Activity a = profile();
		// The department dialog is filled from STATDEP dictionary entries, so the test waits until
		// some are stored.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new LqtDBManager(a).getSysDictDao().getDictListByType("STATDEP").size() > 0;
			}
		});
		click(a, R.id.layout_weixin);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.et_input)).setText("wx_zhang");
		d.findViewById(R.id.btn_confirm).performClick();
		click(a, R.id.layout_dept);
		ListView lv = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listview);
		shadowOf(lv).populateItems();
		assertTrue(texts(lv).startsWith("内科\n外科\n妇产科\n儿科\n"));
		// Position 1 is the second listed department, which the later check expects as 外科.
		lv.performItemClick(null, 1, 1);
		click(a, R.id.layout_image);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_content2).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = new File(a.getCacheDir(), "pick.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// receiveResult hands the file URI to the activity as a completed pick, and the stored
		// image URL must then start with file:.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertTrue(ApplicationManager.getUserInfo().getImageUrl().startsWith("file:"));
		assertTrue(texts(a).contains("wx_zhang\n") && texts(a).contains("外科\n"));
		click(a, R.id.btn_top_right);
		assertEquals("数据已提交！", toast());
		final Map<String, String> p = new HashMap<String, String>();
		p.put("username", "13800000001");
		p.put("password", "e14fcd72fc01736928c70c08a0328de5");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The login response carries the stored user as JSON. Polling it shows when the
				// server has saved the WeChat name, the department and an uploaded image path.
				String user = NetworkTool.sendPOSTRequest(LqtServerApiEnum.LOGIN.getFullPath(), p, "utf-8");
				return user.contains("\"weixin\":\"wx_zhang\"") && user.contains("\"statDepName\":\"外科\"")
						&& user.contains("\"imageUrl\":\"upload/");
			}
		});
	}

	@Test
	public void pickerSetsAreaPathAndUnit() throws Exception {
		Activity a = profile();
		click(a, R.id.layout_area);
		// The names are picked in order as province, city, district and unit. Each pick opens a
		// new list activity, which is followed and awaited until its adapter has rows.
		String[] picks = { "江苏省", "南京市", "玄武区", "玄武区中医医院" };
		for (String name : picks) {
			a = follow(a);
			final ListView lv = (ListView) a.findViewById(R.id.listview);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
				}
			});
			int pos = 0;
			while (!name.equals(((SimpleItem) lv.getAdapter().getItem(pos)).getName())) pos++;
			lv.performItemClick(null, pos, pos);
		}
		// Picking the unit finishes the last picker.
		assertTrue(a.isFinishing());
		String shown = texts(start(MyInfoActivity.class));
		assertTrue(shown, shown.contains("江苏省 南京市 玄武区\n") && shown.contains("玄武区中医医院\n"));
		assertEquals(Long.valueOf(1002), ApplicationManager.getUserInfo().getUnitId());
	}

	@Test
	public void typedUnitAndRefusals() throws Exception {
		login();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SimpleListActivity.class);
		// The extras choose the list's content and search key. Its top-right button then opens the
		// input dialog used below.
		Activity a = start(SimpleListActivity.class, i.putExtra("searchKey", "320102").putExtra("contentType", 4));
		click(a, R.id.btn_top_right);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming with an empty name is refused with a toast.
		d.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入机构名称", toast());
		((EditText) d.findViewById(R.id.et_input)).setText("新建社区医院");
		d.findViewById(R.id.btn_reghosp).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已添加，待审核！".equals(toast());
			}
		});
		assertEquals("新建社区医院", ApplicationManager.getUserInfo().getUnitName());
		// A typed unit that awaits review is stored in the user info with the
		// LqtConstants.UNIT_ID_DIR id.
		assertEquals(Long.valueOf(LqtConstants.UNIT_ID_DIR), ApplicationManager.getUserInfo().getUnitId());
		// With the user info cleared, saving the profile is refused until a unit is chosen.
		PreferenceUtil.setUserInfo(a, null);
		a = start(MyInfoActivity.class);
		click(a, R.id.btn_top_right);
		assertEquals("请选择所属机构！", toast());
	}
}
