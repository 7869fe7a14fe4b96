/*
 * Runs doInBackground on the shared cached thread pool, then posts onPostExecute to the
 * main-thread handler. An exception in either step is printed and swallowed, and onPostExecute
 * still runs after a failed background step.
 */
package com.melrivan.mobile.manager;

/**
 * 异步操作的基础类,继承这个类,可以异步的执行doInBackground方法, 并且在doInBackground执行完后, 主线程继续执行onPostExecute()方法.
 */
public abstract class AbstractAsynTask {
	protected abstract void doInBackground(String[] params);

	protected abstract void onPostExecute();

	public void execute(final String... params) {
		ApplicationManager.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					doInBackground(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				ApplicationManager.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						try {
							onPostExecute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}
}
