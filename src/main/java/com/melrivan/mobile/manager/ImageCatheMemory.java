/*
 * Keeps a process-wide singleton map from a user id, stored as a string key, to a soft reference
 * to that user's head bitmap. Soft references let GC clear bitmaps under memory pressure, so
 * isExist checks both the entry and its referent.
 */
package com.melrivan.mobile.manager;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCatheMemory {
	private CacheMap headCache = new CacheMap();

	private static ImageCatheMemory instance = null;

	public static ImageCatheMemory getInstance() {
		if (instance == null) {
			instance = new ImageCatheMemory();
		}

		return instance;
	}

	private ImageCatheMemory() {
	}

	public CacheMap getCacheMap() {
		return headCache;

	}

	public Bitmap getHeadByUserId(Long userId) {
		// The key is the id's decimal string, or the text null for a null id.
		return headCache.get(userId + "").get();
	}

	public void push2Cache(Long userId, Bitmap bitmap) {
		getCacheMap().put(userId + "", new SoftReference<Bitmap>(bitmap));
	}

	public class CacheMap extends HashMap<String, SoftReference<Bitmap>> {
		public boolean isExist(String key) {
			boolean isExist = false;
			if (containsKey(key)) {
				if (get(key) != null && get(key).get() != null) {
					isExist = true;
				}
			}
			return isExist;
		}
	}

}
