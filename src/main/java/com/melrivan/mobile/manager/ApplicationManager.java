/*
 * Holds process-wide static state behind lazy getters: a cached thread pool, a main-looper
 * Handler, the current UserInfo and the image loader. Each getter creates its object on first call
 * and returns that same object afterwards. UserInfo is read from preferences once and then kept in
 * memory; setUserInfo changes only that copy until saveUserInfo writes it back.
 */
package com.melrivan.mobile.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.melrivan.mobile.LqtApplication;
import com.melrivan.mobile.R;
import com.melrivan.mobile.entity.UserInfo;
import com.melrivan.mobile.util.PreferenceUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//application全局的管理类,提供了线程池,主线程handler, 正常退出的方法,提供了统一获取UserInfo的方法
//saveUserInfo保存用户Application运行期间有可能被改变的Userinfo的信息
public class ApplicationManager {
	private static ExecutorService threadPool = null;
	private static Handler mainHandler = null;

	private static UserInfo userInfo;

	private static final String TAG = "ApplicationManager";
	
	private static ImageLoader imageLoader;

	private static PowerManager.WakeLock wl;

	public static void initImageLoader(Context context) {

		// Defaults for every display: stub, empty-URI and failure drawables, memory and disk
		// caching, exact scaling, and RGB_565 bitmaps at two bytes per pixel instead of four.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.img_loading_default_small)
				.showImageForEmptyUri(R.drawable.img_loading_default_small)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Loader threads run two steps below normal priority. LIFO loads the most recent request
		// first, and the weak memory cache lets GC reclaim bitmaps.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions).build();
		// imageLoader must already be assigned, as getImageLoader does before calling this.
		imageLoader.init(config);

	}

	public static ExecutorService getThreadPool() {
		if (threadPool == null) {
			// A cached pool creates threads as needed and reuses idle ones, with no upper bound.
			threadPool = Executors.newCachedThreadPool();
		}

		return threadPool;
	}

	public static Handler getMainHandler() {
		if (mainHandler == null) {
			// Bound to the main looper, so posted runnables run on the UI thread whichever thread
			// posts them.
			mainHandler = new Handler(Looper.getMainLooper());
		}

		return mainHandler;
	}

	public static void exit() {
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * 从SharedPreference内恢复userInfo信息
	 */
	public static UserInfo getUserInfo(Context context) {
		// Loaded once; later calls return the cached object even if the preferences change.
		if (userInfo == null) {
			userInfo = PreferenceUtil.getUserInfo(context);
		}
		return userInfo;
	}

	public static UserInfo getUserInfo() {
		if (userInfo == null) {
			// Reads LqtApplication.mainFrameContext, so that field must be set before the first
			// call.
			userInfo = PreferenceUtil.getUserInfo(LqtApplication.mainFrameContext);
		}
		return userInfo;
	}

	/**
	 * 保存UserInfo的信息
	 */
	public static void saveUserInfo(Context context) {
		// With no user in memory, nothing is written.
		if (userInfo != null) {
			PreferenceUtil.setUserInfo(context, userInfo);
		}
	}

	public static void setUserInfo(UserInfo userInfo) {
		ApplicationManager.userInfo = userInfo;
	}
	
	public static ImageLoader getImageLoader(Context context) {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			// Runs the configuration only when the singleton has not been initialised elsewhere.
			if (!imageLoader.isInited()) {
				initImageLoader(context);
			}
		}

		return imageLoader;
	}

}
