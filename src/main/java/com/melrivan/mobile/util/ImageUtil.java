package com.melrivan.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.melrivan.mobile.LqtApplication;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.ImageCatheMemory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class ImageUtil {

	/**
	 * 存为应用图片目录下的 JPEG 文件, 返回 file:// Uri; 失败返回 null。
	 */
	public static Uri saveBitmap(Bitmap bm) {
		try {
			Context c = LqtApplication.mainFrameContext;
			File dir = c.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (dir == null) {
				dir = c.getFilesDir();
			}
			dir.mkdirs();
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return Uri.fromFile(file);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 把 uri 指向的图片(如相册)复制为本地文件, 返回其 file:// Uri; 失败返回 null。
	 */
	public static Uri saveBitmap(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bm = BitmapFactory.decodeStream(in);
			in.close();
			return saveBitmap(bm);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 显示用户头像: useCache 时先取 ImageCatheMemory 中该用户的图, 否则在后台下载 url, 放入缓存后在主线程显示。
	 * url 为空且无缓存时不做任何事。
	 */
	public static void asynLoadImage(final ImageView iv, final String url, final Long userId, boolean useCache) {
		ImageCatheMemory.CacheMap cache = ImageCatheMemory.getInstance().getCacheMap();
		if (useCache && cache.isExist(userId + "")) {
			iv.setImageBitmap(cache.get(userId + "").get());
			return;
		}
		if (LqtCommonUtil.isEmpty(url)) {
			return;
		}
		ApplicationManager.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bm = BitmapFactory.decodeStream(in);
					in.close();
					if (bm != null) {
						ImageCatheMemory.getInstance().push2Cache(userId, bm);
						ApplicationManager.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								iv.setImageBitmap(bm);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
