/*
 * Picks the directory for temporary files, preferring external storage.
 */
package com.galverex.mytools.utils;

import android.content.Context;

import java.io.File;

/**
 * 存储目录
 */
public class StorageUtils {

	/**
	 * 临时缓存目录: 外部缓存目录下的temp(无外部存储时用内部缓存目录)
	 */
	public static File getTempCacheDirectory(Context context) {
		File cache = context.getExternalCacheDir();
		if (cache == null) {
			cache = context.getCacheDir();
		}
		File dir = new File(cache, "temp");
		// mkdirs runs on every call, so the folder is recreated if it was cleared; when it already
		// exists the call changes nothing.
		dir.mkdirs();
		return dir;
	}
}
