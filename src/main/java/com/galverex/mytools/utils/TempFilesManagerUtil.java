package com.galverex.mytools.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 临时文件管理
 */
public final class TempFilesManagerUtil {
	private static String tag = TempFilesManagerUtil.class.getSimpleName();
	private static String AUDIO_FILE = "AUDIO_FILE.amr";
	private static String IMAGE_FILE = "IMAGE_FILE.jpg";
	
	/**
	 * Delete all files under the cache directory
	 */
	public static void clearFiles(final Context context){
		String strPath;
		File file;
		List<String> list = getFiles(context);
		// Runs only when the list is non-null and non-empty; names are resolved against the same
		// temp cache directory that getFiles read.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				strPath = getHomePath(context) + "/" + list.get(i);
				file = new File(strPath);
				if (file.exists()) {
					// The boolean result of delete() is ignored, so a file that cannot be removed
					// is skipped silently.
					file.delete();
				}
			}
		}
	}
	
	/**
	 * Get the cache path
	 * @param context
	 */
	public static String getHomePath(final Context context) {
		File file = StorageUtils.getTempCacheDirectory(context);
		return file.getAbsolutePath();
	}
	
	/**
	 * Get the list of files under the cache directory
	 * 
	 * @param context
	 * @return List<String>
	 */
	public static List<String> getFiles(final Context context) {
		List<String> list = FileUtils.getFiles(StorageUtils.getTempCacheDirectory(context).getAbsolutePath(), false);
		return list;
	}
	
	/**
	 * Delete normal audio files
	 * @param strFileName
	 */
	public static void delNormalAudioFile(final Context context,final String strFileName) {
		// strFileName must be a full path; the context is not used to resolve it.
		File file = new File(strFileName);
		if (file.exists()) {
			file.delete();
		}
	}
	
	public static String getNormalAudioFileName(final Context context) {
		File file = StorageUtils.getTempCacheDirectory(context);
		// The name depends only on MyDateUtil.getDateTime(), so two calls that return the same value
		// produce the same path and overwrite each other.
		String strAudioFileName = file.getAbsolutePath() + "/" + MyDateUtil.getDateTime() + ".amr";

		return strAudioFileName;
	}
	
	/**
	 * Delete normal images
	 * 
	 * @param context
	 * @param strFileName
	 */
	public static void delNormalImageFile(final Context context,final String strFileName) {
		File file = new File(strFileName);
		if (file.exists()) {
			file.delete();
		}
	}
	
	public static String getNormalImageFileName(final Context context) {
		File file = StorageUtils.getTempCacheDirectory(context);
		String strImageFileName = file.getAbsolutePath() + "/" + MyDateUtil.getDateTime() + ".jpg";

		return strImageFileName;
	}
	
	/**
	 * Judge if the file is existed?
	 * @param strFileName
	 * @return true/false
	 */
	public static boolean haveNormalAudioFile(final String strFileName) {
		boolean booResult = false;
		// A null or blank name returns false before a File is constructed, which keeps new
		// File(null) from throwing.
		if (StringUtils.isBlank(strFileName)) {
			return booResult;
		}
		File file = new File(strFileName);
		if (file.exists()) {
			booResult = true;
		}
		
		return booResult;
	}
	/**
	 * Judge if the file is existed?
	 * 
	 * @param strFileName
	 * @return true/false
	 */
	public static boolean haveNormalImageFile(final String strFileName) {
		boolean booResult = false;
		if (StringUtils.isBlank(strFileName)) {
			return booResult;
		}
		File file = new File(strFileName);
		if (file.exists()) {
			booResult = true;
		}
		
		return booResult;
	}
	
	/**
	 * Delete temporary audio files
	 */
	public static void delTempAudioFile(final Context context) {
		File file = StorageUtils.getTempCacheDirectory(context);
		// Always the same fixed name, so only one temporary recording exists at a time and each
		// new one replaces the last.
		File audiofile = new File(file.getAbsolutePath() + "/" + AUDIO_FILE);
		if (audiofile.exists()) {
			audiofile.delete();
		}
	}
	
	/**
	 *  Get temporary audio file name
	 *  
	 * @return strAudioFileName
	 */
	public static String getTempAudioFileName(final Context context) {
		File file = StorageUtils.getTempCacheDirectory(context);
		String strAudioFileName = file.getAbsolutePath() + "/" + AUDIO_FILE;

		return strAudioFileName;
	}
	
	/**
	 * delete temporary images
	 */
	public static void delTempImageFile(final Context context) {
		File file = StorageUtils.getTempCacheDirectory(context);
		File imagefile = new File(file.getAbsolutePath() + "/" + IMAGE_FILE);
		if (imagefile.exists()) {
			imagefile.delete();
		}
	}
	
	public static String getTempImageFileName(final Context context) {
		File file = StorageUtils.getTempCacheDirectory(context);
		String strImageFileName = file.getAbsolutePath() + "/" + IMAGE_FILE;

		return strImageFileName;
	}
	
	/**
	 * get local head image file name
	 */
	public static String getLocalHeadImageFileName(final Context context) {
		File file = StorageUtils.getTempCacheDirectory(context);
		// The formatted date contains '/' characters, so the result is a nested path below the
		// cache directory rather than a single file name. hh is the 12-hour clock with no AM/PM
		// marker, so morning and evening times with the same digits give the same name.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss"); 
		String strDate = formatter.format(new Date()); 
		String strImageFileName = file.getAbsolutePath() + "/" + strDate;
		
		return strImageFileName;
	}
	
	/**
	 * Judge the temporary audio file
	 * 
	 * @return boolean
	 */
	public static boolean haveTempAudioFile(final Context context) {
		File file = new File(getTempAudioFileName(context));
		return file.exists();
	}
	
	/**
	 * Judge the temporary images
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean haveTempImageFile(final Context context) {
		File file = new File(getTempImageFileName(context));
		return file.exists();
	}
}
