/*
 * Base activity that fixes the setup order for its subclasses: onCreate creates the inflater, then
 * calls setLayout, initView, initData and setListener in that order, so later hooks can rely on
 * views bound by earlier ones. It also holds shared helpers for subclasses, such as a Handler, the
 * activity as a Context, and static strings shared by all screens. A private check reports whether
 * the app's process is in the background or the screen is locked.
 */
package com.melrivan.mobile.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.List;

/**
 * 所有子类Activity的抽象类
 */
public abstract class AbstractActivity extends Activity {

	/**
	 * Evaluated per instance, so each subclass logs under its own simple class name unless it
	 * declares its own TAG.
	 */
	protected String TAG = getClass().getSimpleName();
	protected LayoutInflater inflater;
	protected RelativeLayout indicator;
	/**
	 * Static, so one value is shared by every instance of every subclass for the life of the
	 * process.
	 */
	public static String categorytype;
	public static String roadids;
	private String frameActivityName = "";
	public static String menuid;
	protected Context context = this;
	protected Handler handler = new Handler();
	protected String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from a hook is logged and swallowed: the remaining hooks are skipped, and
		// the activity stays open only partly set up.
		try {
			inflater = LayoutInflater.from(context);
			setLayout();
			initView();
			initData();
			setListener();
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}

	/**
	 * 引入布局
	 */
	protected abstract void setLayout();

	/***
	 * 控件绑定
	 */
	protected abstract void initView();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 设置监听器
	 */
	protected abstract void setListener();

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void returnPreActivity() {
	}

	/**
	 * 判断程序是否在后台运行
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private boolean isBackgroundRunning() {
		// Matched as a prefix, so processes named after the package with a suffix (for example
		// "pkg:remote") also count.
		String processName = this.getPackageName();

		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		KeyguardManager keyguardManager = (KeyguardManager) this
				.getSystemService(Context.KEYGUARD_SERVICE);

		if (activityManager == null)
			return false;

		// get running application processes
		List<ActivityManager.RunningAppProcessInfo> processList = activityManager
				.getRunningAppProcesses();

		Iterator<ActivityManager.RunningAppProcessInfo> it = processList.iterator();

		while (it.hasNext()) {
			ActivityManager.RunningAppProcessInfo process = it.next();

			// The first matching process in the returned list decides the answer; later ones are
			// not examined.
			if (process.processName.startsWith(processName)) {
				// Only FOREGROUND and VISIBLE count as in front; any other importance, such as
				// SERVICE or BACKGROUND, makes this true.
				boolean isBackground = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;

				boolean isLockedState = keyguardManager
						.inKeyguardRestrictedInputMode();
				// A locked keyguard reports "background" even when the process is in the
				// foreground.
				if (isBackground || isLockedState)
					return true;
				else
					return false;
			}
		}
		return false;
	}

}
