/*
 * Persists one serialized object per key as key + ".ser" in the app's files directory. Saving
 * replaces the whole file, reading deserializes a new object, and errors on either side are
 * printed and swallowed.
 */
package com.galverex.mytools.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 以序列化文件的方式按键保存对象(应用私有目录)
 */
public class SerializableUtils {

	private static File getFile(Context context, String key) {
		return new File(context.getFilesDir(), key + ".ser");
	}

	/**
	 * 读取保存的对象; 没有或读取失败时返回null
	 */
	public static Object getObject(Context context, String key) {
		File file = getFile(context, key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				// The finally block closes the stream whether readObject succeeds or throws; a
				// corrupt file or unknown class ends as null.
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 保存对象; 保存null即删除该键
	 */
	public static void saveObject(Context context, String key, Object obj) {
		File file = getFile(context, key);
		if (obj == null) {
			file.delete();
			return;
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				// The object graph must be Serializable; if not, the exception is only printed and
				// the caller gets no signal.
				out.writeObject(obj);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
