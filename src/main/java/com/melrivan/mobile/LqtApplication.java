/*
 * Publishes the Application object as the process-wide Context in onCreate, before any Activity is
 * created.
 */
package com.melrivan.mobile;

import android.app.Application;
import android.content.Context;

public class LqtApplication extends Application {

	/**
	 * 全局Context: 先是Application, MainFrameActivity启动后换成它自己。LqtDBManager() 和
	 * ApplicationManager.getUserInfo() 用它。
	 */
	public static Context mainFrameContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mainFrameContext = this;
	}
}
