/*
 * Gives camera and crop steps one shared temporary file, and copies a picked image into a new JPEG
 * under the app's files directory.
 */
package com.galverex.mytools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 头像图片: 拍照/裁剪用的临时文件, 以及保存裁剪后的头像
 */
public class AvatarUploadUtils {

	/**
	 * 拍照和裁剪共用的头像临时文件
	 */
	public static File getPortraitFile(Context context) {
		// Same name on every call, so each new capture or crop overwrites the previous one.
		return new File(StorageUtils.getTempCacheDirectory(context), "portrait.jpg");
	}

	/**
	 * 把uri的图片另存为应用目录下的新头像文件, 返回其路径; 读不出图片时返回null
	 */
	public static String saveMyBitmap(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return null;
			}
			File dir = new File(context.getFilesDir(), "head");
			dir.mkdirs();
			// Named by the current time in milliseconds, so each save makes a new file and earlier
			// avatars stay in the head folder.
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			// Re-encoded as JPEG at quality 90, whatever the source format was.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
