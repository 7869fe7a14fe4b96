/*
 * Shows activities hosted by a LocalActivityManager inside one LinearLayout, one at a time, and
 * records their names with the most recent last. gotoActivity starts or reuses the activity by
 * name, swaps its decor view into the layout and moves the name to the end. The return methods
 * drop entries from the end and show the new last one. removeActivity destroys an activity and
 * forgets it.
 */
package com.melrivan.mobile.manager;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.melrivan.mobile.activity.Main_Home;
import com.melrivan.mobile.activity.Main_Message;
import com.melrivan.mobile.activity.Main_Test;
import com.melrivan.mobile.activity.SettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助程序间的各个Activity进行页面跳转切换,具体功能包括导航到新页面, 返回到上一个页面, 删除指定的历史Activity页面, 返回到指定的历史页面,
 * 删除历史页面等功能, 类维护了一个名为activityHistory 的List来记录历史访问过的页面.
 */
public class LqtActivityMgmt {
	private static final String TAG = LqtActivityMgmt.class.getSimpleName();

	private LocalActivityManager manager;
	/**
	 * Holds each name at most once; the last entry is the one currently shown.
	 */
	private List<String> activityHistory = new ArrayList<String>();
	private LinearLayout layout;
	private Context context;

	public LqtActivityMgmt(Context context, LocalActivityManager manager,
			LinearLayout layout) {
		this.manager = manager;
		this.layout = layout;
		this.context = context;
	}

	/**
	 * 导航到新的页面activityName,参数intent为传递的数据
	 * 
	 * @param activityType
	 * @param intent
	 */
	public void gotoActivity(EnumActivity activityType, Intent intent) {
		try {
			if (intent == null) {
				intent = new Intent();
			}

			String activityName = activityType.getName();
			Class<?> activityClass = activityType.getActivityClass();

			intent.setClass(context, activityClass);
			intent.putExtra("name", activityName);

			// The manager keys activities by this id, so reusing a name reuses the existing
			// instance.
			Window window = manager.startActivity(activityName, intent);
			if (window == null) { // Activity可能已经存在, 在Intent设置FLAG_ACTIVITY_CLEAR_TOP
									// 删除掉之前的Activity实例
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				window = manager.startActivity(activityName, intent);
			}

			// 显示在layout上
			View activityView = window.getDecorView();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// 先删除所有的VIEW,确保不显示已经不存在的View
			layout.removeAllViews();
			layout.addView(activityView, layoutParams);

			// 保存访问历史
			if (!activityHistory.contains(activityName)) {
				activityHistory.add(activityName);
			} else {
				// A revisited name moves to the end instead of repeating; for example, [A, B, C]
				// then B gives [A, C, B].
				activityHistory.remove(activityName);
				activityHistory.add(activityName);
			}
		} catch (Exception e) {
			// Failures are only logged. An error before removeAllViews leaves the layout and the
			// history unchanged.
			e.printStackTrace();
			Log.e(TAG, "", e);
		}
	}

	public void gotoActivityByActivityName(String activityName) {
		if (!TextUtils.isEmpty(activityName)) {
			for (EnumActivity myActivity : EnumActivity.values()) {
				// Case-insensitive match; a name with no constant does nothing.
				if (myActivity.getName().equalsIgnoreCase(activityName)) {
					gotoActivity(myActivity, null);
				}
			}
		}
	}

	/**
	 * 返回上一个访问过的Activity,前提是activityHistory中存在历史访问记录
	 * 
	 * @param fromActivity
	 *            本Activity之后,不再显示
	 */
	public void returnToLastVisited(String fromActivity) {
		// Removes fromActivity wherever it sits, then shows the last remaining entry. For example,
		// [A, B, C] with C shows B and leaves [A, B].
		activityHistory.remove(fromActivity);
		if (activityHistory.size() > 0) {
			gotoActivityByActivityName(activityHistory.get(activityHistory
					.size() - 1));
		}
	}

	/**
	 * 返回上一个访问的Activity
	 */
	public void returnToLastVisited() {
		// Needs a non-empty history; on an empty list, remove(-1) throws
		// IndexOutOfBoundsException.
		activityHistory.remove(activityHistory.size() - 1);
		if (activityHistory.size() > 0) {
			gotoActivityByActivityName(activityHistory.get(activityHistory
					.size() - 1));
		}
	}

	/**
	 * 从activityHistory中删除指定的Activity记录
	 * 
	 * @param name
	 *            需要删除的Activity记录
	 */
	public void removeActivity(String name) {
		// Passing true also finishes the activity; the layout is not touched, even if this
		// activity was the one shown.
		manager.destroyActivity(name, true);
		activityHistory.remove(name);
	}

	/**
	 * Returns an empty string when nothing has been visited.
	 */
	public String getMainFrameTopActivity() {
		if (activityHistory == null || activityHistory.size() <= 0) {
			return "";
		} else {
			return activityHistory.get(activityHistory.size() - 1);
		}
	}

	/**
	 * Each constant's name is both the manager id and the name extra; lookups by name match
	 * against these constants.
	 */
	public enum EnumActivity {
		Main_Home("Main_Home",Main_Home.class),
		Main_Message("Main_Message",Main_Message.class),
		Main_Setting("Main_Setting",SettingActivity.class),
		Main_Test("Main_Test",Main_Test.class);

		private String name;
		private Class<?> activityClass = null;

		private EnumActivity(String name, Class<?> _class) {
			this.name = name;
			this.activityClass = _class;
		}

		public String getName() {
			return name;
		}

		public Class<?> getActivityClass() {
			return activityClass;
		}

	}
}
